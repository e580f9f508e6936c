/*
 * Turns the raw HTTP reply to a bid request into a BidResponse or null, logging the status and
 * elapsed time. A null response and a null or empty body both give null, which AuctionRunner
 * records as no bid. Any non-empty body goes to BidResponse whatever the status code.
 */
package com.facebook.applovin.bidder;

import com.facebook.bidding.http.client.HttpStatus;
import com.facebook.bidding.http.response.HttpResponse;
import com.facebook.bidding.logging.Logger;

class BidBuilder {
  protected static BidResponse parseResponse(HttpResponse httpResponse, long timeBeforeCall) {
    BidResponse result = null;
    if (httpResponse == null) {
      Logger.debug("ApplovinBidBuilder", "Got empty http response");
    } else {
      // Elapsed time is measured now against timeBeforeCall, so it covers the whole round trip up
      // to this point.
      Logger.debug("ApplovinBidBuilder", buildLogMessage(httpResponse.getStatusCode(), timeBeforeCall));
      String body = httpResponse.getBody();
      if (body == null || body.isEmpty()) {
        Logger.error(
            "ApplovinBidBuilder",
            HttpStatus.fromCode(httpResponse.getStatusCode()).getMessage());
      } else {
        Logger.debug("ApplovinBidBuilder", "Bid response from Applovin: " + body);
        result = new BidResponse(httpResponse);
      }
    }
    return result;
  }
  private static String buildLogMessage(int statusCode, long timeBeforeCall) {
    StringBuilder messageBuilder = new StringBuilder();
    messageBuilder.append("Bid request for Applovin finished. HTTP status: " + statusCode + ". ");
    messageBuilder.append("Time taken: " + (System.currentTimeMillis() - timeBeforeCall) + "ms");
    return messageBuilder.toString();
  }
}
