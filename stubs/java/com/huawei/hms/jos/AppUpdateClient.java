// Stand-in for the HMS app-update check: the store has no newer version.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
  public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        callBack.onUpdateInfo(new Intent().putExtra("updateAvailable", false));
      }
    });
  }
}
