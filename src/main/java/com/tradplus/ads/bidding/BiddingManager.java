/*
 * Runs one bidding round over the waterfall entries whose new_sort_type flag is set and folds the
 * results back into that waterfall. The constructor connects Tapjoy for the first flagged entry
 * with id "6" and starts BidderLoadTask, whose tokens return through onBidTokensReady, while the
 * Tapjoy token arrives in onConnectSuccess. loadBidders resets per-round state, queues an entry
 * and a bidder for each flagged entry, arms the timeout and calls runAuction, which uses whatever
 * tokens are stored at that moment. On completion, each entry updates waterfall eCPMs and order,
 * every bidder's end request is pushed, and the listener gets the waterfall unless the timeout
 * already answered.
 */
package com.tradplus.ads.bidding;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.c0.f.d_2;
import com.facebook.c0.f.e_2;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.tradplus.ads.common.util.LogUtil;
import com.tradplus.ads.mobileads.TradPlus;
import com.tradplus.ads.mobileads.util.AdTypeUtils;
import com.tradplus.ads.network.response.ConfigResponse;
import com.tradplus.ads.pushcenter.PushCenter;
import com.tradplus.ads.pushcenter.reqeust.BiddingEndRequest;
import com.tradplus.ads.pushcenter.utils.RequestUtils;
import com.tradplus.ads.pushcenter.utils.SendMessageUtil;
import com.tradplus.ads.bidding.applovin.ApplovinBidder;
import com.tradplus.ads.bidding.base.BaseBidder;
import com.tradplus.ads.bidding.base.BidTokenListener;
import com.tradplus.ads.bidding.base.BidderLoadTask;
import com.tradplus.ads.bidding.facebook.FacebookBidder;
import com.tradplus.ads.bidding.tapjoy.TapjoyBidder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BiddingManager implements TJConnectListener, BidTokenListener {

    private com.facebook.c0.b.a_2 auction;
    private Context context;
    private Handler handler;
    private String adType;
    private String requestId;
    private BidListener listener;
    /**
     * Set when timeoutRunnable fires and cleared by loadBidders; a completion that arrives
     * afterwards still reports to the push center but no longer calls onBiddingComplete.
     */
    private boolean timedOut;
    /**
     * Filled by the onBidTokensReady and onConnectSuccess callbacks; runAuction passes whatever
     * value each holds, which is null if its callback has not run yet.
     */
    private String facebookBidToken, tapjoyBidToken, applovinBidToken;

    /**
     * Replaced with a fresh SortedBidEntries on each loadBidders call before being passed to the
     * auction, so entries queued in one round are not carried into the next.
     */
    private com.facebook.c0.k.a_2 bidEntries;
    private List<Object> bidders;

    /**
     * Static, so the 10000 ms limit is shared by every BiddingManager instance.
     */
    private static int timeoutMs = 10000;


    // Reports an empty result once the auction takes too long.
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is set before the listener call so that a later onAuctionCompleted skips
            // onBiddingComplete, and the listener never gets a second result for the same round.
            timedOut = true;
            if (listener != null) {
                listener.onBiddingComplete(null);

            }
        }
    };

    /**
     * context must be assigned before initTapjoy because the Tapjoy connect reads the field; init
     * then creates the Handler, which binds to the calling thread's Looper, so construction must
     * happen on a thread that has one.
     */
    public BiddingManager(Context context, ConfigResponse configResponse, String requestId) {
        this.context = context;
        this.adType = configResponse.getAdType();
        this.requestId = requestId;
        initTapjoy(configResponse);
        init();

    }

    private void connectTapjoy(Context context, TJConnectListener tjConnectListener, ConfigResponse.WaterfallBean waterfallBean) {
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        // The flags table is empty and the listener passed from initTapjoy is this manager, so the
        // user token is picked up in onConnectSuccess.
        Tapjoy.connect(context, waterfallBean.getConfig().getSdk_Key(), connectFlags, tjConnectListener);
        Tapjoy.setDebugEnabled(TradPlus.getLocalDebugMode());
    }


    private void init() {
        initBidders();
    }

    public void setListener(BidListener listener) {
        this.listener = listener;
        // This 5000 ms callback is separate from timeoutRunnable, and cancelTimeout does not
        // remove it, so onTimeout fires 5 s after every setListener call whenever a listener is
        // still set then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BiddingManager.this.listener != null) {
                    BiddingManager.this.listener.onTimeout();
                }
            }
        }, 5000);
    }

    // Moves the entry at index j in front of the first other placement whose eCPM it matches or beats.
    private void sortWaterfall(ConfigResponse configResponse, int j) {
        // Only indices before j can be chosen, so the entry can move up but never down, and
        // entries sharing j's placement id are skipped. Example: eCPMs [5, 3, 2] with the entry at
        // j = 2 raised to 4; i = 0 fails (4 < 5) and i = 1 passes, so the entry is removed from 2
        // and reinserted at 1, giving [5, 4, 3].
        for (int i = 0; i < configResponse.getWaterfall().size(); i++) {
            ConfigResponse.WaterfallBean waterfallBeanI = configResponse.getWaterfall().get(i);
            ConfigResponse.WaterfallBean waterfallBeanJ = configResponse.getWaterfall().get(j);
            if (!TextUtils.equals(waterfallBeanJ.getAdsource_placement_id(), waterfallBeanI.getAdsource_placement_id())) {
                if (waterfallBeanJ.getEcpm() >= waterfallBeanI.getEcpm()) {
                    if (j > i) {
                        // Because i < j, removing at j before inserting at i leaves index i
                        // pointing at the right slot, and the break stops the loop from reading
                        // the list after it has shifted.
                        configResponse.getWaterfall().remove(j);
                        configResponse.getWaterfall().add(i, waterfallBeanJ);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Entries queued by addBidEntry have a null bid and leave the waterfall unchanged. For a real
     * bid, the first flagged entry whose id pairs with the entry name ("1" with FACEBOOK_BIDDER,
     * "6" with TAPJOY_BIDDER, "9" with APPLOVIN_BIDDER) takes the bid price as its eCPM, records
     * the entry, has the bidder outcome marked and is moved up by sortWaterfall.
     */
    private void applyBidResult(ConfigResponse configResponse, com.facebook.c0.k.b_2 entry) {
        com.facebook.c0.f.b_2 bid = entry.getBid();
        ArrayList<ConfigResponse.WaterfallBean> waterfall = configResponse.getWaterfall();
        String entryName = entry.getEntryName();
        if (bid != null) {
            double price = bid.t();
            LogUtil.ownShow("auction getBidderName = " + bid.a());
            LogUtil.ownShow("auction getCurrency = " + bid.v());
            LogUtil.ownShow("auction getPayload = " + bid.u());
            LogUtil.ownShow("auction getPlacementId = " + bid.getPlacementId());
            LogUtil.ownShow("auction getPrice = " + bid.t());
            // The break after a match means only the first matching waterfall entry is updated,
            // and it also ends the scan once sortWaterfall has reordered the list.
            for (int i = 0; i < waterfall.size(); i++) {
                if (AdTypeUtils.isFlagSet(waterfall.get(i).getNew_sort_type())) {
                    if (TextUtils.equals("1", waterfall.get(i).getId()) && ("FACEBOOK_BIDDER").equals(entryName)) {
                        configResponse.getWaterfall().get(i).setEcpm(price);
                        configResponse.getWaterfall().get(i).setBiddingWaterfall(entry);
                        updateBidderEc(entryName);
                        sortWaterfall(configResponse, i);
                        break;
                    } else if (TextUtils.equals("6", waterfall.get(i).getId()) && ("TAPJOY_BIDDER").equals(entryName)) {
                        configResponse.getWaterfall().get(i).setEcpm(price);
                        configResponse.getWaterfall().get(i).setBiddingWaterfall(entry);
                        updateBidderEc(entryName);
                        sortWaterfall(configResponse, i);
                        break;
                    } else if (TextUtils.equals("9", waterfall.get(i).getId()) && ("APPLOVIN_BIDDER").equals(entryName)) {
                        configResponse.getWaterfall().get(i).setEcpm(price);
                        configResponse.getWaterfall().get(i).setBiddingWaterfall(entry);
                        updateBidderEc(entryName);
                        sortWaterfall(configResponse, i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Any bidder whose ec is already non-empty becomes "2", then the bidder whose class matches
     * entryName becomes "1". Example with a Facebook and a Tapjoy bidder, both empty: a Tapjoy
     * result leaves Facebook empty and sets Tapjoy to "1"; a later Facebook result turns Tapjoy to
     * "2" and Facebook to "1".
     */
    private void updateBidderEc(String entryName) {
        for (int i = 0; i < bidders.size(); i++) {
            // The cast holds because bidders is only ever filled by the three add*Bidder methods,
            // each of which adds a BaseBidder.
            BiddingEndRequest biddingEndRequest = ((BaseBidder) bidders.get(i)).getBiddingEndRequest();
            if (!TextUtils.isEmpty(biddingEndRequest.getEc())) {
                biddingEndRequest.setEc("2");
            }
            if (TextUtils.equals(entryName, "FACEBOOK_BIDDER")) {
                if (bidders.get(i) instanceof FacebookBidder) {
                    biddingEndRequest.setEc("1");
                }
            } else if (TextUtils.equals(entryName, "TAPJOY_BIDDER")) {
                if (bidders.get(i) instanceof TapjoyBidder) {
                    biddingEndRequest.setEc("1");
                }
            } else if (TextUtils.equals(entryName, "APPLOVIN_BIDDER")) {
                if (bidders.get(i) instanceof ApplovinBidder) {
                    biddingEndRequest.setEc("1");
                }
            }
        }
    }


    private void initBidders() {
        com.facebook.c0.d.a_2.a(context);
        com.facebook.c0.d.a_2.a(true);

        // The Handler is created here, so setListener, cancelTimeout and loadBidders all depend on
        // the constructor having called init.
        handler = new Handler();
        bidEntries = new SortedBidEntries();
        bidders = new ArrayList<>();
        // This manager is passed as the task's BidTokenListener, so the Facebook and Applovin
        // tokens come back through onBidTokensReady.
        BidderLoadTask bidderLoadTask = new BidderLoadTask(context, this);
        bidderLoadTask.execute();
    }

    private void notifyBidEntry(com.facebook.c0.k.b_2 bidEntry) {
        if (listener != null)
            listener.onBidEntry(bidEntry);
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Runs once per completed auction; just before each bidder's end request is sent, bt is set
     * from countRuntime applied to that request's creation time.
     */
    private void reportBidsToCenter() {
        for (int i = 0; i < bidders.size(); i++) {
            BiddingEndRequest biddingEndRequest = ((BaseBidder) bidders.get(i)).getBiddingEndRequest();
            biddingEndRequest.setBt(RequestUtils.getInstance().countRuntime(biddingEndRequest.getCreateTime()) + "");
            PushCenter.getInstance().sendMessageToCenter(context, biddingEndRequest);
        }
    }


    /**
     * With no bidders nothing is built and no completion arrives, so the round can end only
     * through the timeout armed in loadBidders, which sends onBiddingComplete(null).
     */
    public void runAuction(ConfigResponse configResponse) {
        com.facebook.c0.b.a_2.c_2 builder = new com.facebook.c0.b.a_2.c_2();
        if (bidders != null && bidders.size() > 0) {
            for (Object bidder : bidders) {
                if (bidder instanceof FacebookBidder) {
                    FacebookBidder facebookBidder = (FacebookBidder) bidder;
                    com.facebook.c0.c.a_2 facebookRequest = facebookBidder.createBidder(facebookBidToken);
                    builder.a(facebookRequest);
                } else if (bidder instanceof TapjoyBidder) {
                    TapjoyBidder tapjoyBidder = (TapjoyBidder) bidder;
                    com.facebook.c0.c.a_2 tapjoyRequest = tapjoyBidder.createBidder(tapjoyBidToken);
                    builder.a(tapjoyRequest);
                } else if (bidder instanceof ApplovinBidder) {
                    ApplovinBidder appLovinBidder = (ApplovinBidder) bidder;
                    com.facebook.c0.c.a_2 applovinRequest = appLovinBidder.createBidder(applovinBidToken, context);
                    builder.a(applovinRequest);
                }
            }

            auction = builder.a();
            auction.a(bidEntries, new com.facebook.c0.b.c_2() {
                @Override
                public void onAuctionCompleted(com.facebook.c0.k.a_2 bidWaterfall) {
                    Log.d("Facebook Bidding", "Auction Completed");

                    // Every returned entry is both reported to the listener and applied to
                    // configResponse, whose waterfall is the same list later handed to
                    // onBiddingComplete.
                    for (com.facebook.c0.k.b_2 bid : bidWaterfall.entries()) {
                        String entryName = bid.getEntryName();
                        double entryCpm = bid.getCPMCents();
                        bid.getBid();
                        LogUtil.ownShow("entryName = " + entryName);
                        LogUtil.ownShow("entryCpm = " + entryCpm);
                        notifyBidEntry(bid);
                        applyBidResult(configResponse, bid);
                    }
                    // Reports go out even after a timeout, because only the listener call below
                    // checks timedOut.
                    reportBidsToCenter();
                    if (listener != null) {
                        // The timeout is cancelled only when a listener is set; without one,
                        // timeoutRunnable still fires later and sets timedOut.
                        cancelTimeout();
                        if (!timedOut)
                            listener.onBiddingComplete(configResponse.getWaterfall());
                    }

                }
            });
        }

    }

    /**
     * Before runAuction has built an auction, the entry is dropped.
     */
    public void submitEntry(com.facebook.c0.k.b_2 entry) {
        if (auction != null)
            auction.a(entry);
    }

    public void addBidEntry(String biddingType, double ecpm, String waterFallId, String placementId) {
        SendMessageUtil.getInstance().sendBiddingStart(context, requestId, waterFallId, placementId);
        // The new BidEntry has no bid, so applyBidResult leaves the waterfall unchanged for it.
        bidEntries.insert(new BidEntry(null, biddingType, ecpm));
    }

    public void addApplovinBidder(String placementId, String waterFallId) {
        com.facebook.c0.f.a_2 adUnit;
        // When isFlagSet(adType) holds, the bidder gets the REWARDED_VIDEO unit, otherwise
        // INTERSTITIAL; the Facebook and Tapjoy variants below choose their units the same way.
        if (AdTypeUtils.isFlagSet(adType)) {
            adUnit = com.facebook.c0.f.a_2.REWARDED_VIDEO;
        } else {
            adUnit = com.facebook.c0.f.a_2.INTERSTITIAL;
        }
        BaseBidder applovinBidder = new ApplovinBidder(adUnit, context, placementId);
        applovinBidder.setRequestInfo(requestId, placementId, waterFallId);
        bidders.add(applovinBidder);
    }

    public void addFacebookBidder(String appId, String placementId, String waterFallId) {
        d_2 adUnit;
        if (AdTypeUtils.isFlagSet(adType)) {
            adUnit = d_2.REWARDED_VIDEO;
        } else {
            adUnit = d_2.INTERSTITIAL;
        }
        BaseBidder facebookBidder = new FacebookBidder(adUnit, context, appId, placementId);
        facebookBidder.setRequestInfo(requestId, placementId, waterFallId);
        bidders.add(facebookBidder);
    }

    public void addTapjoyBidder(String sdkKey, String placementId, String waterFallId) {
        e_2 adUnit;
        if (AdTypeUtils.isFlagSet(adType)) {
            adUnit = e_2.REWARDED_VIDEO;
        } else {
            adUnit = e_2.INTERSTITIAL;
        }
        // Unlike the other two bidders, the Tapjoy bidder also receives this manager as a
        // listener.
        BaseBidder tapjoyBidder = new TapjoyBidder(adUnit, placementId, context, sdkKey, this);
        tapjoyBidder.setRequestInfo(requestId, placementId, waterFallId);
        bidders.add(tapjoyBidder);
    }

    public void loadBidders(ConfigResponse configResponse) {
        // The bidder list, entry set and timedOut are reset first so that an earlier round's
        // bidders, entries or timeout cannot affect this one.
        bidders.clear();
        bidEntries = new SortedBidEntries();
        timedOut = false;
        for (ConfigResponse.WaterfallBean waterfallBean : configResponse.getWaterfall()) {
            if (AdTypeUtils.isFlagSet(waterfallBean.getNew_sort_type())) {
                // Example: id "6" with ad-source placement id "p1" gives "6_p1", which is passed
                // on as the waterfall id, while the config's placement id is passed as the
                // placement id.
                String placementId = waterfallBean.getId() + "_" + waterfallBean.getAdsource_placement_id();

                String name = waterfallBean.getName();
                String adSourcePlacementId = waterfallBean.getConfig().getPlacementId();

                double ecpm = waterfallBean.getEcpm();

                addBidEntry(name, ecpm, placementId, adSourcePlacementId);


                // A flagged entry with any other id still gets a queued entry but no bidder.
                if (TextUtils.equals("1", waterfallBean.getId())) {

                    String facebookAppId = waterfallBean.getConfig().getAppId();
                    addFacebookBidder(facebookAppId, adSourcePlacementId, placementId);
                } else if (TextUtils.equals("6", waterfallBean.getId())) {

                    String sdk_Key = waterfallBean.getConfig().getSdk_Key();
                    addTapjoyBidder(sdk_Key, adSourcePlacementId, placementId);
                } else if (TextUtils.equals("9", waterfallBean.getId())) {
                    addApplovinBidder(adSourcePlacementId, placementId);
                }
            }
        }
        // Cancelling first keeps at most one timeoutRunnable pending when loadBidders runs again;
        // runAuction has to come after the loop because it builds its requests from the bidders
        // list.
        cancelTimeout();
        handler.postDelayed(timeoutRunnable, timeoutMs);
        runAuction(configResponse);

    }

    public void initTapjoy(ConfigResponse configResponse) {
        // Only the first flagged entry with id "6" is connected; without one, no Tapjoy connection
        // is made and tapjoyBidToken stays null.
        if (configResponse != null && configResponse.getWaterfall() != null) {
            for (int i = 0; i < configResponse.getWaterfall().size(); i++) {
                if (AdTypeUtils.isFlagSet(configResponse.getWaterfall().get(i).getNew_sort_type())) {
                    if (TextUtils.equals(configResponse.getWaterfall().get(i).getId(), ("6"))) {
                        connectTapjoy(context, this, configResponse.getWaterfall().get(i));
                        break;
                    }
                }
            }
        }
    }

    /**
     * onBiddingComplete receives null when timeoutRunnable fires first and the re-sorted waterfall
     * otherwise; onTimeout comes from the separate 5 s timer started in setListener.
     */
    public interface BidListener {
        void onBidEntry(com.facebook.c0.k.b_2 entry);

        void onBiddingComplete(ArrayList<ConfigResponse.WaterfallBean> waterfall);

        void onTimeout();
    }

    @Override
    public void onBidTokensReady(String applovinBidToken, String facebookBidToken) {
        this.applovinBidToken = applovinBidToken;
        this.facebookBidToken = facebookBidToken;
        LogUtil.ownShow("applovinBidToken = " + applovinBidToken);
        LogUtil.ownShow("facebookBidToken = " + facebookBidToken);
    }

    @Override
    public void onConnectFailure() {
        // The token is only logged here and keeps any earlier value, which is null if no connect
        // has succeeded.
        LogUtil.ownShow("mTapjoyBidToken failed = " + tapjoyBidToken);
    }

    @Override
    public void onConnectSuccess() {
        // runAuction reads this token when it builds the Tapjoy request, so a connect that
        // succeeds after runAuction has no effect on that round.
        tapjoyBidToken = Tapjoy.getUserToken();
        LogUtil.ownShow("mTapjoyBidToken = " + tapjoyBidToken);
    }
}
