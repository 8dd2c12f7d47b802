/*
 * Holds compile-time configuration: two boolean switches, app identifiers, the ad slot ids passed
 * when requesting each ad format, and key strings named for the game and payment flows. Every
 * field is a static final constant with no logic around it.
 */
package com.gallafen.zjdzgs.huawei;

/**
 * AD_TYPE_NATIVE is both the slot id requested in AdManager.showNative and the map key its results
 * are read under.
 */
public class Constants {
  /**
   * Both switches are false, and as constant booleans any condition on them is resolved when the
   * code is compiled.
   */
  public static final boolean TEST_VER = false;
  public static final boolean AD_TEST_SW = false;

  /**
   * These strings are compile-time constants, so javac copies their values into every class that
   * reads them; after editing one, those classes must be rebuilt too.
   */
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String CPID = "YOUR_CP_ID";
  public static final String SW_ID = "YOUR_SW_ID";

  // 广告位id
  /** 开屏广告 */
  public static final String AD_TYPE_SPLASH = "YOUR_SPLASH_AD_ID";
  /** Banner广告1 */
  public static final String AD_TYPE_BANNER = "YOUR_BANNER_AD_ID";
  /** 插屏广告 */
  public static final String AD_TYPE_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_ID";
  /** 信息流广告 */
  public static final String AD_TYPE_NATIVE = "YOUR_NATIVE_AD_ID";
  /** 激励视频广告 */
  public static final String AD_TYPE_VIDEO = "YOUR_VIDEO_AD_ID";

  // 私钥和公钥
  public static final String KEY_GAME_PRIME =
      "YOUR_GAME_PRIVATE_KEY";
  public static final String KEY_GAME_PUBLIC =
      "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhyd0LW+ue4OoOMFqlMEOUOoyqM+ltHsRTeS2zQPs1xCjhffmKsd15ZIaqkDRfBvPO5lo7eaxDGxu3o+D2044cVZSQSBPs/CEPlTkVkTNtHcO9sVpblKhAJbiHE1JjzVwjKYQEza8tuEqIEhjkzfux8fIl3nTtYkQHr1STPqnWlFNdn8LB0otc7I4NFSQwyhFk/O1XU0E6hj+7rCjToNVIJHixemf7tE5aD2nzxfbh2GGx3NY1gmH+ZhNyVaua9c42xGyknEhdcGqTS+QKz+k1BvRNq18WJ44suypYsZUNlUxZ3hmSJdcU5xqZF0PCqV+zuLIRZ986ys9BV/2l9ttYwIDAQAB";

  /**
   * Keys come in pairs of one private and one public string, grouped under the KEY_GAME_ and
   * KEY_PAY_ prefixes.
   */
  public static final String KEY_PAY_PRIME =
      "YOUR_PAY_PRIVATE_KEY";
  public static final String KEY_PAY_PUBLIC =
      "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA/K7nAQQgHgVEiv4WBQ1McFQVovYNWKNalv8QS5vzg3V/LXl77fEUzwNg6RW11GYQ8zRNU3vCCL7ewcTcT6nGBfrM78B3FAZ0eonesnIRcTniOehu5aR9MfLHTem+rHBWcrTlkfcPoXictqlGjyDE7biIgOCzhmW54tIvuB/CHzMuBA2Rlbii6wytujC9ihBBLsNAzZnBEKwrKfGHqgRes5jmR5XLlEV59VScJCQHjnekLfXiwEVrUTux9wyQdVmGLYoQUSpLkRpLtDDtExqOflRG04mIQ6Mk6kEy8y+jSMmxJlrMACV9Y+oWRLjFcWPDWQxA46viKxk5j7JdRjtIGQIDAQAB";
}
