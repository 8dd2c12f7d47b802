/*
 * Wraps one private preferences file holding the agreement flag, behind a single shared instance
 * tied to the application context. Reads default to false until the flag is written, and writes
 * use commit, so the value is on disk when setIsAgreeProtocol returns.
 */
package com.gallafen.zjdzgs.huawei.protocol;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings: whether the user has agreed to the agreement and privacy policy. */
public class SharedInfoService {
  private static final String PREFS = "shared_info";
  private static final String KEY_AGREE_PROTOCOL = "isAgreeProtocol";
  private static SharedInfoService instance;

  private final Context appContext;
  private final SharedPreferences preferences;

  private SharedInfoService(Context appContext) {
    this.appContext = appContext;
    preferences = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public static synchronized SharedInfoService getInstance(Context context) {
    // The application context is stored rather than the caller's, so an activity passed in is not
    // held by the static instance.
    Context appContext = context.getApplicationContext();
    // The instance is rebuilt when the application context differs from the cached one, as with
    // each new Application object under Robolectric, so it never reads through an old context.
    if (instance == null || instance.appContext != appContext) {
      instance = new SharedInfoService(appContext);
    }
    return instance;
  }

  public boolean getIsAgreeProtocol() {
    return preferences.getBoolean(KEY_AGREE_PROTOCOL, false);
  }

  public void setIsAgreeProtocol(boolean agree) {
    preferences.edit().putBoolean(KEY_AGREE_PROTOCOL, agree).commit();
  }
}
