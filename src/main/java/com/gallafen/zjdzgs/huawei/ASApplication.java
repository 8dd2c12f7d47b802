/*
 * Application subclass that, at startup, registers itself with the Huawei Mobile Services utility
 * and then sets up the ad SDK's logging with debug output switched off.
 */
package com.gallafen.zjdzgs.huawei;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.openalliance.ad.inter.HiAd;

public class ASApplication extends MultiDexApplication {

  @Override
  public void onCreate() {
    super.onCreate();
    HuaweiMobileServicesUtil.setApplication(this);
    // 广告日志：关闭调试输出，级别为DEBUG
    HiAd.getInstance(this).initLog(false, Log.DEBUG);
  }

  @Override
  public void onTerminate() {
    // 程序终止的时候执行
    super.onTerminate();
  }
}
