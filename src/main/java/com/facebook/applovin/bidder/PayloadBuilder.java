/*
 * Serializes an ApplovinBidder.Builder into the JSON bid request body. The body holds the request
 * id, one impression built from the AdFormat, the publisher id, dnt and coppa as 1 or 0, the
 * auction type, tmax, the platform id and the buyer uid. buildFormatObject supplies the size and
 * type object, once for the format's primary key and again for its secondary key when there is
 * one.
 */
package com.facebook.applovin.bidder;

import com.facebook.bidding.bid.AdFormat;
import com.facebook.bidding.logging.Logger;
import com.facebook.bidding.settings.BiddingSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayloadBuilder {
  protected static String buildPayload(ApplovinBidder.Builder builder) {
    JSONObject jsonObj = new JSONObject();
    try {
      jsonObj.put("id", builder.getRequestId());
      jsonObj.put("imp", buildImpressions(builder));
      jsonObj.put(
          "app",
          new JSONObject().put("publisher", new JSONObject().put("id", builder.getPublisherId())));
      jsonObj.put("device", new JSONObject().put("dnt", builder.isDntEnabled() ? 1 : 0));
      jsonObj.put("regs", new JSONObject().put("coppa", builder.isCoppa() ? 1 : 0));
      jsonObj.put("at", builder.getBidType().getValue());
      jsonObj.put("tmax", builder.getTimeoutMs());
      jsonObj.put("ext", new JSONObject().put("platformid", builder.getPlatformId()));
      jsonObj.put("user", new JSONObject().put("buyeruid", builder.getBuyerUid()));
    } catch (JSONException e) {
      Logger.error("ApplovinBidderPayloadBuilder", "Creating Applovin Bidder Payload failed", e);
    }
    String result = jsonObj.toString();
    Logger.debug("ApplovinBidderPayloadBuilder", "Bid request for Applovin: " + result);
    return result;
  }

  private static JSONObject buildFormatObject(AdFormat format, String fallbackKey)
      throws JSONException {
    JSONObject result =
        new JSONObject()
            .put("h", format.getHeight(BiddingSettings.getContext()))
            .put("w", format.getWidth(BiddingSettings.getContext()));
    // An empty ext type leaves ext out. Otherwise the ext key is the format key plus "type", so a
    // key k gives {"ext": {"ktype": ...}}.
    if (!format.getExtType().isEmpty()) {
      result.put("ext", new JSONObject().put(fallbackKey + "type", format.getExtType()));
    }
    return result;
  }

  private static JSONArray buildImpressions(ApplovinBidder.Builder builder) throws JSONException {
    AdFormat format = builder.getImpression();
    JSONObject jsonObj =
        new JSONObject()
            .put("id", builder.getImpressionType())
            .put("instl", format.getInterstitial())
            .put(format.getFormatKey(), buildFormatObject(format, format.getFormatKey()));
    // Both objects carry the same width, height and ext type; only the key and the ext key name
    // differ.
    if (!format.getSecondaryFormatKey().isEmpty()) {
      jsonObj.put(format.getSecondaryFormatKey(), buildFormatObject(format, format.getSecondaryFormatKey()));
    }
    // The imp array always holds exactly one element.
    return new JSONArray().put(jsonObj);
  }
}
