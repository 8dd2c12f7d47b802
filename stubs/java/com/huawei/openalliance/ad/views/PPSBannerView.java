// Stand-in for the Huawei banner-ad view: a placeholder of the banner's size.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

public class PPSBannerView extends FrameLayout {
  private BannerAdListener listener;
  private String adId;
  private BannerSize bannerSize = BannerSize.BANNER;

  public PPSBannerView(Context context) {
    super(context);
  }

  public void setAdListener(BannerAdListener listener) {
    this.listener = listener;
  }

  public void setAdId(String adId) {
    this.adId = adId;
  }

  public void setBannerSize(BannerSize bannerSize) {
    this.bannerSize = bannerSize;
  }

  /** The placeholder banner does not change, so it is not refreshed. */
  public void setBannerRefresh(long refreshSeconds) {
  }

  /**
   * Only checks for a non-empty id, with no network request, then paints a placeholder at the
   * banner's size in pixels, such as 960 by 150 for 320 by 50 dp at density 3.
   */
  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (adId == null || adId.isEmpty()) {
          listener.onAdFailedToLoad(-1);
          return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (bannerSize.getWidth() * density));
        setMinimumHeight((int) (bannerSize.getHeight() * density));
        setBackgroundColor(Color.rgb(0x40, 0xA0, 0x60));
        listener.onAdLoaded();
      }
    });
  }
}
