// Stand-in for the Huawei interstitial-ad listener, a class whose methods the app overrides.
package com.huawei.openalliance.ad.inter.listeners;

public class InterstitialAdListener {
  public void onAdLoaded() {
  }

  public void onAdFailed(int errorCode) {
  }
}
