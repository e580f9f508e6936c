/*
 * Parses a bid reply body into the Bid values the auction reads. It takes the first bid of the
 * first seatbid, keeps its win and loss URLs for Notifier and converts price to cents. All parsing
 * happens once in the constructor; the getters only return stored fields.
 */
package com.facebook.applovin.bidder;

import com.facebook.bidding.bid.Bid;
import com.facebook.bidding.http.response.HttpResponse;
import com.facebook.bidding.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class BidResponse implements Bid {
  private double cpmCents;
  private String adMarkup = "";
  private String placementId = "";
  private String currency = "";
  private String lossUrl = "";
  private String winUrl = "" ;

  public String getLossUrl() {
    return lossUrl;
  }
  public String getWinUrl() {
    return winUrl;
  }

  @Override
  public String getBidder()
  {
    return ApplovinBidder.bidderName;
  }
  @Override
  public String getPlacementId() {
    return placementId;
  }

  @Override
  public double getCpmCents() {
    return cpmCents;
  }

  @Override
  public String getAdMarkup() {
    return adMarkup;
  }

  @Override
  public String getCurrency() {
    return currency;
  }

  protected BidResponse(HttpResponse httpResponse) {
    try {
      JSONArray seatbidArray = new JSONObject(httpResponse.getBody()).getJSONArray("seatbid");
      JSONObject bidBody = seatbidArray.getJSONObject(0).getJSONArray("bid").getJSONObject(0);

      lossUrl = bidBody.getString("lurl");
      winUrl = bidBody.getString("nurl");
      adMarkup = bidBody.getString("adm");
      // price is in currency units, so a price of 1.25 becomes 125.0 cents.
      cpmCents = 100 * bidBody.getDouble("price");
      placementId = "";
      currency = "USD";
    } catch (Exception e) {
      Logger.error("ApplovinBid", "Failed to parse response body", e);
    }
  }
}
