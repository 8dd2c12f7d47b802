// Stand-in for the Huawei native-ad loader: one placeholder ad a slot, its kind taking 3, 6, 7, 8
// and 10 in turn.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.NativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {
  private static final int[] CREATIVE_TYPES = {3, 6, 7, 8, 10};
  private static int served;

  private final String imageUrl;
  private final String[] adIds;
  private NativeAdListener listener;

  public NativeAdLoader(Context context, String[] adIds) {
    // A framework picture, read through the app's resources, stands in for each image.
    imageUrl = "android.resource://" + context.getPackageName() + "/" + android.R.drawable.ic_menu_gallery;
    this.adIds = adIds;
  }

  /** Video ads (kind 6) are served as the other kinds are. */
  public void enableDirectReturnVideoAd(boolean enable) {
  }

  public void setListener(NativeAdListener listener) {
    this.listener = listener;
  }

  /**
   * deviceType and test are ignored and onAdFailed is never called; an empty id list gives an
   * empty map. The counter is static, so kinds cycle across all loaders: two ids load kinds 3 and
   * 6, and the next loader's first id gets 7. Kind 8 gets three copies of the image, other kinds
   * one.
   */
  public void loadAds(int deviceType, boolean test) {
    final Map<String, List<INativeAd>> ads = new HashMap<>();
    for (String adId : adIds) {
      int creativeType = CREATIVE_TYPES[served++ % CREATIVE_TYPES.length];
      List<ImageInfo> images = new ArrayList<>();
      for (int i = creativeType == 8 ? 3 : 1; i > 0; i--) {
        images.add(new ImageInfo(imageUrl));
      }
      ads.put(adId, Collections.<INativeAd>singletonList(
          new NativeAd(creativeType, "Placeholder ad " + creativeType, images)));
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onAdsLoaded(ads);
        }
      }
    });
  }
}
