// Stand-in for the HMS Status: a status code and, when the user has to act, the page to open.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class Status {
  private final int statusCode;
  private final PendingIntent resolution;

  public Status(int statusCode) {
    this(statusCode, null);
  }

  public Status(int statusCode, PendingIntent resolution) {
    this.statusCode = statusCode;
    this.resolution = resolution;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public boolean hasResolution() {
    return resolution != null;
  }

  public PendingIntent getResolution() {
    return resolution;
  }

  public void startResolutionForResult(Activity activity, int requestCode)
      throws IntentSender.SendIntentException {
    if (resolution != null) {
      activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
  }
}
