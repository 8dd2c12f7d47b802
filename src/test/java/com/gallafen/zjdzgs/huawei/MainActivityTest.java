/*
 * Runs MainActivity under Robolectric with the Unity player, the payment client and the ad views
 * found on the test classpath, and judges behaviour by logs, dialogs and started pages. Messages
 * from the game go through GameActivity.doAction on UnityPlayer.currentActivity. What MainActivity
 * sends back is read from the Unity log tag as PlatformAction.OnActionReceived lines. Static state
 * survives between tests in one JVM, so resetStaticState clears it before each test; start then
 * builds the activity and runs whatever setup posted.
 */
package com.gallafen.zjdzgs.huawei;

import static com.gallafen.zjdzgs.huawei.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sign-in, play sessions, anti-addiction, ads on the game's messages, coin offers and purchases,
 * from MainActivity as the game and the services drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * A purchase record for the coin500000 product. Its paired signature in the tests does not
   * verify, so every path that receives it must stop at the signature check.
   */
  private static final String FORGED_PURCHASE =
      "{\"productName\":\"coin500000\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}";

  private ActivityController<MainActivity> controller;
  private MainActivity main;

  @Before
  public void resetStaticState() {
    // The AdManager singleton and MainActivity's static last-click time would otherwise carry one
    // test's ads and click timing into the next. IapClient's static fields set the status codes
    // and owned purchases the payment calls report, and must start at 0 and empty.
    ReflectionHelpers.setStaticField(AdManager.class, "sInstance", null);
    ReflectionHelpers.setStaticField(MainActivity.class, "mLastClickTime", 0L);
    IapClient.envReadyStatus = 0;
    IapClient.purchaseIntentStatus = 0;
    IapClient.ownedPurchases.clear();
    IapClient.ownedSignatures.clear();
  }

  private void start() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    main = controller.get();
    // idle(0) runs what setup posted, such as the sign-in attempt, before the test looks.
    idle(0);
  }

  static List<String> logs(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  private static String sentToGame(String action) {
    return "PlatformAction.OnActionReceived(" + action + ")";
  }

  /** The sign-in page answers the request MainActivity opened it with. */
  private void signInPageAnswers(String json) {
    // Each call consumes one request opened for a result, so it must match one sign-in request.
    // The answer comes back as RESULT_OK with the JSON under HUAWEIID_SIGNIN_RESULT.
    ShadowActivity.IntentForResult page = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(HuaweiIdAuthService.SIGN_IN_ACTION, page.intent.getAction());
    shadowOf(main).receiveResult(page.intent, Activity.RESULT_OK,
        new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json));
    idle(0);
  }

  private void signIn(boolean realName, boolean adult) {
    // The anti-addiction tests rest on these two flags: after an hour, realName false ends play,
    // while realName and adult both true do not.
    signInPageAnswers("{\"statusCode\":0,\"account\":{\"openId\":\"p42\",\"displayName\":\"玩家\","
        + "\"realName\":" + realName + ",\"adult\":" + adult + "}}");
  }

  private void gameSends(String msg) {
    ((com.foxforcegames.libgame.GameActivity) UnityPlayer.currentActivity).doAction(msg);
    idle(0);
  }

  private AlertDialog confirmDialog(String message) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(message, shadowOf(dialog).getMessage().toString());
    return dialog;
  }

  @Test
  public void mainStartShowsGameAndStartsEveryService() {
    start();
    ViewGroup content = main.findViewById(android.R.id.content);
    assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    assertSame(main, UnityPlayer.currentActivity);
    assertTrue(FangCM.isOn);
    ShadowActivity.IntentForResult page = shadowOf(main).getNextStartedActivityForResult();
    // The first page opened for a result at start must be the sign-in page, with request code
    // 3003, which purchaseErrorCodesAreHandled looks for again.
    assertEquals(3003, page.requestCode);
    assertTrue(logs("MainActivity").contains("signIn failed:" + HuaweiIdAuthService.SIGN_IN_REQUIRED));
    assertTrue(logs("MainActivity").contains("init code = -1, a.b() = 0"));
    assertNotNull(main.rewardAd);
    // No dialog appears at start, because no pay error is stored yet.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void signInStartsPlayerSessionThatFollowsPauseAndResume() {
    start();
    signIn(true, true);
    assertTrue(main.login);
    assertEquals("p42", main.mPlayerId);
    String firstSession = main.mSessionId;
    assertNotNull(firstSession);

    // Pausing must hide the buoy view and submit a player event carrying the current session id.
    // Resuming shows the buoy again under a new session id.
    controller.pause();
    idle(0);
    View buoy = main.getWindow().getDecorView().findViewWithTag(BuoyClient.BUOY_TAG);
    assertEquals(View.GONE, buoy.getVisibility());
    assertTrue(logs("MainActivity").contains(
        "submitPlayerEvent traceId: {\"transactionId\":\"" + firstSession + "\"}"));

    controller.resume();
    idle(0);
    assertEquals(View.VISIBLE, buoy.getVisibility());
    assertNotEquals(firstSession, main.mSessionId);
  }

  @Test
  public void signInResultsThatFailAreLogged() {
    start();
    // Four failure paths: no intent, an intent without the result extra, a non-zero status code,
    // and text that is not JSON. Each has its own log line, and none signs the player in.
    main.handleSignInResult(null);
    main.handleSignInResult(new Intent());
    signInPageAnswers("{\"statusCode\":2001}");
    main.handleSignInResult(new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "not json"));
    List<String> logged = logs("MainActivity");
    assertTrue(logged.contains("signIn inetnt is null"));
    assertTrue(logged.contains("SignIn result is empty"));
    assertTrue(logged.contains("Sign in failed: 2001"));
    assertTrue(logged.contains("Failed to convert json from signInResult."));
    assertFalse(main.login);
    assertNull(main.mPlayerId);
  }

  @Test
  public void antiAddictionEndsPlayOfUnregisteredUserAfterAnHour() {
    start();
    // 61 minutes is 3,660,000 ms of looper time, and Robolectric's elapsedRealtime follows that
    // clock. This passes the 3,600,000 ms limit for an unregistered user, so the alert appears
    // after sign-in.
    idle(61 * 60 * 1000);
    signIn(false, true);
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(alert);
    assertFalse(shadowOf(alert).isCancelable());
    alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle(0);
    assertTrue(main.isFinishing());
  }

  @Test
  public void antiAddictionLetsAdultPlayOn() {
    start();
    idle(61 * 60 * 1000);
    // The same hour passes, but a real-name adult is not limited, so no alert appears.
    signIn(true, true);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void interstitialShowsOnPauseOnlyUnderTheRefusingVerifier() {
    start();
    // nextlevel and complete show no dialog; only the pause message shows the interstitial.
    gameSends("armored_squad_nextlevel");
    gameSends("armored_squad_complete");
    assertNull(ShadowDialog.getLatestDialog());
    gameSends("armored_squad_pause");
    Dialog interstitial = ShadowDialog.getLatestDialog();
    assertTrue(interstitial.isShowing());
  }

  @Test
  public void rewardMessagesStopAtRandomShow() {
    start();
    Object preloaded = main.rewardAd;
    // None of these three messages may replace the preloaded reward ad or send anything back to
    // the game.
    gameSends("armored_squad_restart");
    gameSends("armored_squad_skiplevel");
    gameSends("armored_squad_tomainmenu");
    assertSame(preloaded, main.rewardAd);
    assertTrue(logs("Unity").isEmpty());
  }

  @Test
  public void nativeAdShowsOverDimLayerBackClosesAndResumeRemovesClicked() {
    start();
    gameSends("armored_squad_mainmenu_garage");
    // The garage message alone creates no container; buycar creates it and shows a PPSNativeView
    // inside.
    assertNull(AdManager.getInstance().nativeAdContainer);

    gameSends("armored_squad_buycar");
    ViewGroup container = AdManager.getInstance().nativeAdContainer;
    assertEquals(View.VISIBLE, container.getVisibility());
    assertTrue(container.getChildAt(0) instanceof PPSNativeView);

    // Back down then up must close the native ad and empty its container, while the activity keeps
    // running.
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    idle(0);
    assertEquals(View.GONE, container.getVisibility());
    assertEquals(0, container.getChildCount());
    assertFalse(main.isFinishing());

    gameSends("armored_squad_changecar");
    // An ad that was not clicked survives pause and resume; once it is clicked, the next resume
    // removes it.
    controller.pause().resume();
    assertEquals(1, container.getChildCount());
    container.getChildAt(0).performClick();
    controller.pause().resume();
    assertEquals(0, container.getChildCount());
  }

  @Test
  public void bannerShowsOnGameStartAndHidesOnGameOver() {
    start();
    gameSends("armored_squad_gamestart");
    idle(0);
    View banner = main.findViewById(android.R.id.content);
    // The banner container is the content view's last child, after the Unity player.
    ViewGroup bannerContainer = (ViewGroup) ((ViewGroup) banner).getChildAt(((ViewGroup) banner).getChildCount() - 1);
    assertTrue(bannerContainer.getChildAt(0) instanceof PPSBannerView);
    assertEquals(View.VISIBLE, bannerContainer.getVisibility());
    assertTrue(logs("AdManager").contains("onAdLoaded"));

    // gameover and tomainmenu2 hide the banner, and gamestart shows the same container again.
    gameSends("armored_squad_gameover");
    assertEquals(View.GONE, bannerContainer.getVisibility());
    gameSends("armored_squad_gamestart");
    assertEquals(View.VISIBLE, bannerContainer.getVisibility());
    gameSends("armored_squad_tomainmenu2");
    assertEquals(View.GONE, bannerContainer.getVisibility());
  }

  @Test
  public void videoOfferGivesCoinsWhenRewarded() throws InterruptedException {
    start();
    gameSends(MainActivity.action10k);
    // The user reads the offer; the reward video is not asked twice within 500 ms of real time.
    Thread.sleep(600);
    // The neutral button takes the video offer. Once the reward arrives, the game is sent back the
    // same action it asked with.
    confirmDialog("观看视频获得10,000金币").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    idle(0);
    assertEquals(sentToGame(MainActivity.action10k), logs("Unity").get(0));
  }

  @Test
  public void purchaseOfferStopsAtSignatureCheck() {
    start();
    gameSends(MainActivity.action100k);
    // The neutral button starts the purchase. The area check passes and the pay-error flag is set,
    // but the signature check fails, so no purchase page opens and nothing reaches the game.
    confirmDialog("10元购买100,000金币").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    idle(0);
    assertTrue(main.isAreaLegal);
    assertTrue(PreferenceHelper.getPayError(main));
    assertTrue(logs("MainActivity").contains("check sign failed"));
    assertNull(shadowOf(main).getLastIntentSenderRequest());
    assertTrue(logs("Unity").isEmpty());
  }

  @Test
  public void purchaseErrorCodesAreHandled() {
    start();
    // The start-up sign-in request is taken off first, so the next one found comes from the
    // purchase path.
    shadowOf(main).getNextStartedActivityForResult();
    IapClient.envReadyStatus = 60050;
    // Environment status 60050 must lead to the sign-in page and 60054 to the error dialog. With
    // status 0, a purchase-intent status of 60055 opens the intent sender with request code 3001.
    main.getBuyIntentWithPrice(MainActivity.coin100k, 10);
    idle(0);
    assertEquals(3003, shadowOf(main).getNextStartedActivityForResult().requestCode);

    IapClient.envReadyStatus = 60054;
    main.getBuyIntentWithPrice(MainActivity.coin100k, 10);
    idle(0);
    confirmDialog(main.getString(R.string.dialog_msg_iap_error));

    IapClient.envReadyStatus = 0;
    IapClient.purchaseIntentStatus = 60055;
    main.getBuyIntentWithPrice(MainActivity.coin100k, 10);
    idle(0);
    assertEquals(3001, shadowOf(main).getLastIntentSenderRequest().requestCode);
  }

  @Test
  public void payResultsWithoutValidPaymentGrantNothing() {
    start();
    PreferenceHelper.setPayError(main);
    // Three results for request 3002: no data, a non-zero return code, and a zero code whose
    // purchase signature fails. Each is logged, nothing is sent to the game, and the pay-error
    // flag stays set.
    main.onActivityResult(3002, Activity.RESULT_OK, null);
    main.onActivityResult(3002, Activity.RESULT_OK, new Intent().putExtra("returnCode", 1));
    main.onActivityResult(3002, Activity.RESULT_OK, new Intent().putExtra("returnCode", 0)
        .putExtra("inAppPurchaseData", FORGED_PURCHASE).putExtra("inAppDataSignature", "c2lnbmF0dXJl"));
    List<String> logged = logs("MainActivity");
    assertTrue(logged.contains("iap failed"));
    assertTrue(logged.contains("iapRtnCode：1"));
    assertTrue(logged.contains("check sign failed"));
    assertTrue(logs("Unity").isEmpty());
    assertTrue(PreferenceHelper.getPayError(main));
  }

  @Test
  public void recoveryNoticeAtStartAndOwnedPurchaseStopsAtSignatureCheck() {
    // The flag is set on the application before start, together with an owned purchase, so
    // start-up shows the recovery notice.
    PreferenceHelper.setPayError(RuntimeEnvironment.getApplication());
    IapClient.ownedPurchases.add(FORGED_PURCHASE);
    IapClient.ownedSignatures.add("c2lnbmF0dXJl");
    start();
    confirmDialog(main.getString(R.string.ownd_tips));

    // The game-over message must not deliver the owned purchase. Its signature fails, so nothing
    // reaches the game, no toast shows, the flag stays set and the purchase is not consumed.
    gameSends("armored_squad_gameover");
    assertTrue(logs("Unity").isEmpty());
    assertNull(ShadowToast.getLatestToast());
    assertTrue(PreferenceHelper.getPayError(main));
    assertEquals(1, IapClient.ownedPurchases.size());
  }

  @Test
  public void exitAsksThenFinishes() {
    start();
    ((com.foxforcegames.libgame.GameActivity) UnityPlayer.currentActivity).exitGame();
    AlertDialog dialog = confirmDialog("是否要退出游戏？");
    assertFalse(main.isFinishing());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle(0);
    assertTrue(main.isFinishing());
  }

  @Test
  public void addCoinSendsTheGameItsAction() {
    start();
    // Each known coin product maps to its own action, in order; the unknown coin42 falls back to
    // the 10,000-coin action.
    main.addCoin(MainActivity.coin10k);
    main.addCoin(MainActivity.coin100k);
    main.addCoin(MainActivity.coin500k);
    main.addCoin(MainActivity.coin1000k);
    main.addCoin(MainActivity.coin2000k);
    main.addCoin("coin42");
    List<String> sent = logs("Unity");
    assertEquals(sentToGame(MainActivity.action10k), sent.get(0));
    assertEquals(sentToGame(MainActivity.action100k), sent.get(1));
    assertEquals(sentToGame(MainActivity.action500k), sent.get(2));
    assertEquals(sentToGame(MainActivity.action1000k), sent.get(3));
    assertEquals(sentToGame(MainActivity.action2000k), sent.get(4));
    assertEquals(sentToGame(MainActivity.action10k), sent.get(5));
  }

  @Test
  public void nativeVerificationIsAskedAndRefuses() {
    // Only the two log lines under the ====> tag are checked.
    a.test();
    assertTrue(logs("====>").contains("re:-1"));
    assertTrue(logs("====>").contains("re2:0"));
  }

  @Test
  public void nativeLibraryThatCannotLoadIsNotReady() throws Exception {
    File brokenLibrary = File.createTempFile("libsvafz", ".so");
    brokenLibrary.deleteOnExit();
    // A loader with a null parent and target/classes as its path loads class a afresh, so its
    // static state starts over. Any library asked of this loader resolves to an empty temporary
    // file, which cannot load, and loadNativeLibrary on that copy must return false.
    ClassLoader device = new URLClassLoader(new URL[] {new File("target/classes").toURI().toURL()}, null) {
      @Override
      protected String findLibrary(String name) {
        return brokenLibrary.getAbsolutePath();
      }
    };
    Method load = Class.forName(a.class.getName(), true, device).getMethod("loadNativeLibrary");
    assertEquals(false, load.invoke(null));
  }
}
