/*
 * Holds the bid endpoint URL: a built-in default, replaced by the string "bid_url" under the
 * "applovin" object of the shared bidding configuration JSON.
 */
package com.facebook.applovin.bidder;

import android.text.TextUtils;

import com.facebook.bidding.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ApplovinConfig {
  private String bidUrl = "https://a.applovin.com/header/facebook";

  public String getBidUrl() {
    return bidUrl;
  }
  public ApplovinConfig(String configString) {
    // A null or empty configuration keeps the default. Malformed JSON or a missing object or key
    // also keeps it, because the exception is only logged.
    if (TextUtils.isEmpty(configString)) {
      Logger.debug("ApplovinConfig", "Empty configuration");
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(configString);
      JSONObject configJSON = jsonObject.optJSONObject("applovin");

      if (configJSON != null && configJSON.has("bid_url")) {
        this.bidUrl = configJSON.getString("bid_url");
      }
    } catch (JSONException e) {
      Logger.error("ApplovinConfig", "Failed to parse configuration.", e);
    }
  }
}
