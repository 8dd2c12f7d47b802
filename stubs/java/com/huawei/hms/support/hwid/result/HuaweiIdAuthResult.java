// Stand-in for the sign-in page's result. Its JSON:
// {"statusCode":0,"account":{"openId":"...","displayName":"...","realName":true,"adult":true}}
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
  private Status status;
  private AuthHuaweiId huaweiId;

  public HuaweiIdAuthResult fromJson(String json) throws JSONException {
    JSONObject result = new JSONObject(json);
    status = new Status(result.getInt("statusCode"));
    JSONObject account = result.optJSONObject("account");
    if (account != null) {
      huaweiId = new AuthHuaweiId(account.getString("openId"), account.optString("displayName"),
          account.optBoolean("realName"), account.optBoolean("adult"));
    }
    return this;
  }

  public Status getStatus() {
    return status;
  }

  public AuthHuaweiId getHuaweiId() {
    return huaweiId;
  }
}
