// Stand-in for the HMS answer to a consume request.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
  private final String errMsg;

  public ConsumeOwnedPurchaseResult(String errMsg) {
    this.errMsg = errMsg;
  }

  public String getErrMsg() {
    return errMsg;
  }
}
