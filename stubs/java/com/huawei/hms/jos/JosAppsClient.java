// Stand-in for the HMS game-service client; init starts the game services.
package com.huawei.hms.jos;

import android.util.Log;

public class JosAppsClient {
  /**
   * Only writes a log line, unlike HMS, whose init starts the game services.
   */
  public void init() {
    Log.i("JosAppsClient", "game services initialised");
  }
}
