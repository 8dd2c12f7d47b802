// Stand-in for the HUAWEI ID sign-in service: no account is signed in on this device.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
  /** The action of the sign-in page; it answers HUAWEIID_SIGNIN_RESULT, see HuaweiIdAuthResult. */
  public static final String SIGN_IN_ACTION = "com.huawei.hms.account.SIGN_IN";
  /** The status of a silent sign-in without an account signed in on the device. */
  public static final int SIGN_IN_REQUIRED = 2002;

  public Task<AuthHuaweiId> silentSignIn() {
    return Task.failure(new ApiException(new Status(SIGN_IN_REQUIRED)));
  }

  public Intent getSignInIntent() {
    return new Intent(SIGN_IN_ACTION);
  }
}
