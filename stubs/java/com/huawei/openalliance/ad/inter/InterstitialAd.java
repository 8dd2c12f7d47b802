// Stand-in for the Huawei interstitial ad: a full-screen placeholder that a tap closes.
package com.huawei.openalliance.ad.inter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

public class InterstitialAd {
  private final Context context;
  private String adId;
  private InterstitialAdListener listener;

  public InterstitialAd(Context context) {
    this.context = context;
  }

  public void setAdId(String adId) {
    this.adId = adId;
  }

  public void setAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  /**
   * No ad is fetched; any non-empty id succeeds on the next main-thread turn, an empty or null id
   * fails with -1, and the result is dropped if no listener is set by then.
   */
  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) {
          return;
        }
        if (adId == null || adId.isEmpty()) {
          listener.onAdFailed(-1);
        } else {
          listener.onAdLoaded();
        }
      }
    });
  }

  /**
   * Tapping closes the placeholder, but the listener is told nothing when it opens or closes.
   */
  public void show() {
    final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
    View ad = new View(context);
    ad.setBackgroundColor(Color.rgb(0x30, 0x60, 0xC0));
    ad.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.setContentView(ad);
    dialog.show();
  }
}
