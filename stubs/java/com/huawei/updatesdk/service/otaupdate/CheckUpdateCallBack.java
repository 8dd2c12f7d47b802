// Stand-in for the Huawei update SDK's callback of an update check.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
  void onUpdateInfo(Intent updateInfoIntent);

  void onMarketInstallInfo(Intent intent);

  void onMarketStoreError(int responseCode);

  void onUpdateStoreError(int responseCode);
}
