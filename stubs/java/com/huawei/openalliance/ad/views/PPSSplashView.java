// Stand-in for the Huawei splash-ad view: a placeholder ad that ends by itself after a few seconds.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

public class PPSSplashView extends FrameLayout {
  private static final int SHOW_TIME = 3000;

  private AdSlotParam adSlotParam;
  private View logo;
  private AdListener listener;

  public PPSSplashView(Context context) {
    super(context);
  }

  public PPSSplashView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdSlotParam(AdSlotParam adSlotParam) {
    this.adSlotParam = adSlotParam;
  }

  public void setLogo(View logo) {
    this.logo = logo;
  }

  // The placeholder ad shows neither the app's icon nor its name.
  public void setLogoResId(int logoResId) {
  }

  public void setMediaNameResId(int mediaNameResId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  /**
   * Fails with -1 only when the slot names no id; the network is not checked here, and the ad
   * cannot be tapped or skipped before its fixed 3000 ms end.
   */
  public void loadAd() {
    post(new Runnable() {
      @Override
      public void run() {
        if (adSlotParam == null || adSlotParam.getAdIds() == null || adSlotParam.getAdIds().isEmpty()) {
          listener.onAdFailedToLoad(-1);
          return;
        }
        setBackgroundColor(Color.rgb(0xF0, 0xA0, 0x30));
        if (logo != null) {
          logo.setVisibility(VISIBLE);
        }
        listener.onAdLoaded();
        postDelayed(new Runnable() {
          @Override
          public void run() {
            listener.onAdDismissed();
          }
        }, SHOW_TIME);
      }
    });
  }
}
