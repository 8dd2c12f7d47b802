// Stand-in for the HMS request of owned purchases.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
  /** The stand-in's purchases are all consumable, the only price type the app asks for. */
  public void setPriceType(int priceType) {
  }
}
