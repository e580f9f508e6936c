/*
 * Keeps auction entries in a TreeSet ordered by BidEntry's descending-CPM comparison, which never
 * returns 0, so entries with equal CPM are all kept; entries() returns this same set.
 */
package com.tradplus.ads.bidding;

import java.util.SortedSet;
import java.util.TreeSet;

public class SortedBidEntries implements com.facebook.c0.k.a_2 {

    SortedSet<com.facebook.c0.k.b_2> sortedEntries = new TreeSet<>();

    @Override
    public com.facebook.c0.k.a_2 createWaterfallCopy() {
        // The copy is a new set holding the same entry objects, so inserts into either set do not
        // reach the other.
        SortedBidEntries bidEntries = new SortedBidEntries();
        for (com.facebook.c0.k.b_2 entry : sortedEntries) {
            bidEntries.insert(entry);
        }
        return bidEntries;
    }

    @Override
    public Iterable<com.facebook.c0.k.b_2> entries() {
        return sortedEntries;
    }

    @Override
    public void insert(com.facebook.c0.f.b_2 bid) {
        sortedEntries.add(new BidEntry(bid, bid.a(), bid.t()));
    }

    @Override
    public void insert(com.facebook.c0.k.b_2 entry) {
        sortedEntries.add(entry);
    }
}
