/*
 * Forwards each call to the matching static method of class a and returns its result unchanged,
 * keeping no state.
 */
package com.gallafen.zjdzgs.huawei;

/** What MainActivity asks of the native verification in class a. */
public class Verifier {

  public static boolean isReady() {
    return a.loadNativeLibrary();
  }

  public static int verify(String key) {
    return a.a(key);
  }

  public static int getStatus() {
    return a.b();
  }
}
