/*
 * Drives the start-up chain under Robolectric. SplashActivity opens OpenAdActivity, which sends a
 * user who has not agreed to ProtocolActivity, and otherwise shows the splash ad before opening
 * MainActivity. The main looper is paused, so delayed work runs only when idle advances its clock,
 * which lets each test pin a delay between two idle calls. nextStarted consumes the recorded start
 * intents, so a second call that returns null proves nothing else was opened.
 */
package com.gallafen.zjdzgs.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.gallafen.zjdzgs.huawei.protocol.PermissionUtil;
import com.gallafen.zjdzgs.huawei.protocol.ProtocolActivity;
import com.gallafen.zjdzgs.huawei.protocol.SharedInfoService;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launch, agreement and permissions, splash ad. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /** The next screen of the app that the activity opened; other pages' intents are passed over. */
  static String nextStarted(Activity activity) {
    Intent next = shadowOf(activity).getNextStartedActivity();
    while (next != null && next.getComponent() == null) {
      next = shadowOf(activity).getNextStartedActivity();
    }
    return next == null ? null : next.getComponent().getClassName();
  }

  /**
   * idle(0) runs only the tasks already due; larger values also run delayed tasks whose time falls
   * inside the window.
   */
  static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * Without both the stored agreement and the granted permissions, OpenAdActivity goes to
   * ProtocolActivity instead, as agreeStoresFlagAsksPermissionsAndGoesOn shows.
   */
  private void agreeAndGrant() {
    SharedInfoService.getInstance(app).setIsAgreeProtocol(true);
    shadowOf(app).grantPermissions(PermissionUtil.PERMISSIONS);
  }

  @Test
  public void launcherShowsSplashThenOpensAdPageOnce() {
    assertTrue(app instanceof ASApplication);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    ViewGroup content = splash.findViewById(android.R.id.content);
    // The splash view's background must have been created from the pic_splash drawable.
    assertEquals(R.drawable.pic_splash,
        shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
    assertTrue(splash.isFirst());

    content.getChildAt(0).performClick();
    // The click must open the next page and also leave no delayed callback pending, so that after
    // 3500 ms exactly one start is recorded.
    assertFalse(splash.handler.hasMessagesOrCallbacks());
    idle(3500);

    assertEquals(OpenAdActivity.class.getName(), nextStarted(splash));
    assertNull(nextStarted(splash));
    assertFalse(splash.isFirst());
  }

  /**
   * Without a click, the splash moves on between 3000 and 3500 ms after setup.
   */
  @Test
  public void splashMovesOnByItselfAfterItsTime() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    idle(3000);
    assertNull(nextStarted(splash));
    idle(500);
    assertEquals(OpenAdActivity.class.getName(), nextStarted(splash));
  }

  @Test
  public void agreeStoresFlagAsksPermissionsAndGoesOn() {
    // Without the stored agreement, OpenAdActivity redirects to ProtocolActivity and finishes at
    // once.
    OpenAdActivity adPage = Robolectric.buildActivity(OpenAdActivity.class).setup().get();
    assertEquals(ProtocolActivity.class.getName(), nextStarted(adPage));
    assertTrue(adPage.isFinishing());

    ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertFalse(shadowOf(dialog).isCancelable());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle(0);

    assertTrue(SharedInfoService.getInstance(app).getIsAgreeProtocol());
    // In a fresh test every permission is missing, so the request must hold every entry of
    // PERMISSIONS, and nothing starts until the result arrives.
    assertEquals(PermissionUtil.PERMISSIONS.length,
        shadowOf(protocol).getLastRequestedPermission().requestedPermissions.length);
    assertNull(nextStarted(protocol));
    shadowOf(app).grantPermissions(PermissionUtil.PERMISSIONS);
    // The result is fed in by hand with request code 1, the code ProtocolActivity requests with.
    protocol.onRequestPermissionsResult(1, PermissionUtil.PERMISSIONS,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    assertEquals(OpenAdActivity.class.getName(), nextStarted(protocol));
  }

  @Test
  public void disagreeLeavesTheApp() {
    ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle(0);
    assertTrue(protocol.isFinishing());
    assertNull(nextStarted(protocol));
    assertFalse(SharedInfoService.getInstance(app).getIsAgreeProtocol());
  }

  @Test
  public void agreedUserWithoutPermissionIsAskedAtOnce() {
    SharedInfoService.getInstance(app).setIsAgreeProtocol(true);
    ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
    // With the flag already stored, no dialog is shown and the permission request comes straight
    // from onCreate.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals(PermissionUtil.PERMISSIONS.length,
        shadowOf(protocol).getLastRequestedPermission().requestedPermissions.length);
  }

  @Test
  public void splashAdShowsLogoAndOpensMainWhenDismissed() {
    agreeAndGrant();
    OpenAdActivity adPage = Robolectric.buildActivity(OpenAdActivity.class).setup().get();
    PPSSplashView splashAd = adPage.findViewById(R.id.splash_ad_view);
    assertTrue(splashAd.isShown());
    assertTrue(adPage.findViewById(R.id.logo).isShown());
    // With the ad view's own listener in place, MainActivity opens between 2900 and 3100 ms after
    // setup, and the ad page finishes.
    idle(2900);
    assertNull(nextStarted(adPage));
    idle(200);
    assertEquals(MainActivity.class.getName(), nextStarted(adPage));
    assertTrue(adPage.isFinishing());
  }

  @Test
  public void splashAdTimesOutWhenNeverDismissed() {
    agreeAndGrant();
    ActivityController<OpenAdActivity> controller = Robolectric.buildActivity(OpenAdActivity.class).setup();
    OpenAdActivity adPage = controller.windowFocusChanged(true).get();
    ((PPSSplashView) adPage.findViewById(R.id.splash_ad_view)).setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(int errorCode) {
      }

      @Override
      public void onAdLoaded() {
      }

      @Override
      public void onAdDismissed() {
      }
    });
    idle(9900);
    assertNull(nextStarted(adPage));
    idle(100);
    assertEquals(MainActivity.class.getName(), nextStarted(adPage));
  }

  @Test
  public void noAdAvailableOpensMainAtOnce() {
    agreeAndGrant();
    ConnectivityManager connectivity =
        (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, MainActivity must be started during setup itself.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    OpenAdActivity adPage = Robolectric.buildActivity(OpenAdActivity.class).setup().get();
    assertEquals(MainActivity.class.getName(), nextStarted(adPage));
  }

  @Test
  public void multiWindowAndComingBackOpenMain() {
    agreeAndGrant();
    ActivityController<OpenAdActivity> controller = Robolectric.buildActivity(OpenAdActivity.class);
    // Multi-window mode is set before setup, so the page sees it from onCreate and goes straight
    // to MainActivity.
    shadowOf(controller.get()).setInMultiWindowMode(true);
    controller.setup();
    assertEquals(MainActivity.class.getName(), nextStarted(controller.get()));

    ActivityController<OpenAdActivity> background = Robolectric.buildActivity(OpenAdActivity.class).setup();
    // A page that is paused and stopped must not open MainActivity in the background, even after
    // 10000 ms; restarting it must open MainActivity.
    background.pause().stop();
    idle(10000);
    assertNull(nextStarted(background.get()));
    background.restart();
    assertEquals(MainActivity.class.getName(), nextStarted(background.get()));
  }
}
