/*
 * Sends the post-auction notification for one bid. buildNotificationUrl picks the bid's win URL
 * when the given entry belongs to this bidder, otherwise its loss URL with an outbid reason, and
 * then fills in the price; sendNotification issues a GET to the result. setBid must be called
 * first: until then, and whenever the bid's URLs are empty, no request is made.
 */
package com.facebook.applovin.bidder;

import android.text.TextUtils;

import com.facebook.bidding.bidder.AuctionLossReason;
import com.facebook.bidding.bidder.BidNotifier;
import com.facebook.bidding.http.client.HttpClient;
import com.facebook.bidding.http.response.HttpResponse;
import com.facebook.bidding.logging.Logger;
import com.facebook.bidding.waterfall.WaterfallEntry;

class Notifier implements BidNotifier {
  private BidResponse bid;
  private int getNotifyTimeout() {
    return 2000;
  }

  protected void setBid(BidResponse appLovinBid) {
    bid = appLovinBid;
  }

  @Override
  public void sendNotification(String placementId, WaterfallEntry winner) {
    String url = buildNotificationUrl(winner);
    // Covers both a null bid and a bid whose parsing failed, since that bid's URLs stay empty.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // The result is only logged; a null response or error status is not retried.
    HttpResponse httpResponse = HttpClient.get(url, this.getNotifyTimeout());
    Logger.debug(
        "ApplovinNotifier",
        "Applovin notified with http status "
            + (httpResponse == null ? "null" : httpResponse.getStatusCode()));
  }

  @Override
  public void sendLossNotification(String placementId, WaterfallEntry winner)
  {
  }

  protected String buildNotificationUrl(WaterfallEntry winner) {
    if (bid == null) {
      return "";
    }
    // A winning Applovin entry uses the win URL; anything else reports an outbid loss.
    String nvurl;
    if (winner != null && ApplovinBidder.bidderName.equals(winner.getEntryName())) {
      nvurl = bid.getWinUrl();
    } else {
      nvurl = bid.getLossUrl().replace("${AUCTION_LOSS}", AuctionLossReason.OUTBID.getCode());
    }
    // With a null entry the price macro stays in the URL. For example, an entry at 250 CPM cents
    // replaces ${AUCTION_PRICE} with "2.5".
    String url =
        winner == null
            ? nvurl
            : nvurl.replace(
                "${AUCTION_PRICE}", Double.toString(winner.getCPMCents() / 100.0));
    return url;
  }
}
