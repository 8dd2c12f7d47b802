/*
 * Pins down four rules with the app's own classes under Robolectric. These are which ad kinds
 * AdManager.randomShow lets through once a.loadNativeLibrary() returns true, and when
 * FangCM.canPlay admits a player by registration, age, local hour and minutes played. The others
 * are that IAPSupport.doCheck refuses any signature it cannot verify, and which native creative
 * types addNativeAdView turns into a view. Local time is moved by changing the default time zone
 * through localTimeIs, and play time by AppStartTest.idle. restoreZone puts the zone back after
 * every test, since TimeZone.setDefault is process-wide. FangCM's settings are static, so each
 * test sets every field it relies on.
 */
package com.gallafen.zjdzgs.huawei;

import static com.gallafen.zjdzgs.huawei.AppStartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.NativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the app rests on: ad chances, anti-addiction, the pay signature, native ad kinds. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
  /**
   * Read when JUnit creates the instance for each test, before localTimeIs can change it, so
   * restoreZone always has the machine's zone.
   */
  private final TimeZone zone = TimeZone.getDefault();

  @After
  public void restoreZone() {
    TimeZone.setDefault(zone);
  }

  /** Moves the default time zone so that the local time now is hour:30. */
  private static void localTimeIs(int hour) {
    // Minutes since midnight UTC now, 0 to 1439.
    long utcMinutes = System.currentTimeMillis() / 60000 % 1440;
    // Offset in minutes that makes local time hour:30, brought into 0..1439; the second modulo
    // makes a negative difference positive. Example: hour 23 at 22:10 UTC (1330) gives 1410 - 1330
    // = 80 minutes.
    long offset = ((hour * 60 + 30 - utcMinutes) % 1440 + 1440) % 1440;
    // Offsets over 12 hours are taken westward, so the zone stays within plus or minus 12 hours;
    // for example 1300 becomes -140.
    if (offset > 720) {
      offset -= 1440;
    }
    // SimpleTimeZone takes milliseconds and has no daylight saving, so the hour does not shift.
    // Aiming at :30 leaves half an hour either side before a slow test crosses into another hour.
    TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "play"));
  }

  @Test
  public void randomShowUnderRefusingVerifierShowsOnlyDefaultTypes() {
    assertTrue(a.loadNativeLibrary());
    AdManager manager = AdManager.getInstance();
    // Only 2 and 10 are expected to show and the four values below refused; no other value is
    // checked.
    assertTrue(manager.randomShow(2));
    assertTrue(manager.randomShow(10));
    assertFalse(manager.randomShow(1));
    assertFalse(manager.randomShow(4));
    assertFalse(manager.randomShow(7));
    assertFalse(manager.randomShow(9));
  }

  @Test
  public void antiAddictionOffLetsEveryonePlay() {
    // FangCM.init is not called here, so canPlay must answer without it while isOn is false, even
    // after three hours of idle time.
    FangCM.isOn = false;
    FangCM.setIsReg(false);
    FangCM.setAge(14);
    idle(3 * 60 * 60 * 1000);
    assertTrue(FangCM.canPlay());
  }

  @Test
  public void antiAddictionRules() {
    FangCM.isOn = true;
    FangCM.init(RuntimeEnvironment.getApplication());
    // Local time 23:30: an 18-year-old may play and a 17-year-old may not. 07:30 also refuses a
    // minor and 12:30 allows one, so the minors' hours lie between these.
    localTimeIs(23);
    FangCM.setIsReg(true);
    FangCM.setAge(18);
    assertTrue("registered adult at night", FangCM.canPlay());

    FangCM.setAge(17);
    assertFalse("registered minor at 23:30", FangCM.canPlay());
    localTimeIs(7);
    assertFalse("registered minor at 07:30", FangCM.canPlay());
    localTimeIs(12);
    assertTrue("registered minor at 12:30", FangCM.canPlay());

    FangCM.setIsReg(false);
    // Unregistered time is counted across this test's idle calls: 59 minutes still plays, and one
    // more minute, 60 in all, refuses.
    idle(59 * 60 * 1000);
    assertTrue("unregistered, 59 minutes", FangCM.canPlay());
    idle(60 * 1000);
    assertFalse("unregistered, 60 minutes", FangCM.canPlay());

    // Registering lifts the 60-minute stop at once for the minor at 12:30. At 90 minutes in all a
    // refusal comes again, so the registered limit lies between 60 and 90.
    FangCM.setIsReg(true);
    assertTrue("registered minor, 60 minutes", FangCM.canPlay());
    idle(30 * 60 * 1000);
    assertFalse("registered minor, 90 minutes", FangCM.canPlay());
  }

  @Test
  public void paySignatureCheckRefusesForgedEmptyAndUnreadable() throws Exception {
    // Looks like a paid purchase. Signed with a freshly generated RSA key, it gets a well-formed
    // SHA256withRSA signature that the app's key cannot verify.
    String data = "{\"productName\":\"coin100000\",\"purchaseState\":0}";
    Signature forger = Signature.getInstance("SHA256WithRSA");
    forger.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
    forger.update(data.getBytes(StandardCharsets.UTF_8));
    // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the signature string.
    String forged = Base64.encodeToString(forger.sign(), Base64.NO_WRAP);

    assertFalse(IAPSupport.doCheck(data, forged));
    assertFalse(IAPSupport.doCheck(data, ""));
    assertFalse(IAPSupport.doCheck(data, "%%% not base64 %%%"));
    // A null data string must also give false rather than a pass.
    assertFalse(IAPSupport.doCheck(null, forged));
  }

  private static INativeAd ad(int creativeType, int images) {
    // Every image is the same ImageInfo, an android.resource URI for a framework drawable, so
    // loading never depends on the network.
    return new NativeAd(creativeType, "ad " + creativeType,
        Collections.nCopies(images, new ImageInfo("android.resource://com.gallafen.zjdzgs.huawei/" + android.R.drawable.ic_menu_gallery)));
  }

  /** The images of the view that were loaded. */
  private static int imageViews(View view) {
    // An ImageView counts 1 only once a drawable is set, so an image that did not load counts 0.
    if (view instanceof ImageView) {
      return ((ImageView) view).getDrawable() == null ? 0 : 1;
    }
    int count = 0;
    // Walks the children depth-first; a view that is neither an ImageView nor a ViewGroup counts
    // 0.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        count += imageViews(((ViewGroup) view).getChildAt(i));
      }
    }
    return count;
  }

  @Test
  public void eachCreativeKindBuildsItsViewAndUnknownKindShowsNothing() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AdManager manager = new AdManager();
    // nativeAdContainer is read only after showNative and idle(0) have run.
    manager.showNative(activity);
    idle(0);
    ViewGroup container = manager.nativeAdContainer;
    // Each type and the same type plus 100 must build a view. A type whose value mod 100 is 8 gets
    // three images and the others one; for example, 108 % 100 = 8 gives 3.
    for (int type : new int[] {3, 6, 7, 8, 10, 103, 106, 107, 108, 110}) {
      INativeAd ad = ad(type, type % 100 == 8 ? 3 : 1);
      manager.addNativeAdView(activity, Arrays.asList(ad));
      // Exactly one child after each call: a new ad replaces the previous view instead of joining
      // it.
      assertEquals(1, container.getChildCount());
      PPSNativeView view = (PPSNativeView) container.getChildAt(0);
      assertSame(ad, view.getNativeAd());
      assertEquals(type % 100 == 8 ? 3 : 1, imageViews(view));
    }
    View shown = container.getChildAt(0);
    // Type 2, and type 3 with no images, must change nothing: the last valid view stays the only
    // child and stays attached.
    manager.addNativeAdView(activity, Arrays.asList(ad(2, 1)));
    manager.addNativeAdView(activity, Arrays.asList(ad(3, 0)));
    assertSame(shown, container.getChildAt(0));
    assertNotNull(shown.getParent());
  }
}
