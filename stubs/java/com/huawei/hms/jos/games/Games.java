// Stand-in for the HMS game services entry point.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class Games {
  public static PlayersClient getPlayersClient(Activity activity, AuthHuaweiId huaweiId) {
    return new PlayersClient(huaweiId);
  }

  public static BuoyClient getBuoyClient(Activity activity) {
    return new BuoyClient(activity);
  }
}
