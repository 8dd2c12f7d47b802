/*
 * Keeps one boolean in the private "pay" preferences file. Reads default to false until it is
 * written, and both setters use commit, so the flag is on disk before the caller goes on.
 */
package com.gallafen.zjdzgs.huawei;

import android.content.Context;
import android.content.SharedPreferences;

/** The pay-error flag: set before a purchase page, cleared once the coins are delivered. */
public class PreferenceHelper {
  private static final String PREFS = "pay";
  private static final String KEY_PAY_ERROR = "payError";

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public static boolean getPayError(Context context) {
    return prefs(context).getBoolean(KEY_PAY_ERROR, false);
  }

  public static void setPayError(Context context) {
    prefs(context).edit().putBoolean(KEY_PAY_ERROR, true).commit();
  }

  public static void setPayOk(Context context) {
    prefs(context).edit().putBoolean(KEY_PAY_ERROR, false).commit();
  }
}
