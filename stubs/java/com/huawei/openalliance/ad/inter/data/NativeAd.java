// Stand-in for the placeholder native ads that NativeAdLoader serves.
package com.huawei.openalliance.ad.inter.data;

import java.util.List;
import java.util.UUID;

public class NativeAd implements INativeAd {
  private final String uniqueId = UUID.randomUUID().toString();
  private final int creativeType;
  private final String title;
  private final List<ImageInfo> imageInfos;
  private boolean clicked;

  public NativeAd(int creativeType, String title, List<ImageInfo> imageInfos) {
    this.creativeType = creativeType;
    this.title = title;
    this.imageInfos = imageInfos;
  }

  @Override
  public String getUniqueId() {
    return uniqueId;
  }

  @Override
  public int getCreativeType() {
    return creativeType;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public List<ImageInfo> getImageInfos() {
    return imageInfos;
  }

  @Override
  public boolean isClicked() {
    return clicked;
  }

  public void setClicked() {
    clicked = true;
  }
}
