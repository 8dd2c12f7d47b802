/*
 * Checks the signature that comes with purchase data against the public key in Constants, and
 * builds the request that opens a purchase page with a price set by the app.
 */
package com.gallafen.zjdzgs.huawei;

import android.util.Base64;
import android.util.Log;

import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class IAPSupport {
  private static final String TAG = "IAPSupport";

  /** 校验支付数据的签名（SHA256WithRSA，公钥 Constants.KEY_PAY_PUBLIC） */
  public static boolean doCheck(String content, String sign) {
    // Every failure lands in the catch and yields false, whether a malformed key, bad Base64 text
    // or a null argument, so a broken check reads the same as a bad signature.
    try {
      byte[] key = Base64.decode(Constants.KEY_PAY_PUBLIC, Base64.DEFAULT);
      PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
      Signature signature = Signature.getInstance("SHA256WithRSA");
      signature.initVerify(publicKey);
      signature.update(content.getBytes(Charset.forName("UTF-8")));
      return signature.verify(Base64.decode(sign, Base64.DEFAULT));
    } catch (Exception e) {
      Log.e(TAG, "doCheck failed: " + e);
      return false;
    }
  }

  /** 带价格的消耗型商品购买请求 */
  public static PurchaseIntentWithPriceReq createGetBuyIntentWithPriceReq(String productName, String amount) {
    // The product name doubles as the product id. The amount is passed through as text, and
    // currency and country are fixed, so the price is always in CNY.
    PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
    req.setPriceType(0);
    req.setProductName(productName);
    req.setProductId(productName);
    req.setAmount(amount);
    req.setCurrency("CNY");
    req.setCountry("CN");
    return req;
  }
}
