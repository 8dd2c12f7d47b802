// Stand-in for a Huawei reward ad.
package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd {
  boolean isExpired();

  boolean isValid();

  void setMute(boolean mute);

  void show(Activity activity, IRewardAdStatusListener listener);
}
