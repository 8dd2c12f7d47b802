// Stand-in for the Huawei native-ad view: holds the ad it is registered with and marks it clicked.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.NativeAd;

public class PPSNativeView extends FrameLayout {
  private INativeAd nativeAd;

  public PPSNativeView(Context context) {
    super(context);
  }

  public PPSNativeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * A click only marks a stub NativeAd clicked; no landing page opens, and other INativeAd kinds
   * are not marked.
   */
  public void register(final INativeAd ad) {
    nativeAd = ad;
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ad instanceof NativeAd) {
          ((NativeAd) ad).setClicked();
        }
      }
    });
  }

  public INativeAd getNativeAd() {
    return nativeAd;
  }

  public void onClose() {
    setVisibility(GONE);
  }
}
