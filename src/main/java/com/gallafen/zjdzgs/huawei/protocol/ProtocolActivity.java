/*
 * Decides at creation, from the flag SharedInfoService stored, whether the agreement dialog is
 * needed. Every path ends in finish, either through goOn or through the disagree button, so this
 * activity never stays behind. The permission result is not inspected: any answer, granted or
 * refused, leads to goOn.
 */
package com.gallafen.zjdzgs.huawei.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.gallafen.zjdzgs.huawei.OpenAdActivity;
import com.gallafen.zjdzgs.huawei.R;

/**
 * 用户协议和隐私政策: agree stores the flag and asks for the missing permissions, then the app goes
 * on to OpenAdActivity, which checks both again; disagree leaves the app.
 */
public class ProtocolActivity extends Activity {
  private static final int REQUEST_PERMISSIONS = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (SharedInfoService.getInstance(this).getIsAgreeProtocol()) {
      askPermissions();
    } else {
      showProtocol();
    }
  }

  private void showProtocol() {
    // The dialog cannot be cancelled by back or by an outside touch, so the two buttons are the
    // only ways out.
    new AlertDialog.Builder(this).setTitle(R.string.protocol_title)
        .setMessage(R.string.protocol_text)
        .setCancelable(false)
        .setPositiveButton(R.string.protocol_agree, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The flag is written before the permission request, so a later launch skips the
            // dialog even if the user leaves during the request.
            SharedInfoService.getInstance(ProtocolActivity.this).setIsAgreeProtocol(true);
            askPermissions();
          }
        })
        .setNegativeButton(R.string.protocol_disagree, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        })
        .create().show();
  }

  private void askPermissions() {
    String[] missing = PermissionUtil.missingPermissions(this, PermissionUtil.PERMISSIONS);
    // Before Android 6 the permissions are granted at install.
    if (missing.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      goOn();
      return;
    }
    // Only the missing permissions are requested: with READ_PHONE_STATE already held, only
    // WRITE_EXTERNAL_STORAGE is asked for.
    requestPermissions(missing, REQUEST_PERMISSIONS);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    goOn();
  }

  private void goOn() {
    startActivity(new Intent(this, OpenAdActivity.class));
    finish();
  }
}
