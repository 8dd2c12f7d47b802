/*
 * Keeps the anti-addiction state in static fields. init records the session start, setIsReg and
 * setAge record what sign-in reported, and canPlay combines them with the elapsed time and the
 * current hour on every call. While isOn is false every check passes, so the rules apply only
 * after a caller switches it on. When canPlay turns false, exitWithAlert shows a dialog that
 * cannot be cancelled and finishes the given activity once it is confirmed.
 */
package com.gallafen.zjdzgs.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;

import java.util.Calendar;

/**
 * 防沉迷: an adult with real-name registration plays freely; without registration play ends after
 * 60 minutes; a registered minor plays at most 90 minutes and never from 22:00 to 08:00.
 */
public class FangCM {
  /**
   * Both limits are in milliseconds: 60 * 60 * 1000 is 3,600,000 and 90 * 60 * 1000 is 5,400,000,
   * well inside int range before widening to long.
   */
  private static final long UNREGISTERED_LIMIT = 60 * 60 * 1000;
  private static final long MINOR_LIMIT = 90 * 60 * 1000;
  private static final int ADULT_AGE = 18;

  public static boolean isOn = false;
  private static boolean isReg = false;
  private static int age = 0;
  private static long startTime = 0;

  public static void init(Context context) {
    startTime = SystemClock.elapsedRealtime();
  }

  public static void setIsReg(boolean reg) {
    isReg = reg;
  }

  public static void setAge(int userAge) {
    age = userAge;
  }

  public static boolean canPlay() {
    if (!isOn) {
      return true;
    }
    // elapsedRealtime counts from boot and ignores wall-clock changes. 61 minutes after init gives
    // 3,660,000 ms, which is not below 3,600,000, so an unregistered player is refused.
    long played = SystemClock.elapsedRealtime() - startTime;
    if (!isReg) {
      return played < UNREGISTERED_LIMIT;
    }
    if (age >= ADULT_AGE) {
      return true;
    }
    // The hour comes from the device's local time. 22 and 7 are refused, 8 and 21 pass, and only
    // then is the 90-minute limit checked.
    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    if (hour >= 22 || hour < 8) {
      return false;
    }
    return played < MINOR_LIMIT;
  }

  public static void exitWithAlert(final Activity activity) {
    new AlertDialog.Builder(activity).setTitle("提示")
        .setMessage("根据防沉迷规定，您的游戏时间已结束。")
        .setCancelable(false)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            activity.finish();
          }
        })
        .create().show();
  }
}
