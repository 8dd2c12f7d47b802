// Stand-in for the Huawei banner-ad listener.
package com.huawei.openalliance.ad.inter.listeners;

public interface BannerAdListener {
  void onAdFailedToLoad(int errorCode);

  void onAdLoaded();

  void onAdClosed();
}
