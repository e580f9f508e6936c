/*
 * Runs one auction over a set of bidders and merges their bids into a copy of the caller's
 * waterfall. startAuction moves the work onto the auction executor, where AuctionRunner collects
 * bids within the configured timeout. The listener receives the copy with the bids inserted, while
 * a second queued task passes the highest-CPM bidder entry to every notifier-capable bidder and to
 * event logging. notifyLoser passes a given entry to the same bidders, and each instance may be
 * started only once.
 */
package com.facebook.auction;

import com.facebook.bidding.bid.Bid;
import com.facebook.bidding.bid.BidderNames;
import com.facebook.bidding.bidder.Bidder;
import com.facebook.bidding.bidder.BidderWithNotifier;
import com.facebook.bidding.events.logging.EventLogBidder;
import com.facebook.bidding.logging.Logger;
import com.facebook.bidding.settings.BiddingSettings;
import com.facebook.bidding.util.AuctionIdGenerator;
import com.facebook.bidding.util.TaskExecutors;
import com.facebook.bidding.waterfall.Waterfall;
import com.facebook.bidding.waterfall.WaterfallEntry;

import java.util.LinkedList;
import java.util.List;

public class Auction {
  /**
   * Shared with the Builder, and shuffled in place by AuctionRunner on each run.
   */
  private List<Bidder> bidders;
  /**
   * Also used as the request id each bidder receives and as the key for event logging.
   */
  private final String auctionId;
  private String placementId;

  private final AuctionConfig auctionConfig;
  private boolean started = false;

  private Auction(List<Bidder> bidders, String placementId) {
    this.bidders = bidders;
    this.auctionId = AuctionIdGenerator.generate();
    this.placementId = placementId;
    this.auctionConfig = new AuctionConfig(BiddingSettings.getConfiguration());
  }
  public void startAuction(final Waterfall waterfall, final AuctionListener listener) {
    // started is set only after the task is queued, so a second call throws here even while the
    // first auction is still running.
    if (started) {
      IllegalStateException e =
          new IllegalStateException(
              "You should not call startAuction more than once on a given instance. Create a "
                  + "new instance of Auction and run startAuction.");
      Logger.error("Auction", "Failed to get AdvertisingIdClient: ", e);
      throw e;
    }
    Logger.debug("Auction", "Auction started. Auction ID: " + auctionId);
    TaskExecutors.auctionExecutor.execute(
        new Runnable() {
          @Override
          public void run() {

            long timeBeforeAuction = System.currentTimeMillis();
            // Bids go into a copy, so the caller's waterfall is left unchanged.
            final Waterfall copy = waterfall.createWaterfallCopy();

            List<Bid> auctionResult =
                AuctionRunner.executeAuction(auctionId, bidders, auctionConfig);
            for (Bid bid : auctionResult) {
              copy.insert(bid);
            }

            long auctionFinish = System.currentTimeMillis();
            Logger.debug("Auction", "Auction finished after " + (auctionFinish - timeBeforeAuction) + "ms");

            // Queued rather than run inline, so the listener is called without waiting for these
            // notifications.
            TaskExecutors.auctionExecutor.execute(new Runnable() {
              @Override
              public void run() {
                // Highest-CPM entry among the bidder entries of the waterfall
                WaterfallEntry mask_entry = null;

                for (WaterfallEntry entry : copy.entries())
                {
                  if ( BidderNames.isBidder(entry.getEntryName()) ) {

                    // The strict comparison keeps the first of several equal-CPM entries.
                    // mask_entry stays null when the waterfall has no bidder entries, and that
                    // null is passed on.
                    if ( mask_entry == null  || mask_entry.getCPMCents() < entry.getCPMCents())
                      mask_entry = entry;
                  }
                }

                boolean hasEventLogger = false;
                // When the list holds an EventLogBidder, logging is left to that bidder; otherwise
                // the auction logs the result itself.
                for (Bidder bidder : bidders) {
                  if (bidder instanceof BidderWithNotifier) {
                    ((BidderWithNotifier)bidder).notifyLoss(placementId, mask_entry, auctionId);
                  }
                  if (bidder instanceof EventLogBidder) {
                    hasEventLogger = true;
                  }
                }
                if (!hasEventLogger) {
                  EventLogBidder.forAuction(auctionId).logWinner(placementId, mask_entry);
                }
              }
            });
            // Runs on the auction executor thread, not on the thread that called startAuction.
            listener.onAuctionCompleted(copy);
          }
        });
    started = true;
  }

  /**
   * Runs asynchronously. ApplovinBidder's notifyWinner sends its win URL when the entry is its own
   * and its loss URL otherwise.
   */
  public void notifyLoser(final WaterfallEntry copy)
  {
    TaskExecutors.auctionExecutor.execute(
            new Runnable() {
              @Override
              public void run() {
                boolean hasEventLogger = false;
                for (Bidder bidder : bidders) {
                  if (bidder instanceof BidderWithNotifier) {
                    ((BidderWithNotifier)bidder).notifyWinner(placementId, copy, auctionId);
                  }
                  if (bidder instanceof EventLogBidder) {
                    hasEventLogger = true;
                  }
                }
                if (!hasEventLogger) {
                  EventLogBidder.forAuction(auctionId).logLoser(placementId, copy);
                }
              }
            });
  }

  public static class Builder {
    private List<Bidder> bidders = new LinkedList<>();
    private String placementId = "";


    public Builder addBidder(Bidder bidder) {
      // Null bidders are dropped rather than added.
      if (bidder != null) {
        bidders.add(bidder);
      }
      return this;
    }

    public Auction build() {
      return new Auction(bidders, placementId);
    }
  }
}
