/*
 * Shows the launch splash ad, then moves on. loadAd sends the user to ProtocolActivity when
 * permissions or consent are missing, goes straight to MainActivity in multi-window mode or when
 * no ad is available, and otherwise wires up the splash view, its listener and a 10 s timeout.
 * Every move to MainActivity goes through jump, whose hasPaused flag lets only the first caller
 * through; onStop raises the flag and drops the timer, and onRestart lowers it and jumps.
 */
package com.gallafen.zjdzgs.huawei;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.gallafen.zjdzgs.huawei.protocol.PermissionUtil;
import com.gallafen.zjdzgs.huawei.protocol.ProtocolActivity;
import com.gallafen.zjdzgs.huawei.protocol.SharedInfoService;

import java.util.ArrayList;
import java.util.List;

public class OpenAdActivity extends Activity {
    private static final String TAG = "OpenAdActivity";
    private static final int MSG_AD_TIMEOUT = 1001;
    private static final int AD_TIMEOUT = 10 * 1000;

    // 标识开屏广告是横屏还是竖屏展示。1：竖屏，0：横屏
    private int orientation = 1;
    // 标识是否已离开开屏页面
    private boolean hasPaused = false;
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The timer only leaves while this window has focus; if it fires otherwise nothing
            // happens, and the move on comes later from onRestart or an ad callback.
            if (OpenAdActivity.this.hasWindowFocus()) {
                OpenAdActivity.this.jump();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking keeps the current orientation, so the value read just below stays the one sent
        // with the ad request.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        orientation = UiHelper.isLandscape(this) ? 0 : 1;
        loadAd();
    }

    void loadAd(){
        SharedInfoService shared = SharedInfoService.getInstance(OpenAdActivity.this);
        // Missing any listed permission or consent hands over to ProtocolActivity and closes this
        // screen before any ad call is made.
        if(!PermissionUtil.verifyPermissions(this, PermissionUtil.PERMISSIONS) || !shared.getIsAgreeProtocol()){
            Intent intent = new Intent(this, ProtocolActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        if (isMultiWin()) {
            jump();
            return;
        }

        setContentView(R.layout.activity_openad);
        // 1. 设置授权状态
        HiAd.getInstance(this).enableUserInfo(true);
        // 2. 构造广告请求参数对象
        List<String> adIdList = new ArrayList<>(1);
        adIdList.add("u4pdzyykr3");

        AdSlotParam.Builder builder = new AdSlotParam.Builder();
        builder.setAdIds(adIdList).setTest(false).setDeviceType(4).setOrientation(orientation);
        HiAdSplash.getInstance(this).setSloganDefTime(2000);
        // isAvailable gets its own built parameter object; when it reports false the user goes
        // straight to MainActivity.
        boolean isAd = HiAdSplash.getInstance(this).isAvailable(builder.build());
        if (!isAd) {
            jump();
            return;
        }
        final PPSSplashView hiadAds = findViewById(R.id.splash_ad_view);
        hiadAds.setAdSlotParam(builder.build());
        //设置logo
        hiadAds.setLogo(findViewById(R.id.logo));
        // 设置APP启动图标LOGO
        hiadAds.setLogoResId(R.drawable.app_icon);
        // 设置广告来源名称
        hiadAds.setMediaNameResId(R.string.app_name);
        // 3. 设置广告事件监听。
        hiadAds.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load leaves at once instead of waiting for the timeout.
                Log.d(TAG, "onAdFailedToLoad: " + errorCode);
                jump();
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdDismissed() {
                // 开屏页広告播放结束回调
                Log.d(TAG, "onAdDismissed");
                jump();
            }
        });

        //4. 发出广告请求。
        hiadAds.loadAd();
        // 为了避免出现意外，增加定时器，防止广告界面无法结束。
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Clearing first keeps a single pending timeout if loadAd runs again; 10 s later the
        // handler above calls jump unless onStop removed the message.
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);

    }

    void jump() {
        // Ad dismissal, load failure, the timeout and a switch to multi-window can all call this;
        // the flag lets only the first of them start MainActivity.
        if (!hasPaused) {
            hasPaused = true;
            Log.d(TAG, "jump into application");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Raising the flag here keeps callbacks that arrive while the screen is hidden from
        // opening MainActivity in the background.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen skips the rest of the ad: the flag is cleared so the jump
        // below goes through.
        hasPaused = false;
        jump();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private boolean isMultiWin() {
        // The short-circuit keeps isInMultiWindowMode from being called below API 24, where it
        // does not exist.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isMultiWin()) {
            jump();
        }
    }
}
