/*
 * Requests bids from every bidder in parallel on the bidder executor and keeps whatever arrives
 * within the auction timeout. runAuction submits one FutureTask per bidder and waits on a latch
 * that each task releases when it finishes. collectBids then sorts each future into success, no
 * bid, exception or timeout, records it in one AuctionReporter and returns the non-null bids. The
 * calling thread blocks for at most the timeout.
 */
package com.facebook.auction;

import android.util.Pair;

import androidx.annotation.WorkerThread;

import com.facebook.bidding.bid.Bid;
import com.facebook.bidding.bidder.Bidder;
import com.facebook.bidding.logging.AuctionReporter;
import com.facebook.bidding.logging.Logger;
import com.facebook.bidding.util.TaskExecutors;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

class AuctionRunner {

  protected static List<Bid> executeAuction(
      String auctionId, List<Bidder> bidders, AuctionConfig auctionConfig) {
    // Shuffles the caller's list in place, so bidders are submitted in a different order each
    // auction.
    Collections.shuffle(bidders);
    HashMap<Bidder, Future<Pair<Bid, Long>>> futures =
        runAuction(bidders, auctionId, auctionConfig);
    return collectBids(futures, auctionId);
  }

  protected static void recordStatus(
      AuctionReporter reporter, String auctionId, String bidder, String status) {
    reporter.setAuctionId(auctionId);
    reporter.setBidderStatus(bidder, status);
  }

  private static HashMap<Bidder, Future<Pair<Bid, Long>>> runAuction(
      List<Bidder> bidders, final String auctionId, AuctionConfig auctionConfig) {
    HashMap<Bidder, Future<Pair<Bid, Long>>> futures = new HashMap<>();
    // With no bidders the latch starts at zero and await returns at once.
    int count = bidders.size();
    // One count per bidder, counted down once that bidder's task has completed, even by exception.
    final CountDownLatch latch = new CountDownLatch(count);
    for (final Bidder bidder : bidders) {
      FutureTask<Pair<Bid, Long>> future =
          new FutureTask<Pair<Bid, Long>>(
              new Callable<Pair<Bid, Long>>() {
                @Override
                public Pair<Bid, Long> call() {
                  Long timerStart = System.currentTimeMillis();
                  Bid response = bidder.requestBid(auctionId);
                  Long timeTaken = System.currentTimeMillis() - timerStart;
                  return new Pair<Bid, Long>(response, timeTaken);
                }
              }) {
            @Override
            protected void done() {
              // Counted down after the future is done, so it is seen as done when await returns.
              latch.countDown();
            }
          };
      TaskExecutors.bidderExecutor.submit(future);
      futures.put(bidder, future);
    }
    try {
      // Returns when all bidders have finished or the timeout passes, whichever comes first. For
      // example, with the default 10000 ms and one bidder that hangs, this waits the full 10000 ms
      // even if the others are done. The boolean result is unused because collectBids checks each
      // future itself.
      latch.await(auctionConfig.getTimeoutMs(), TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      Logger.debug(
          "AuctionRunner",
          "Auction ID: "
              + auctionId
              + " timed out after "
              + auctionConfig.getTimeoutMs()
              + "ms");
    }
    return futures;
  }

  @WorkerThread
  private static List<Bid> collectBids(
      HashMap<Bidder, Future<Pair<Bid, Long>>> futures, String auctionId) {

    List<Bid> completedBidList = new LinkedList<Bid>();
    AuctionReporter reporter = new AuctionReporter();
    // HashMap order is unspecified, so bidders are not reported in submission order.
    for (Map.Entry<Bidder, Future<Pair<Bid, Long>>> entry : futures.entrySet()) {
      Bidder bidder = entry.getKey();
      Future<Pair<Bid, Long>> future = entry.getValue();
      if (future.isDone()) {
        try {
          // An exception thrown by requestBid arrives here wrapped in an ExecutionException and
          // goes to recordException.
          Bid response = future.get().first;
          if (response == null) {
            recordError(reporter, auctionId, bidder.getBidderName(), "No bid");
          } else {
            completedBidList.add(response);
            recordSuccess(
                reporter,
                auctionId,
                bidder.getBidderName(),
                response.getCpmCents(),
                future.get().second);
          }
        } catch (Exception e) {
          recordException(reporter, auctionId, bidder.getBidderName(), e);
        }
      } else {
        recordTimeout(reporter, auctionId, bidder.getBidderName());
        // Interrupts the bidder's thread if its request is still running.
        future.cancel(true);
      }
    }
    // Called once, after every bidder has a recorded status.
    reporter.flush();
    return completedBidList;
  }

  /**
   * Latency comes from the task's own timer, so it leaves out time spent waiting in the bidder
   * executor's queue.
   */
  protected static void recordSuccess(
      AuctionReporter reporter, String auctionId, String bidderName, double cpmCents, long timeTakenMs) {
    reporter.setBidderCpm(bidderName, cpmCents);
    reporter.setBidderLatency(bidderName, timeTakenMs);
    recordStatus(reporter, auctionId, bidderName, "success");
    Logger.debug("AuctionRunner", bidderName + " succeeded to get a bid. CPM cents: " + cpmCents);
  }

  protected static void recordTimeout(AuctionReporter reporter, String auctionId, String bidderName) {
    recordStatus(reporter, auctionId, bidderName, "timeout");
    Logger.debug("AuctionRunner", bidderName + " timed out while getting a bid.");
  }

  protected static void recordError(
      AuctionReporter reporter, String auctionId, String bidderName, String message) {
    reporter.setBidderError(bidderName, message);
    recordStatus(reporter, auctionId, bidderName, "error");
    Logger.debug("AuctionRunner", bidderName + " failed to get bid.");
  }

  protected static void recordException(
      AuctionReporter reporter, String auctionId, String bidderName, Exception e) {
    reporter.setBidderError(bidderName, e.getMessage());
    recordStatus(reporter, auctionId, bidderName, "error");
    Logger.error("AuctionRunner", bidderName + " failed to get bid. Got exception", e);
  }
}
