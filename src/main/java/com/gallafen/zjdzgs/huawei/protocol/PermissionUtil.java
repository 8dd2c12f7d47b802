/*
 * Works out which of a set of permissions the app does not hold, checking each one against this
 * process's pid and uid. verifyPermissions is true only when that list is empty, which is also the
 * answer for an empty input.
 */
package com.gallafen.zjdzgs.huawei.protocol;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
  /** 广告和支付服务需要的权限 */
  public static final String[] PERMISSIONS = {
      Manifest.permission.READ_PHONE_STATE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  public static boolean verifyPermissions(Activity activity, String[] permissions) {
    return missingPermissions(activity, permissions).length == 0;
  }

  /**
   * Package-private so that ProtocolActivity can request exactly the missing ones. The input order
   * is kept, and a duplicate in the input appears twice.
   */
  static String[] missingPermissions(Activity activity, String[] permissions) {
    List<String> missing = new ArrayList<>();
    for (String permission : permissions) {
      if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
          != PackageManager.PERMISSION_GRANTED) {
        missing.add(permission);
      }
    }
    return missing.toArray(new String[0]);
  }
}
