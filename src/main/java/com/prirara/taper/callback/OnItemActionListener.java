package com.prirara.taper.callback;

import com.prirara.taper.ad.AdProvider;

/**
 * Callbacks for follow, collect, share and report actions on an item; each call carries the
 * AdProvider along with the id.
 */
public interface OnItemActionListener {
    void onFollow(String userId, AdProvider status);
    void onUnfollow(String userId, AdProvider status);
    void onCollect(String contentId, AdProvider status);
    void onCancelCollect(String contentId, AdProvider status);
    void onShare(String contentId, AdProvider parent);
    void onReport(String contentId, AdProvider parent);
}
