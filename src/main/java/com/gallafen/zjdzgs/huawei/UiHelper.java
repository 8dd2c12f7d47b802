/*
 * Converts dp to pixels by the display density (8 dp at density 2.0 is 16 px) and reports whether
 * the orientation is landscape.
 */
package com.gallafen.zjdzgs.huawei;

import android.content.Context;
import android.content.res.Configuration;

public class UiHelper {

  public static float dp2px(Context context, float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }

  public static boolean isLandscape(Context context) {
    return context.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
  }
}
