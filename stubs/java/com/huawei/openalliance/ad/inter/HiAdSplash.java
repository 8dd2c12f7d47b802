// Stand-in for the Huawei splash-ad service: an ad is there, while the device is online, for any
// slot list that names an id.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

public class HiAdSplash {
  private final Context context;

  private HiAdSplash(Context context) {
    this.context = context;
  }

  public static HiAdSplash getInstance(Context context) {
    return new HiAdSplash(context);
  }

  /** The placeholder ad has no slogan screen. */
  public void setSloganDefTime(int sloganDefTime) {
  }

  public boolean isAvailable(AdSlotParam param) {
    NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
        .getActiveNetworkInfo();
    return network != null && network.isConnected()
        && param != null && param.getAdIds() != null && !param.getAdIds().isEmpty();
  }
}
