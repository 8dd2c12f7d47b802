// Stand-in for the Huawei listener of a reward ad being shown.
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
  void onAdShown();

  void onAdClosed();

  void onAdError(int errorCode, int extra);

  void onAdClicked();

  void onRewarded();

  void onAdCompleted();
}
