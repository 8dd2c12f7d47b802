// Stand-in for the HMS in-app purchase client: a billing service that answers unpaid. It holds no
// store key, so the payment data it answers carries no valid signature.
package com.huawei.hms.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IapClient {
  /** The pay page; it answers returnCode, inAppPurchaseData and inAppDataSignature. */
  public static final String PAY_ACTION = "com.huawei.hms.iap.PAY";
  /** The page on which the user settles a failed call, such as an unsigned agreement. */
  public static final String RESOLVE_ACTION = "com.huawei.hms.iap.RESOLVE";

  /** The store's answer to isEnvReady, 0 when ready; only a test sets an error code. */
  public static int envReadyStatus = 0;
  /** The store's answer to createPurchaseIntentWithPrice, 0 when it opens the pay page. */
  public static int purchaseIntentStatus = 0;
  /** Paid, unconsumed purchases and their signatures; none unless a test adds one. */
  public static final List<String> ownedPurchases = new ArrayList<>();
  public static final List<String> ownedSignatures = new ArrayList<>();

  private final Activity activity;

  IapClient(Activity activity) {
    this.activity = activity;
  }

  public Task<IsEnvReadyResult> isEnvReady() {
    if (envReadyStatus != 0) {
      return Task.failure(new IapApiException(new Status(envReadyStatus)));
    }
    return Task.success(new IsEnvReadyResult());
  }

  public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
    if (purchaseIntentStatus != 0) {
      return Task.failure(new IapApiException(
          new Status(purchaseIntentStatus, page(new Intent(RESOLVE_ACTION)))));
    }
    try {
      String paymentData = new JSONObject()
          .put("orderId", UUID.randomUUID().toString())
          .put("productId", req.getProductId())
          .put("productName", req.getProductName())
          .put("amount", req.getAmount())
          .put("currency", req.getCurrency())
          .put("country", req.getCountry())
          .put("priceType", req.getPriceType())
          .toString();
      Status status = new Status(0, page(new Intent(PAY_ACTION).putExtra("paymentData", paymentData)));
      return Task.success(new PurchaseIntentResult(status, paymentData, ""));
    } catch (JSONException e) {
      return Task.failure(e);
    }
  }

  private PendingIntent page(Intent intent) {
    return PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
  }

  public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
    if (data == null) {
      return null;
    }
    return new PurchaseResultInfo(data.getIntExtra("returnCode", -1),
        data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
  }

  public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
    return Task.success(new OwnedPurchasesResult(
        new ArrayList<>(ownedPurchases), new ArrayList<>(ownedSignatures)));
  }

  public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
    for (int i = 0; i < ownedPurchases.size(); i++) {
      try {
        if (new InAppPurchaseData(ownedPurchases.get(i)).getPurchaseToken()
            .equals(req.getPurchaseToken())) {
          ownedPurchases.remove(i);
          ownedSignatures.remove(i);
          return Task.success(new ConsumeOwnedPurchaseResult("consumed"));
        }
      } catch (JSONException e) {
        // not a purchase this token names
      }
    }
    return Task.success(new ConsumeOwnedPurchaseResult("no owned purchase with this token"));
  }
}
