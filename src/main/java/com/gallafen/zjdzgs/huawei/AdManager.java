/*
 * Singleton that decides whether to show an ad and manages two overlays it adds to an activity's
 * content view: a bottom-centered banner and a full-screen dimmed layer holding one native ad.
 * randomShow turns the value of a.b() and an ad type into a probability and draws against it. On
 * the banner path, the container and PPSBannerView are created once, then detached and re-added on
 * each show before loading. On the native path, ads load asynchronously, and the listener builds a
 * view for the first ad and swaps it into the layer. onBack and checkAdResume later clear and hide
 * that layer. Containers are built only once, from the first activity passed in, and are kept in
 * instance fields.
 */
package com.gallafen.zjdzgs.huawei;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdManager {
  private static final String TAG = "AdManager";
  /**
   * Held statically, so the views stored in this object's fields outlive any single call.
   */
  private static AdManager sInstance;

  /**
   * Called when the banner reports that it was closed.
   */
  public interface OnBannerListener {
    void onClose();
  }

  /**
   * Creates the instance on the first call and returns that same object on every later call; no
   * locking is done.
   */
  public static AdManager getInstance() {
    if (sInstance == null) {
      sInstance = new AdManager();
    }
    return sInstance;
  }

  /** 随机显示广告 */
  public boolean randomShow(int type) {
    // Only values 1 to 4 pick a tier; any other value goes to the default branch.
    int number = a.b();
    Log.d(TAG, "number = " + number);
    float probability = 1f;
    // Example: number 2 with type 7 gives 0.5, so about half the calls return true. Number 3 or 4
    // gives 1 for every type. An unlisted number gives 1 only for types 2, 5, 6, 8 and 10, and 0
    // for all other types.
    switch (number) {
      case 1:
        switch (type) {
          case 1:
          case 7:
            probability = 0.3f;
            break;
          case 9:
          case 10:
          case 11:
          case 12:
            probability = 0.3f;
            break;
          default:
            probability = 1f;
        }
        break;
      case 2:
        switch (type) {
          case 1:
          case 7:
            probability = 0.5f;
            break;
          case 9:
          case 10:
          case 11:
          case 12:
            probability = 0.5f;
            break;
          default:
            probability = 1f;
        }
        break;
      case 3:
        switch (type) {
          case 1:
          case 7:
            probability = 1.0f;
            break;
          default:
            probability = 1f;
        }
        break;
      case 4:
        probability = 1f;
        break;
      default:
        // Starts at zero, so types not listed below always return false.
        probability = 0f;

        switch (type) {
          case 2:
          case 8:
          case 10:
          case 5:
          case 6:
            probability = 1f;
            break;
          default:
            break;
        }
        break;
    }

    // nextFloat is uniform in [0, 1), so a probability of 1 always passes and 0 never does.
    float rand = new Random().nextFloat();
    return rand < probability;
  }

  /* Banner */
  private RelativeLayout mBannerContainer;
  /** Add a PPSBannerView to RelativeLayout */
  private PPSBannerView mPPSBannerView;

  /**
   * Only makes an existing container visible again, without loading an ad; does nothing before the
   * first showBanner(Activity, OnBannerListener).
   */
  void showBanner() {
    if (mBannerContainer != null) {
      mBannerContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Hides the container and detaches its children but keeps mPPSBannerView, so the next show
   * reuses the same view.
   */
  void hideBanner() {
    if (mBannerContainer != null) {
      mBannerContainer.setVisibility(View.GONE);
      mBannerContainer.removeAllViews();
    }
  }

  void showBanner(Activity activity, final OnBannerListener listener) {
    Log.d(TAG, "showBanner");
    // Built and attached only once, to the first activity passed in: 360 dp wide and anchored at
    // the bottom center.
    if (mBannerContainer == null) {
      mBannerContainer = new RelativeLayout(activity);
      FrameLayout.LayoutParams rootParams =
          new FrameLayout.LayoutParams((int) UiHelper.dp2px(activity, 360), ViewGroup.LayoutParams.WRAP_CONTENT);
      rootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      activity.addContentView(mBannerContainer, rootParams);
    }

    // An attached banner must be removed first, because addView below rejects a child that still
    // has a parent.
    if (mPPSBannerView != null) {
      this.hideBanner();
    }

    // This setup runs only the first time, so the close listener, slot id, size and refresh
    // interval all come from that first call; listeners passed on later calls are never
    // registered.
    if (mPPSBannerView == null) {
      HiAd.getInstance(activity).enableUserInfo(true);
      /** Create a PpsBannerView object */
      mPPSBannerView = new PPSBannerView(activity);
      // Set a listener to the PPSBannerView object
      mPPSBannerView.setAdListener(
          new BannerAdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
              Log.d(TAG, "onAdFailedToLoad code=" + errorCode);
            }

            @Override
            public void onAdLoaded() {
              Log.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdClosed() {
              Log.d(TAG, "onAdClosed");
              if (listener != null) {
                listener.onClose();
              }
            }
          });

      /** Set an AdId */
      mPPSBannerView.setAdId(Constants.AD_TYPE_BANNER);
      /** Set the banner size */
      mPPSBannerView.setBannerSize(BannerSize.BANNER);
      // set banner ad refresh time
      mPPSBannerView.setBannerRefresh(60L);
    }
    RelativeLayout.LayoutParams bannerParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    mBannerContainer.addView(mPPSBannerView, bannerParams);

    // Set explicitly because hideBanner leaves the container GONE.
    mBannerContainer.setVisibility(View.VISIBLE);
    mPPSBannerView.loadAd();
  }

  /* Banner */

  // native 信息流广告
  RelativeLayout nativeAdContainer;

  void showNative(final Activity activity) {
    // Created once to cover the whole content area, with a translucent black background (alpha
    // 0x77) that dims the screen behind the ad.
    if (nativeAdContainer == null) {
      nativeAdContainer = new RelativeLayout(activity);
      nativeAdContainer.setBackgroundColor(0x77000000);
      activity.addContentView(
          nativeAdContainer,
          new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    HiAd.getInstance(activity).enableUserInfo(true);
    NativeAdLoader loader;
    // Bind AdSlot ID.
    String[] adId = new String[] {Constants.AD_TYPE_NATIVE};
    // A new loader is built on every call.
    loader = new NativeAdLoader(activity, adId);

    // Enable Return Ad Type as Video Object
    loader.enableDirectReturnVideoAd(true);

    loader.setListener(
        new NativeAdListener() {
          @Override
          public void onAdsLoaded(Map<String, List<INativeAd>> adMap) {
            Log.i(TAG, "onAdsLoaded");
            if (adMap == null || adMap.isEmpty()) {
              return;
            }
            // Results are keyed by slot id, so only the list for the requested slot is used.
            List<INativeAd> nativeAdList = adMap.get(Constants.AD_TYPE_NATIVE);
            addNativeAdView(activity, nativeAdList);
          }

          @Override
          public void onAdFailed(int errorCode) {
            Log.e(TAG, "NativeAdListener.onAdFailed, errorCode:" + errorCode);
          }
        });
    // This only starts the request; nothing is shown until onAdsLoaded runs.
    loader.loadAds(4, false);
  }

  // Add NativeView
  void addNativeAdView(Activity activity, List<INativeAd> nativeAdList) {
    if (nativeAdList == null || nativeAdList.isEmpty()) {
      Log.d(TAG, "addNativeAdView, nativeAdList is empty");
      return;
    }

    // Only the first ad is shown; the rest of the list is ignored.
    INativeAd ad = nativeAdList.get(0);
    // Any ad without image info is skipped, whatever its creative type.
    if (ad == null || ad.getImageInfos() == null || ad.getImageInfos().isEmpty()) {
      return;
    }

    Log.d(
        TAG,
        "addNativeAdView, ad.id:"
            + ad.getUniqueId()
            + ", ad.size:"
            + (nativeAdList == null ? 0 : nativeAdList.size()));
    Log.d(TAG, "addNativeAdView, ad.type" + ad.getCreativeType());
    // An unsupported creative type gives null, and the ad already shown stays in place.
    View nativeView = createNativeView(ad);
    if (nativeView == null) {
      return;
    }
    // Replaces any earlier ad so the layer holds exactly one view, which onBack and checkAdResume
    // read as child 0.
    nativeAdContainer.removeAllViews();
    RelativeLayout.LayoutParams rootParams =
        new RelativeLayout.LayoutParams(
            (int) UiHelper.dp2px(activity, 350), ViewGroup.LayoutParams.WRAP_CONTENT);
    rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    nativeAdContainer.addView(nativeView, rootParams);
    nativeAdContainer.setVisibility(View.VISIBLE);
  }

  /**
   * Acts only while the native layer is visible and has a child. Child 0 must be a ViewGroup; the
   * loop looks one level inside it for the first PPSNativeView and calls its onClose. The layer is
   * then cleared and hidden.
   */
  void onBack() {
    if (nativeAdContainer != null && nativeAdContainer.getVisibility() == View.VISIBLE
        && nativeAdContainer.getChildCount() > 0) {
      ViewGroup viewGroup = (ViewGroup) nativeAdContainer.getChildAt(0);
      int children = viewGroup.getChildCount();
      for (int i = 0; i < children; i++) {
        View nativeView = viewGroup.getChildAt(i);
        if (nativeView instanceof PPSNativeView) {
          ((PPSNativeView) nativeView).onClose();
          break;
        }
      }
      nativeAdContainer.removeAllViews();
      nativeAdContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Picks a layout by creative type: 106 or 6 video, 103 or 3 big image, 107 or 7 small image, 108
   * or 8 three images, 110 or 10 icon. Any other type returns null. nativeAdContainer is passed as
   * the parent, so showNative must have run first.
   */
  private View createNativeView(INativeAd ad) {
    View nativeView = null;
    if (ad.getCreativeType() == 106 || ad.getCreativeType() == 6) {
      nativeView = NativeViewFactory.createVideoAdView(ad, nativeAdContainer);
    } else if (ad.getCreativeType() == 103 || ad.getCreativeType() == 3) {
      nativeView = NativeViewFactory.createBigImgAdView(ad, nativeAdContainer);
    } else if (ad.getCreativeType() == 107 || ad.getCreativeType() == 7) {
      nativeView = NativeViewFactory.createSmallImgAdView(ad, nativeAdContainer);
    } else if (ad.getCreativeType() == 108 || ad.getCreativeType() == 8) {
      nativeView = NativeViewFactory.createThreeImgAdView(ad, nativeAdContainer);
    } else if (ad.getCreativeType() == 110 || ad.getCreativeType() == 10) {
      nativeView = NativeViewFactory.createIconAdView(ad, nativeAdContainer);
    }
    return nativeView;
  }

  /** Call when the app returns to the foreground */
  public void checkAdResume() {
    if (nativeAdContainer == null) {
      return;
    }

    // An empty layer is hidden so no bare dim overlay stays on screen.
    if (nativeAdContainer.getChildCount() == 0) {
      nativeAdContainer.setVisibility(View.GONE);
      return;
    }

    View childView = nativeAdContainer.getChildAt(0);
    if (childView == null) {
      nativeAdContainer.setVisibility(View.GONE);
      return;
    }

    // Check whether it is a native ad control
    if (childView instanceof PPSNativeView) {
      PPSNativeView ppsNativeView = (PPSNativeView) childView;
      if (ppsNativeView.getNativeAd() != null && ppsNativeView.getNativeAd().isClicked()) {
        nativeAdContainer.removeAllViews();
        nativeAdContainer.setVisibility(View.GONE);
      }
    }
  }
}
