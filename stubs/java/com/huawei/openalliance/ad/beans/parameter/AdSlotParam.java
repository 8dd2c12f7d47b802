// Stand-in for the Huawei ads slot parameters and their builder.
package com.huawei.openalliance.ad.beans.parameter;

import java.util.List;

public class AdSlotParam {
  private List<String> adIds;

  public List<String> getAdIds() {
    return adIds;
  }

  public static class Builder {
    private final AdSlotParam param = new AdSlotParam();

    public Builder setAdIds(List<String> adIds) {
      param.adIds = adIds;
      return this;
    }

    // The placeholder ads are the same for test and live slots, any device and orientation.
    public Builder setTest(boolean test) {
      return this;
    }

    public Builder setDeviceType(int deviceType) {
      return this;
    }

    public Builder setOrientation(int orientation) {
      return this;
    }

    public AdSlotParam build() {
      return param;
    }
  }
}
