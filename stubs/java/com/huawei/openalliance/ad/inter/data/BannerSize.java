// Stand-in for the Huawei banner sizes, in dp.
package com.huawei.openalliance.ad.inter.data;

public class BannerSize {
  public static final BannerSize BANNER = new BannerSize(320, 50);

  private final int width;
  private final int height;

  public BannerSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
