// Stand-in for the HMS game buoy: a small float window over the activity.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class BuoyClient {
  /** The float window's tag in the activity's views. */
  public static final String BUOY_TAG = "hms_buoy";

  private final Activity activity;

  BuoyClient(Activity activity) {
    this.activity = activity;
  }

  public void showFloatWindow() {
    // This stub draws a plain red square into the activity's own content view, while HMS shows its
    // buoy as a float window that HMS Core draws.
    View buoy = activity.getWindow().getDecorView().findViewWithTag(BUOY_TAG);
    if (buoy == null) {
      int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
      buoy = new View(activity);
      buoy.setTag(BUOY_TAG);
      buoy.setBackgroundColor(Color.rgb(0xE0, 0x40, 0x40));
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
      params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
      activity.addContentView(buoy, params);
    }
    buoy.setVisibility(View.VISIBLE);
  }

  public void hideFloatWindow() {
    View buoy = activity.getWindow().getDecorView().findViewWithTag(BUOY_TAG);
    if (buoy != null) {
      buoy.setVisibility(View.GONE);
    }
  }
}
