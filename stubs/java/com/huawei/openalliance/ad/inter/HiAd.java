// Stand-in for the Huawei ads SDK's set-up: log level and whether ads may use the user's info.
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

public class HiAd {
  private static final String TAG = "HiAd";
  private static HiAd instance;

  public static HiAd getInstance(Context context) {
    if (instance == null) {
      instance = new HiAd();
    }
    return instance;
  }

  /**
   * Only writes one line to the Android log and changes no setting, whereas the SDK's initLog
   * turns its own logging on or off at that level.
   */
  public void initLog(boolean enable, int level) {
    Log.println(Log.INFO, TAG, "log " + (enable ? "on" : "off") + ", level " + level);
  }

  public void enableUserInfo(boolean enable) {
    Log.println(Log.INFO, TAG, "user info " + (enable ? "enabled" : "disabled"));
  }
}
