// Stand-in for the HMS purchase request with a price set by the app.
package com.huawei.hms.iap.entity;

public class PurchaseIntentWithPriceReq {
  private int priceType;
  private String productName;
  private String productId;
  private String amount;
  private String currency;
  private String country;

  public int getPriceType() {
    return priceType;
  }

  public void setPriceType(int priceType) {
    this.priceType = priceType;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }
}
