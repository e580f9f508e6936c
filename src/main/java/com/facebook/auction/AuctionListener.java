/*
 * Callback that receives the waterfall copy once one auction's bids are inserted.
 */
package com.facebook.auction;

import com.facebook.bidding.waterfall.Waterfall;

public interface AuctionListener {
  public void onAuctionCompleted(Waterfall adWaterfall);
}
