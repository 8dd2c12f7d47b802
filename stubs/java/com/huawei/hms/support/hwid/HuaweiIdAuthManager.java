// Stand-in for the HUAWEI ID sign-in entry point.
package com.huawei.hms.support.hwid;

import android.app.Activity;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
  public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
    return new HuaweiIdAuthService();
  }
}
