/*
 * Adapts one remote bid endpoint to the BidderWithNotifier contract. requestBid turns the
 * Builder's settings into a payload through PayloadBuilder, posts it to the configured URL and
 * turns the reply into a BidResponse through BidBuilder. Each request id gets its own Notifier,
 * which is stored before the HTTP call and given the parsed bid afterwards, so notifyWinner can
 * send the matching URL for that auction. requestBid writes the current request id into the
 * Builder before the payload is built.
 */
package com.facebook.applovin.bidder;

import com.facebook.bidding.bid.AdFormat;
import com.facebook.bidding.bid.AuctionType;
import com.facebook.bidding.bid.Bid;
import com.facebook.bidding.bidder.Bidder;
import com.facebook.bidding.bidder.BidderWithNotifier;
import com.facebook.bidding.http.client.HttpClient;
import com.facebook.bidding.logging.Logger;
import com.facebook.bidding.settings.BiddingSettings;
import com.facebook.bidding.util.TrackingUtils;
import com.facebook.bidding.waterfall.WaterfallEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ApplovinBidder implements BidderWithNotifier {
  private final ApplovinConfig config;
  public static String bidderName = "APPLOVIN_BIDDER";
  /**
   * Keyed by request id. It is synchronized because requestBid runs on bidder threads while
   * notifications arrive from the auction executor. This class adds entries and never removes
   * them.
   */
  private Map<String, Notifier> notifiers;
  protected final Builder builder;

  @Override
  public void notifyWinner(String placementId, WaterfallEntry entry, String requestId) {
    // A request id that never went through requestBid has no notifier; the Throwable is created
    // only so the log carries a stack trace.
    Notifier notifier = notifiers.get(requestId);
    if (notifier != null) {
      notifier.sendNotification(placementId, entry);
    } else {
      Logger.error(
          "AppLovinBidder",
          "Applovin Bidder did not get to initialize notifier",
          new Throwable());
    }
  }

  @Override
  public void notifyLoss(String placementId, WaterfallEntry entry, String requestId) {}

  @Override
  public String getBidderName() {
    return bidderName;
  }

  @Override
  public Bid requestBid(String requestId) {
    // Registered before the network call, so a notifier exists even when the post or parsing gives
    // no bid; its bid then stays null and it sends nothing.
    notifiers.put(requestId, new Notifier());
    builder.setRequestId(requestId);
    // Taken before the payload is built, so the logged duration covers both building and posting.
    long timeBeforeCall = System.currentTimeMillis();
    String payload = PayloadBuilder.buildPayload(builder);
    BidResponse bid =
        BidBuilder.parseResponse(
            HttpClient.post(this.config.getBidUrl(), builder.getTimeoutMs(), payload),
            timeBeforeCall);
    // bid is null here when the response was null or had an empty body.
    notifiers.get(requestId).setBid(bid);
    return bid;
  }

  private ApplovinBidder(Builder builder) {
    this.builder = builder;
    notifiers = Collections.synchronizedMap(new HashMap<String, Notifier>());
    this.config = new ApplovinConfig(BiddingSettings.getConfiguration());
  }

  public static class Builder {
    private final AuctionType bidType = AuctionType.FIRST_PRICE;
    private String requestId;
    private boolean coppa;
    private boolean lossEnabled;
    private AdFormat impression;
    private String buyerUid;
    private String publisherId;
    private String platformId;

    public Builder(String publisherId, String platformId, AdFormat impression, String buyerUid) {
      this.publisherId = publisherId;
      this.platformId = platformId;
      this.impression = impression;
      this.buyerUid = buyerUid;
    }

    public Bidder build() {
      return new ApplovinBidder(this);
    }

    protected AdFormat getImpression() {
      return impression;
    }

    protected String getPublisherId() {
      return publisherId;
    }

    protected String getRequestId() {
      return requestId;
    }

    protected AuctionType getBidType() {
      return bidType;
    }

    protected String getBuyerUid() {
      return buyerUid;
    }

    protected boolean isCoppa() {
      return coppa;
    }

    /**
     * True when the lossEnabled flag is set or the platform reports do-not-track; PayloadBuilder
     * sends it as device.dnt 1 or 0.
     */
    protected boolean isDntEnabled() {
      return lossEnabled || TrackingUtils.isDoNotTrackEnabled(BiddingSettings.getContext());
    }

    protected String getPlatformId() {
      return platformId;
    }

    protected Builder setRequestId(String requestId) {
      this.requestId = requestId;
      return this;
    }

    protected String getImpressionType() {
      return "AppLovin Ad Impression";
    }

    /**
     * Used both as the HTTP post timeout and as the tmax value in the payload.
     */
    protected int getTimeoutMs() {
      return 1000;
    }
  }
}
