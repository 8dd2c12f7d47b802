/*
 * Turns a native ad into a view. Each public method picks an orientation, an image count and an
 * image size in dp for one ad kind. create then lays out the title and up to that many of the ad's
 * images inside a white PPSNativeView, and registers the ad with it. The parent is used only for
 * its Context; the returned view is not added to it. Video and big-image ads share the same
 * layout.
 */
package com.gallafen.zjdzgs.huawei;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.util.List;

/** Builds each kind of native ad's view: a PPSNativeView registered with the ad. */
public class NativeViewFactory {

  public static View createVideoAdView(INativeAd ad, ViewGroup parent) {
    return create(ad, parent, LinearLayout.VERTICAL, 1, 180);
  }

  public static View createBigImgAdView(INativeAd ad, ViewGroup parent) {
    return create(ad, parent, LinearLayout.VERTICAL, 1, 180);
  }

  public static View createSmallImgAdView(INativeAd ad, ViewGroup parent) {
    return create(ad, parent, LinearLayout.HORIZONTAL, 1, 80);
  }

  public static View createThreeImgAdView(INativeAd ad, ViewGroup parent) {
    return create(ad, parent, LinearLayout.VERTICAL, 3, 80);
  }

  public static View createIconAdView(INativeAd ad, ViewGroup parent) {
    return create(ad, parent, LinearLayout.HORIZONTAL, 1, 48);
  }

  /** Vertical: the title above a row of images; horizontal: the image before the title. */
  private static View create(INativeAd ad, ViewGroup parent, int orientation, int images, int imageDp) {
    Context context = parent.getContext();
    boolean vertical = orientation == LinearLayout.VERTICAL;
    // Sizes are converted once with the display density: at density 2.0 the 8 dp padding is 16 px
    // and a 180 dp image is 360 px tall.
    int padding = (int) UiHelper.dp2px(context, 8);
    int imageSize = (int) UiHelper.dp2px(context, imageDp);

    LinearLayout content = new LinearLayout(context);
    content.setOrientation(orientation);
    content.setGravity(Gravity.CENTER_VERTICAL);
    content.setPadding(padding, padding, padding, padding);

    TextView title = new TextView(context);
    title.setText(ad.getTitle());
    title.setTextColor(Color.BLACK);

    LinearLayout row = new LinearLayout(context);
    List<ImageInfo> infos = ad.getImageInfos();
    // The loop stops at the smaller of the count asked for and the images the ad has. A
    // three-image ad with two images shows two, and one with none shows an empty row.
    for (int i = 0; i < images && i < infos.size(); i++) {
      ImageView image = new ImageView(context);
      image.setScaleType(ImageView.ScaleType.CENTER_CROP);
      image.setImageURI(Uri.parse(infos.get(i).getUrl()));
      // In a vertical layout each image gets width 0 and weight 1, so the images share the row's
      // width equally at a fixed height. In a horizontal layout the image is a fixed imageSize
      // square.
      row.addView(image, new LinearLayout.LayoutParams(vertical ? 0 : imageSize, imageSize, vertical ? 1 : 0));
    }

    if (vertical) {
      content.addView(title);
      content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    } else {
      content.addView(row);
      // Width 0 with weight 1 lets the title take whatever width the image leaves.
      content.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    PPSNativeView nativeView = new PPSNativeView(context);
    nativeView.setBackgroundColor(Color.WHITE);
    nativeView.addView(content);
    nativeView.register(ad);
    return nativeView;
  }
}
