// Stand-in for the HMS players client: the signed-in account's player and its play sessions.
package com.huawei.hms.jos.games;

import android.os.SystemClock;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayersClient {
  /** The status of a call made without a signed-in account. */
  public static final int NOT_SIGNED_IN = 7018;
  /** Start of each session, by its transaction id. */
  private static final Map<String, Long> sessionStarts = new HashMap<>();

  private final AuthHuaweiId huaweiId;

  PlayersClient(AuthHuaweiId huaweiId) {
    this.huaweiId = huaweiId;
  }

  public Task<Player> getCurrentPlayer() {
    if (huaweiId == null) {
      return Task.failure(new ApiException(new Status(NOT_SIGNED_IN)));
    }
    return Task.success(new Player(huaweiId.getOpenId()));
  }

  public Task<String> submitPlayerEvent(String playerId, String id, String eventType) {
    if (huaweiId == null) {
      return Task.failure(new ApiException(new Status(NOT_SIGNED_IN)));
    }
    String transactionId = id;
    if ("GAMEBEGIN".equals(eventType)) {
      transactionId = UUID.randomUUID().toString();
      sessionStarts.put(transactionId, SystemClock.elapsedRealtime());
    } else {
      sessionStarts.remove(id);
    }
    try {
      return Task.success(new JSONObject().put("transactionId", transactionId).toString());
    } catch (JSONException e) {
      return Task.failure(e);
    }
  }

  public Task<PlayerExtraInfo> getPlayerExtraInfo(String sessionId) {
    if (huaweiId == null) {
      return Task.failure(new ApiException(new Status(NOT_SIGNED_IN)));
    }
    Long start = sessionStarts.get(sessionId);
    // The stub works out minutes from a start time it keeps in process memory, so an unknown
    // session id or a restarted app gives 0, while HMS gets the duration from its servers.
    long minutes = start == null ? 0 : (SystemClock.elapsedRealtime() - start) / 60000;
    return Task.success(new PlayerExtraInfo(huaweiId.isRealName(), huaweiId.isAdult(),
        huaweiId.getOpenId(), (int) minutes));
  }
}
