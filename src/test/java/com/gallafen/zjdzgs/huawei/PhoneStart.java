/*
 * Walks the app from its launcher intent to MainActivity one activity at a time, with intent and
 * activity carried from each turn of the loop to the next. Each screen is built and resumed with
 * window focus. Its newest alert dialog is accepted and its last permission request is answered as
 * granted. The loop then waits for the screen to finish and follows the activity it started. Each
 * screen is asked for its next activity only after these answers have had time to act. After the
 * loop, each messages entry goes to MainActivity.doAction, and any dialog left open is dismissed.
 */
package com.gallafen.zjdzgs.huawei;

import static com.gallafen.zjdzgs.huawei.AppStartTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as a phone does: the manifest's application and launcher
 * activity, then each screen the app opens, up to MainActivity; the user agrees to the agreement
 * and grants the permissions. -Dmessages=a,b sends those game messages to MainActivity after it.
 * Not a test: run it with `mvn -B test -Dtest=PhoneStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

  @Test
  public void start() throws Exception {
    // Sends the app's android.util.Log output to standard output, so its log reads in line with
    // the PhoneStart lines.
    ShadowLog.stream = System.out;
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("PhoneStart: application " + app.getClass().getName());
    // The run needs a launcher activity in the manifest: without one the intent is null and the
    // first getComponent() call throws.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity activity;
    while (true) {
      System.out.println("PhoneStart: opens " + intent.getComponent().getClassName());
      Class<? extends Activity> screen =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      // setup() takes the screen through create, start, post-create, resume and visible.
      // windowFocusChanged(true) then reports window focus. The screen also receives the intent
      // that named it.
      activity = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
      // MainActivity is left open; every other screen is expected to finish and start another.
      if (activity instanceof MainActivity) {
        break;
      }
      // Only the newest alert dialog is looked at, so a screen that shows two at once has only the
      // last one accepted.
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      if (dialog != null && dialog.isShowing()) {
        System.out.println("PhoneStart: the user agrees to " + shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
      }
      // Only the last permission request is answered. The grant is recorded on the application
      // shadow first, so permission checks agree with the result the activity is handed.
      ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
      if (asked != null) {
        System.out.println("PhoneStart: the user grants the permissions");
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // One PERMISSION_GRANTED per requested name, so the result array matches
        // requestedPermissions in length.
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
      }
      // Waits in 100 ms steps, at most 150 steps (15000 ms). A screen still open after that is
      // passed over, and the loop goes on with whatever it started.
      for (int waited = 0; !activity.isFinishing() && waited < 15000; waited += 100) {
        idle(100);
      }
      // The new intent names only the class nextStarted returns, so extras of the intent the
      // screen started are not passed on.
      String next = AppStartTest.nextStarted(activity);
      intent = new Intent().setClassName(app, next);
    }
    idle(0);
    String messages = System.getProperty("messages", "");
    // An unset or empty property sends nothing. split keeps inner empty entries, so "a,,b" sends
    // a, an empty message and b; trailing empties are dropped.
    for (String message : messages.isEmpty() ? new String[0] : messages.split(",")) {
      System.out.println("PhoneStart: the game sends " + message);
      ((MainActivity) activity).doAction(message);
      idle(1000);
      // Only the newest dialog is checked and dismissed, one per message. Any dialog that is not
      // an AlertDialog is reported as an interstitial ad.
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (dialog != null && dialog.isShowing()) {
        System.out.println("PhoneStart: on screen " + (dialog instanceof AlertDialog
            ? "dialog: " + shadowOf((AlertDialog) dialog).getMessage() : "interstitial ad"));
        dialog.dismiss();
      }
    }
    System.out.println("PhoneStart: MainActivity running");
  }
}
