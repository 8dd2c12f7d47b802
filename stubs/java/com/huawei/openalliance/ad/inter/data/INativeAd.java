// Stand-in for a Huawei native ad.
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
  String getUniqueId();

  int getCreativeType();

  String getTitle();

  List<ImageInfo> getImageInfos();

  boolean isClicked();
}
