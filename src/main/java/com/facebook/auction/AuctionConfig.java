/*
 * Holds the auction timeout in milliseconds: 10000 by default, replaced by the integer
 * "timeout_ms" under the "auction" object of the bidding configuration JSON.
 */
package com.facebook.auction;

import android.text.TextUtils;

import com.facebook.bidding.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AuctionConfig {
  private int timeoutMs = 10000;

  public int getTimeoutMs() {
    return timeoutMs;
  }

  public AuctionConfig(String configString) {
    if (TextUtils.isEmpty(configString)) {
      Logger.debug("AuctionConfig", "Empty configuration");
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(configString);
      JSONObject configJSON = jsonObject.optJSONObject("auction");

      // Malformed JSON or a non-integer value is only logged, and the default stays.
      if (configJSON != null && configJSON.has("timeout_ms")) {
        this.timeoutMs = configJSON.getInt("timeout_ms");
      }
    } catch (JSONException e) {
      Logger.error("AuctionConfig", "Failed to parse configuration.", e);
    }
  }
}
