/*
 * Connects a Unity game to Huawei mobile services: account sign-in, player session reports with an
 * age check, priced coin purchases, and interstitial, native, banner and reward ads. Game messages
 * enter through doRealAction, which either shows an ad or, for coin actions, opens a confirmation
 * dialog whose confirm button leads to a reward video or a priced purchase. Both paths end in
 * addCoin, which maps a product name back to an action string and sends it to Unity through
 * notifyGame. A persisted pay-error flag is set before each purchase and cleared after delivery,
 * which lets deliverOwnedPurchases redeliver interrupted purchases. Sign-in state, player id and
 * session id are shared fields that asynchronous callbacks fill in.
 */
package com.gallafen.zjdzgs.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.foxforcegames.libgame.GameActivity;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.InterstitialAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides doRealAction and doRealExitGame to handle game messages and exit requests. The
 * activity is the context for every service callback, so all the callbacks share its fields.
 */
public class MainActivity extends GameActivity {

    /**
     * Taken from the runtime class's simple name, so a subclass logs under its own name through
     * showLog.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Request codes checked in onActivityResult. PAY_PROTOCOL_INTENT and PAY_INTENT go to status
     * resolutions and LOGIN_INTENT goes to the sign-in page; each branch there matches one of
     * them.
     */
    private static final int NOT_LOGIN = 2001;
    private static final int PAY_PROTOCOL_INTENT = 3001;
    private static final int PAY_INTENT = 3002;
    private static final int LOGIN_INTENT = 3003;
    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * Timer's background thread run getExtraInfo on the main thread. Every message triggers one
     * extra-info check, whatever its content.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getExtraInfo();
        }
    };

    /**
     * Heartbeat period in milliseconds: 15 × 60 × 1000 = 900,000, which is 15 minutes. It serves
     * as both the first delay and the repeat interval of the timer.
     */
    private static final int HEARTBEAT_TIME = 15 * 60 * 1000;


    /**
     * Holds the transactionId returned by the GAMEBEGIN report. gameEnd needs it, and getExtraInfo
     * passes it along.
     */
    String mSessionId;
    /**
     * Set from the current player in requestFcm. While it is empty, gameStart and gameEnd send
     * nothing and getExtraInfo applies the strictest age case.
     */
    String mPlayerId;
    /**
     * Account from either the silent or the interactive sign-in; every players-client call is made
     * with it.
     */
    AuthHuaweiId mAuthHuaweiId;

    /**
     * Caches a successful isEnvReady, so only the first purchase in this activity's life checks
     * the environment. Nothing resets it to false.
     */
    boolean isAreaLegal = false;
    /**
     * True after either sign-in path succeeds. While it is false, each doRealAction call retries
     * silent sign-in.
     */
    boolean login = false;

    /**
     * Action strings shared with the game: doRealAction matches incoming ones and addCoin sends
     * them back. Each ends in "k", and that suffix is what routes them to rewardCoins.
     */
    static final String action10k = "com.foxforcegames.armoredsquad.purchases.coins250k";
    static final String action100k = "com.foxforcegames.armoredsquad.purchases.coins500k";
    static final String action500k = "com.foxforcegames.armoredsquad.purchases.coins1kk";
    static final String action1000k = "com.foxforcegames.armoredsquad.purchases.coins3kk";
    static final String action2000k = "com.foxforcegames.armoredsquad.purchases.coins5kk";

    /**
     * Product names used for purchases and matched in addCoin. coin10k is granted only through the
     * reward video and is never bought.
     */
    static final String coin10k = "coin10000";
    static final String coin100k = "coin100000";
    static final String coin500k = "coin500000";
    static final String coin1000k = "coin1000000";
    static final String coin2000k = "coin2000000";

    /**
     * The action last routed to rewardCoins. doConfirmAction reads it when the dialog is
     * confirmed, so a newer action that arrives before confirmation replaces it.
     */
    private String mCurrentAction;
    private static final long CLICK_INTERVAL = 500;
    /**
     * Static, so the 500 ms debounce in isFastClick is shared by all instances of this activity.
     */
    private static long mLastClickTime = 0;

    /**
     * Preloaded reward ad, where null means none is ready. It is cleared after each close, error
     * or reward, and a replacement is then loaded.
     */
    IRewardAd rewardAd;

    /**
     * Set when the user confirms the 10k video offer. onRewarded grants coins only while it is
     * true and then clears it.
     */
    boolean watchVideo;

    /**
     * Created in onCreate and cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FangCM.isOn = true;
        FangCM.init(this);
        //初始化
        JosApps.getJosAppsClient(this, null).init();

        // Sign-in starts first because its success chain through requestFcm fills mPlayerId, which
        // the heartbeat and the session reports depend on.
        login();
        checkUpdate();
        // The flag is set in realBuyIntent before a purchase page is requested, and setPayOk is
        // called only after coins are granted. If it is still set at startup, the user gets a
        // notice, and doRealAction retries delivery through deliverOwnedPurchases().
        if (PreferenceHelper.getPayError(this)) {
            showDialog(getString(R.string.ownd_tips), null);
        }
        // 添加校验函数
        if (Verifier.isReady()) {
            // Only the returned code and the status are logged; nothing in this activity acts on
            // them.
            int code = Verifier.verify("YOUR_VERIFY_KEY");
            Log.d(TAG, "init code = " + code + ", a.b() = " + Verifier.getStatus());
        } else {
            Log.d(TAG, "init code failed");
        }
        // Preloads a reward ad without showing it, so a later video offer can play at once.
        loadVideo(false);

        timer = new Timer();
        // The TimerTask runs on the timer thread, so it only posts an empty message and the
        // handler does the work on the main thread. The first tick comes 15 minutes after
        // onCreate.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(new Message());
            }

        }, HEARTBEAT_TIME, HEARTBEAT_TIME);
    }

    /**
     * Runs after each successful sign-in. It gets the current player, stores its id, reports game
     * start and posts one heartbeat message at once, so the age check runs now instead of after 15
     * minutes. If the lookup fails, mPlayerId stays empty and getExtraInfo falls back to the
     * strictest case.
     */
    void requestFcm() {
        //获取当前玩家并上报游戏开始
        Games.getPlayersClient(this, mAuthHuaweiId).getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                mPlayerId = player.getPlayerId();
                gameStart();
                handler.sendMessage(new Message());
            }
        });
    }

    /**
     * Reports GAMEBEGIN with a fresh random trace id, and the response's transactionId becomes
     * mSessionId. It is called from requestFcm and from every onResume, so once a player id exists
     * each resume opens a new session. Before sign-in it does nothing.
     */
    private void gameStart() {
        // mSessionId 在上报成功后才会被赋值，因此这里只需要玩家ID
        if (!TextUtils.isEmpty(mPlayerId)) {
            String traceId = UUID.randomUUID().toString();
            Games.getPlayersClient(this, mAuthHuaweiId).submitPlayerEvent(mPlayerId, traceId, "GAMEBEGIN").addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // If transactionId is absent, getString throws, mSessionId keeps its
                        // previous value and the success log is skipped.
                        mSessionId = responseJson.getString("transactionId");
                    } catch (JSONException e) {
                        showLog("parse jsonArray meet json exception");
                        return;
                    }
                    showLog("submitPlayerEvent traceId: " + response);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        showLog("rtnCode:" + apiException.getStatusCode());
                    }
                }
            });
        }
    }

    /**
     * Closes the session opened by gameStart, using the stored transactionId as the event id. It
     * is called from onPause and sends nothing until both ids are set.
     */
    private void gameEnd() {
        if (!TextUtils.isEmpty(mPlayerId) && !TextUtils.isEmpty(mSessionId)) {
            Games.getPlayersClient(this, mAuthHuaweiId).submitPlayerEvent(mPlayerId, mSessionId, "GAMEEND").addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String response) {
                    showLog("submitPlayerEvent traceId: " + response);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        showLog("rtnCode:" + apiException.getStatusCode());
                    }
                }
            });
        }
    }


    /**
     * Runs on each heartbeat and once right after requestFcm. It fetches the player's real-name
     * and adult flags and passes them to check. With no player id, no info or an error, it calls
     * check(false, false) instead.
     */
    void getExtraInfo() {
        if (TextUtils.isEmpty(mPlayerId)) {
            check(false, false);
            return;
        }
        Games.getPlayersClient(this, mAuthHuaweiId).getPlayerExtraInfo(mSessionId).addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (playerExtraInfo != null) {
                    showLog("IsRealName: " + playerExtraInfo.getIsRealName() + ", IsAdult: " + playerExtraInfo.getIsAdult()
                            + ", PlayerId: " + playerExtraInfo.getPlayerId() + ", PlayerDuration: " + playerExtraInfo.getPlayerDuration());
                    check(playerExtraInfo.getIsAdult(), playerExtraInfo.getIsRealName());
                } else {
                    showLog("Player extra info is empty.");
                    check(false, false);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    showLog("rtnCode:" + apiException.getStatusCode());
                }
                check(false, false);
            }
        });
    }

    /**
     * Maps the adult flag to a representative age: adult gives 19, otherwise 14. Example: a failed
     * lookup calls check(false, false), so FangCM gets not registered and age 14; if canPlay then
     * returns false, the activity leaves through exitWithAlert.
     */
    void check(boolean isAdult, boolean isRealName) {
        FangCM.setIsReg(isRealName);
        FangCM.setAge(isAdult ? 19 : 14);
        if (!FangCM.canPlay()) {
            FangCM.exitWithAlert(this);
        }
    }


    void checkUpdate() {
        // Called once from onCreate to start the update client's check for a newer app version.
        AppUpdateClient client = JosApps.getAppUpdateClient(this);
        client.checkAppUpdate(this, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent updateInfoIntent) {
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int responseCode) {
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
            }
        });
    }


    /**
     * Redelivers purchases that were paid for but not consumed. Each owned item is verified with
     * IAPSupport.doCheck against the signature at the same index in getInAppSignature, and only
     * items with purchaseState 0 are granted and consumed. The pay-error flag is cleared only when
     * at least one item was delivered, so with nothing delivered doRealAction calls this again on
     * every message.
     */
    void deliverOwnedPurchases() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    boolean check = false;
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inPurchaseDataStr = result.getInAppPurchaseDataList().get(i);
                        String signature = result.getInAppSignature().get(i);
                        if (IAPSupport.doCheck(inPurchaseDataStr, signature)) {
                            try {
                                InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(inPurchaseDataStr);
                                int purchaseState = inAppPurchaseData.getPurchaseState();
                                // Items in any other state stay owned and are not granted.
                                if (purchaseState == 0) {
                                    addCoin(inAppPurchaseData.getProductName());
                                    // Granting happens before consumption. Once the consumption
                                    // succeeds, the item drops out of the owned list, so a later
                                    // call will not grant it again.
                                    consumePurchase(inPurchaseDataStr);
                                    check = true;
                                }
                            } catch (JSONException e) {

                            }
                        }
                    }
                    if (check) {
                        showToast(getString(R.string.ownd_purchase));
                        PreferenceHelper.setPayOk(MainActivity.this);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    void consumePurchase(String inPurchaseDataStr) {
        String purchaseToken = "";
        try {
            // The token is read from the same raw purchase JSON that was verified in the caller.
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(inPurchaseDataStr);
            purchaseToken = inAppPurchaseData.getPurchaseToken();
        } catch (JSONException e) {

        }
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(this).consumeOwnedPurchase(consumeOwnedPurchaseReq);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // The consume result is only logged; delivery has already happened by the time
                // this runs.
                showLog(result.getErrMsg());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    void initAd() {
        // Shows an interstitial only when AdManager.randomShow(9) returns true.
        if (AdManager.getInstance().randomShow(9)) {
            showInterstitial();
        }
    }

    @Override
    protected void onResume() {
        // Paired with onPause. AdManager resumes its ads, the floating buoy is shown and a new
        // session report starts.
        super.onResume();
        AdManager.getInstance().checkAdResume();
        Games.getBuoyClient(this).showFloatWindow();
        gameStart();
    }

    @Override
    protected void onDestroy() {
        // The heartbeat Timer holds this activity, so it stops with it.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Hides the buoy and reports GAMEEND for the session that onResume started.
        super.onPause();
        Games.getBuoyClient(this).hideFloatWindow();
        gameEnd();
    }

    /**
     * Tries silent sign-in first. On an ApiException it falls back to the interactive sign-in
     * page, whose result returns under LOGIN_INTENT to handleSignInResult. Success on either path
     * sets login, stores the account and calls requestFcm; other exception types end the attempt
     * with no fallback.
     */
    private void login() {
        Task<AuthHuaweiId> task = HuaweiIdAuthManager.getService(MainActivity.this, getHuaweiIdParams()).silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId huaweiId) {
                login = true;
                mAuthHuaweiId = huaweiId;
                requestFcm();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    showLog("signIn failed:" + apiException.getStatusCode());
                    showLog("start getSignInIntent");
                    signInNewWay();
                }
            }
        });
    }


    /**
     * get params for HuaweiIdAuthParams
     */
    public HuaweiIdAuthParams getHuaweiIdParams() {
        // Builds fresh params from the default game request on each call, so silent and
        // interactive sign-in use the same parameters.
        return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /**
     * Login using getSignInIntent
     */
    public void signInNewWay() {
        // The page's result is read in onActivityResult under LOGIN_INTENT.
        startActivityForResult(HuaweiIdAuthManager.getService(MainActivity.this, getHuaweiIdParams()).getSignInIntent(), LOGIN_INTENT);
    }

    /**
     * Dispatches one game message. The first if-chain picks at most one ad or coin action, and a
     * second, independent chain shows or hides the banner, so a single message can match both.
     * Each ad decision comes from AdManager.randomShow with its own index. At the end, a pending
     * pay-error flag triggers deliverOwnedPurchases, so redelivery is retried on every message
     * until it succeeds.
     */
    @Override
    protected void doRealAction(String msg) {
        // login() is asynchronous, so this message is handled without waiting for the retry to
        // finish.
        if (!login) {
            login();
        }
        if (TextUtils.equals(msg, "armored_squad_nextlevel")) {
            if (AdManager.getInstance().randomShow(1)) {
                showInterstitial();
            }
        } else if (TextUtils.equals(msg, "armored_squad_pause")) {
            if (AdManager.getInstance().randomShow(2)) {
                showInterstitial();
            }
        } else if (TextUtils.equals(msg, "armored_squad_restart")) {
            if (AdManager.getInstance().randomShow(4)) {
                // A reward ad the game asks for grants no 10k coins, even after a 10k offer whose
                // ad never showed.
                watchVideo = false;
                showRewardAdView();
            }
        } else if (TextUtils.equals(msg, "armored_squad_skiplevel")) {
            if (AdManager.getInstance().randomShow(4)) {
                watchVideo = false;
                showRewardAdView();
            }
        } else if (TextUtils.equals(msg, "armored_squad_tomainmenu")) {
            if (AdManager.getInstance().randomShow(4)) {
                watchVideo = false;
                showRewardAdView();
            }
        } else if (TextUtils.equals(msg, "armored_squad_mainmenu_garage")) {
            if (AdManager.getInstance().randomShow(7)) {
                showNative();
            }
        } else if (TextUtils.equals(msg, "armored_squad_mainmenu_shop")) {
            if (AdManager.getInstance().randomShow(7)) {
                showNative();
            }
        } else if (TextUtils.equals(msg, "armored_squad_selectlevel")) {
            if (AdManager.getInstance().randomShow(7)) {
                showNative();
            }
        } else if (TextUtils.equals(msg, "armored_squad_complete")) {
            if (AdManager.getInstance().randomShow(1)) {
                showInterstitial();
            }
        } else if (TextUtils.equals(msg, "armored_squad_buycar")) {
            if (AdManager.getInstance().randomShow(10)) {
                showNative();
            }
        } else if (TextUtils.equals(msg, "armored_squad_changecar")) {
            if (AdManager.getInstance().randomShow(10)) {
                showNative();
            }
        } else if (msg.endsWith("k")) {
            rewardCoins(msg);
        }
        if (TextUtils.equals(msg, "armored_squad_gamestart")) {
            // The listener's onClose is empty, so closing the banner needs no reaction here.
            AdManager.getInstance().showBanner(this, new AdManager.OnBannerListener() {
                @Override
                public void onClose() {
                }
            });
        } else if (TextUtils.equals(msg, "armored_squad_gameover")) {
            AdManager.getInstance().hideBanner();
        } else if (TextUtils.equals(msg, "armored_squad_tomainmenu2")) {
            AdManager.getInstance().hideBanner();
        }
        if (PreferenceHelper.getPayError(this))
            deliverOwnedPurchases();
    }

    private void showInterstitial() {
        // Creates a new interstitial on each call and shows it from onAdLoaded, so it appears only
        // after loading finishes. A load failure is only logged.
        final InterstitialAd interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdId(Constants.AD_TYPE_INTERSTITIAL);
        //设置广告媒体的广告状态监听器
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                //插屏广告数据加载成功回调，展示插屏广告
                interstitialAd.show();
            }

            @Override
            public void onAdFailed(int errorCode) {
                super.onAdFailed(errorCode);
                //插屏广告数据加载失败
                Log.e("AdFailed", "code" + errorCode);
            }
        });
        //加载广告
        interstitialAd.loadAd();
    }

    private void showNative() {
        AdManager.getInstance().showNative(this);
    }

    /**
     * A debounce on wall-clock time. It returns true if less than 500 ms have passed since the
     * last accepted call and does not update the timestamp in that case. Example: a call accepted
     * at 1000 ms makes a call at 1300 return true; a call at 1600 returns false (600 ≥ 500) and
     * becomes the new reference.
     */
    protected static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - mLastClickTime < CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * Loads a reward ad only when none is held. With show true, it plays the ad once loading
     * finishes, or at once if one is already held. A call within 500 ms of the previous accepted
     * call is dropped entirely, show included.
     */
    private void loadVideo(boolean show) {
        if (isFastClick()) {
            return;
        }
        if (rewardAd == null) {
            HiAd.getInstance(this).enableUserInfo(true);
            // onAdsLoaded looks up the ad list under the same id string passed here.
            final RewardAdLoader rewardAdLoader = new RewardAdLoader(this, new String[]{"YOUR_REWARD_AD_ID"});
            rewardAdLoader.setListener(new RewardAdListener() {
                @Override
                public void onAdsLoaded(Map<String, List<IRewardAd>> ads) {
                    if (ads != null && !ads.isEmpty()) {
                        addRewardAdView(ads.get("YOUR_REWARD_AD_ID"));
                    }
                    // The show attempt runs even when the map was empty; showRewardAdView then
                    // returns quietly because rewardAd is still null.
                    if (show) {
                        showRewardAdView();
                    }
                }

                @Override
                public void onAdFailed(int errorCode) {

                }

            });
            rewardAdLoader.loadAds(4, false);
        } else {
            if (show) {
                showRewardAdView();
            }
        }
    }

    /**
     * 保存加载到的第一个激励广告
     */
    void addRewardAdView(List<IRewardAd> rewardAds) {
        // Keeps only the first ad. A null or empty list leaves rewardAd unchanged.
        if (rewardAds != null && !rewardAds.isEmpty()) {
            rewardAd = rewardAds.get(0);
        }
    }

    /**
     * Returns silently when nothing is loaded and shows a toast when the held ad is expired or
     * invalid; otherwise it plays the ad muted. Close, error and reward each drop the ad and
     * preload a replacement, so each ad plays at most once.
     */
    void showRewardAdView() {
        if (rewardAd == null) return;
        if (!rewardAd.isExpired() && rewardAd.isValid()) {
            rewardAd.setMute(true);
            rewardAd.show(this, new IRewardAdStatusListener() {
                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdClosed() {
                    rewardAd = null;
                    loadVideo(false);
                }

                @Override
                public void onAdError(int errorCode, int extra) {
                    rewardAd = null;
                    loadVideo(false);
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onRewarded() {
                    Log.i(TAG, "激励广告任务完成，发放奖励");
                    // Only the confirmed 10k video offer sets watchVideo, so ads started from
                    // level events grant nothing here.
                    if (watchVideo) {
                        addCoin(coin10k);
                        watchVideo = false;
                    }
                    rewardAd = null;
                    loadVideo(false);
                }

                @Override
                public void onAdCompleted() {
                }
            });
        } else {
            showToast("暂时没有广告，请稍后重试");
            //没准备好
        }
    }


    /**
     * Stores the action and shows its confirmation dialog. The confirm callback reads
     * mCurrentAction in doConfirmAction rather than capturing msg. An action that matches no case
     * shows nothing.
     */
    private void rewardCoins(String msg) {
        mCurrentAction = msg;
        OnGetRewardConfirm getReward = new OnGetRewardConfirm() {
            @Override
            public void onConfirm() {
                doConfirmAction();
            }
        };
        switch (mCurrentAction) {
            case action10k:
                showDialog("观看视频获得10,000金币", getReward);
                break;
            case action100k:
                showDialog("10元购买100,000金币", getReward);
                break;
            case action500k:
                showDialog("30元购买500,000金币", getReward);
                break;
            case action1000k:
                showDialog("50元购买1,000,000金币", getReward);
                break;
            case action2000k:
                showDialog("98元购买2,000,000金币", getReward);
                break;
        }
    }


    /**
     * Turns a confirmed action into a reward video or a priced purchase, with prices matching the
     * dialog texts. Example: action500k buys coin500k at 30.
     */
    private void doConfirmAction() {
        switch (mCurrentAction) {
            case action10k:
                // watchVideo is set after loadVideo returns; onRewarded checks it only when the
                // reward callback fires.
                loadVideo(true);
                watchVideo = true;
                break;
            case action100k:
                getBuyIntentWithPrice(coin100k, 10);
                break;
            case action500k:
                getBuyIntentWithPrice(coin500k, 30);
                break;
            case action1000k:
                getBuyIntentWithPrice(coin1000k, 50);
                break;
            case action2000k:
                getBuyIntentWithPrice(coin2000k, 98);
                break;
        }
    }

    @Override
    protected void doRealExitGame() {
        // Asks before finishing. The negative button has no listener, so it only dismisses the
        // dialog.
        new AlertDialog.Builder(this).setTitle("提示：")
                .setMessage("是否要退出游戏？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    private void notifyGame(String msg) {
        // Calls OnActionReceived on the Unity object named PlatformAction with msg. This is the
        // only place where coin grants reach the game.
        UnityPlayer.UnitySendMessage("PlatformAction", "OnActionReceived", msg);
    }

    /**
     * 创建并显示提示对话框
     */
    void showDialog(String msg, final OnGetRewardConfirm getReward) {
        // Has a single neutral button. With a null callback the dialog is only a notice, as for
        // the owned-purchase tip and the IAP error.
        new AlertDialog.Builder(this).setTitle(R.string.dialog_title).setMessage(msg).setNeutralButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getReward != null) {
                    getReward.onConfirm();
                }
            }
        }).create().show();
    }

    /**
     * 带商品价格的支付
     */
    void getBuyIntentWithPrice(final String productName, final float cash) {
        // The first purchase checks isEnvReady; on success it caches isAreaLegal and goes on to
        // realBuyIntent. On failure, one status code starts sign-in again and another shows an
        // error dialog. In both cases the purchase does not resume, so the user has to confirm
        // again.
        if (isAreaLegal) {
            realBuyIntent(productName, cash);
        } else {
            Task<IsEnvReadyResult> task = Iap.getIapClient(this).isEnvReady();
            task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                @Override
                public void onSuccess(IsEnvReadyResult result) {
                    // 获取用户购买区域和国家使用成功
                    isAreaLegal = true;
                    realBuyIntent(productName, cash);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // 获取用户购买区域和国家使用失败
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        Status status = apiException.getStatus();
                        if (status.getStatusCode() == 60050) {//未登录华为账号
                            //重新登录华为帐号
                            login();
                        } else if (status.getStatusCode() == 60054) {
                            //区域不支持
                            showDialog(getString(R.string.dialog_msg_iap_error), null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes the price as text with two decimals via String.format, together with the product
     * name, to IAPSupport. For example, cash 50 becomes "50.00".
     */
    void realBuyIntent(final String productName, final float cash) {
        // Set before the purchase page is requested, so a purchase that is interrupted before
        // delivery is retried later through deliverOwnedPurchases().
        PreferenceHelper.setPayError(this);
        // 新建Iap客户端
        IapClient mClient = Iap.getIapClient(this);
        // 创建带价格的商品购买请求
        Task<PurchaseIntentResult> task = mClient.createPurchaseIntentWithPrice(
                IAPSupport.createGetBuyIntentWithPriceReq(
                        productName,
                        String.format("%.2f", cash)));
        // On success, dealSuccess verifies the returned payment data before the payment page
        // opens. IAP failures go to dealIAPFailed, and exceptions of any other type are not
        // handled.
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // 获取intent成功
                dealSuccess(result);
                showLog("getBuyIntentWithPrice success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    dealIAPFailed(returnCode, apiException.getStatus());
                }
            }
        });
    }

    /**
     * Only the agreement code opens a page, through its status resolution, which returns under
     * PAY_PROTOCOL_INTENT. Every other code is only logged and the purchase ends.
     */
    public void dealIAPFailed(int returnCode, Status status) {
        // 有协议没签
        if (returnCode == 60055) {
            //调用startResolutionForResult打开协议页面，结果在onActivityResult中以PAY_PROTOCOL_INTENT返回
            startActivityForResult(this, status, PAY_PROTOCOL_INTENT);
        } else {
            // 处理其余失败场景
            showLog("getBuyIntentWithPrice failed");
        }
    }

    /**
     * @param result createPurchaseIntentWithPrice接口调用成功时返回的结果
     */
    public void dealSuccess(PurchaseIntentResult result) {
        // Three guards stop the flow before payment: a null result, a status without a resolution,
        // or missing payment data or signature.
        if (result == null) {
            showLog("dealSuccess, result is null");
            return;
        }
        Status status = result.getStatus();
        if (status.getResolution() == null) {
            showLog("intent is null");
            return;
        }
        String paySign = result.getPaymentSignature();
        String payData = result.getPaymentData();
        if (paySign == null || payData == null) {
            return;
        }
        // The payment page opens only if the payment data verifies against its signature.
        if (IAPSupport.doCheck(result.getPaymentData(), result.getPaymentSignature())) {
            startActivityForResult(this, status, PAY_INTENT);
        } else {
            showLog("check sign failed");
        }
    }

    /**
     * @param activity    启动Activity。
     * @param status      接口返回结果中的Status，用于启动对应页面。
     * @param requestCode 请求码，用于在onActivityResult中识别返回结果。
     */
    private void startActivityForResult(Activity activity, Status status, int requestCode) {
        // Overload of the Activity method that takes a Status. It launches the status resolution
        // with requestCode so the result returns to onActivityResult; with no resolution or a send
        // failure, it only logs.
        if (status.hasResolution()) {
            // open the remind page automatically
            try {
                status.startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException exp) {
                showLog(exp.getMessage());
            }
        } else {
            showLog("intent is null");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code: payment results go to handlePayResult and sign-in
        // results to handleSignInResult.
        super.onActivityResult(requestCode, resultCode, data);
        if (PAY_PROTOCOL_INTENT == requestCode) {
        } else if (PAY_INTENT == requestCode) {
            handlePayResult(data);
        } else if (requestCode == NOT_LOGIN) {
            if (data != null) {
                data.getIntExtra("returnCode", 1);
            }
        } else if (requestCode == LOGIN_INTENT) {
            handleSignInResult(data);
        } else {
            showLog("unknown requestCode in onActivityResult");
        }
    }

    void handleSignInResult(Intent data) {
        // Reads the sign-in JSON from the HUAWEIID_SIGNIN_RESULT extra. Status code 0 takes the
        // same success path as silent sign-in (login flag, account, requestFcm). Any other code
        // leaves login false, so the next doRealAction retries silent sign-in.
        if (data == null) {
            showLog("signIn inetnt is null");
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            showLog("SignIn result is empty");
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                showLog("Sign in success.");
                // 登录成功
                login = true;
                mAuthHuaweiId = signInResult.getHuaweiId();
                requestFcm();
            } else {
                showLog("Sign in failed: " + signInResult.getStatus().getStatusCode());
            }
        } catch (JSONException e) {
            showLog("Failed to convert json from signInResult.");
        }
    }

    /**
     * @param data onActivityResult中返回的Intent
     */

    private void handlePayResult(Intent data) {
        // Grants coins for a finished payment. The return code must be 0, the data must verify
        // against its signature and purchaseState must be 0; then addCoin maps productName and the
        // pay-error flag is cleared. If any check fails, the flag stays set, so
        // deliverOwnedPurchases runs on the next game message.
        IapClient mClient = Iap.getIapClient(this);
        PurchaseResultInfo result = mClient.parsePurchaseResultInfoFromIntent(data);
        if (result != null) {
            int returnCode = result.getReturnCode();
            if (returnCode == 0) {
                String inPurchaseDataStr = result.getInAppPurchaseData();
                String signature = result.getInAppDataSignature();
                if (inPurchaseDataStr != null && signature != null
                        && IAPSupport.doCheck(inPurchaseDataStr, signature)) {
                    try {
                        JSONObject jsonObject = new JSONObject(inPurchaseDataStr);
                        int purchaseState = jsonObject.getInt("purchaseState");
                        if (purchaseState == 0) {
                            addCoin(jsonObject.getString("productName"));
                            PreferenceHelper.setPayOk(this);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showLog("check sign failed");
                }

            }
            showLog("iapRtnCode：" + returnCode);
        } else {
            showLog("iap failed");
            // 支付失败
        }
    }

    /**
     * Maps a product name to the action string the game expects and sends it. Any name outside the
     * five constants, as well as coin10k itself, sends action10k. Example: coin1000k sends
     * action1000k.
     */
    void addCoin(String productName) {
        switch (productName) {
            case coin10k:
                notifyGame(action10k);
                break;
            case coin100k:
                notifyGame(action100k);
                break;
            case coin500k:
                notifyGame(action500k);
                break;
            case coin1000k:
                notifyGame(action1000k);
                break;
            case coin2000k:
                notifyGame(action2000k);
                break;
            default:
                notifyGame(action10k);
                break;
        }
    }

    void showLog(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to AdManager first; the event then continues to super, so the normal
        // back handling still runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            AdManager.getInstance().onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 奖励确认接口，在获取奖励前做二次确认。
     */
    interface OnGetRewardConfirm {

        /**
         * 用户确认获取奖励后调用
         */
        void onConfirm();
    }
}
