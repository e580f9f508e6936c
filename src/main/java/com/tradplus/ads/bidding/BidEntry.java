/*
 * Holds one auction entry: an optional bid, an entry name and a CPM in cents, read back through
 * the b_2 getters, with the descending-CPM comparison below as its natural order.
 */
package com.tradplus.ads.bidding;

import androidx.annotation.Nullable;

public class BidEntry implements com.facebook.c0.k.b_2, Comparable {
    private double cpmCents;
    @Nullable
    private com.facebook.c0.f.b_2 bid;
    private String entryName;

    /**
     * The bid may be null, as it is for the entries BiddingManager.addBidEntry queues before any
     * bid arrives.
     */
    public BidEntry(@Nullable com.facebook.c0.f.b_2 bid, String entreName, double cpmCents) {
        this.bid = bid;
        this.cpmCents = cpmCents;
        this.entryName = entreName;
    }

    // Orders by descending CPM; never reports equality so equal bids are all kept in a sorted set.
    public int compareCpm(BidEntry entry) {
        return entry.getCPMCents() > getCPMCents() ? 1 : -1;
    }

    @Override
    public int compareTo(Object o) {
        // The argument is cast straight to BidEntry, so every element compared this way must be a
        // BidEntry.
        return compareCpm((BidEntry) o);
    }

    @Nullable
    @Override
    public com.facebook.c0.f.b_2 getBid() {
        return bid;
    }

    @Override
    public double getCPMCents() {
        return cpmCents;
    }

    @Override
    public String getEntryName() {
        return entryName;
    }

}
