/*
 * Sells goods through the Google Play Billing library. Each payOnce or paySubscription call looks
 * up the product details for the goods' store SKU, caching them per goods after the first
 * successful query, then launches the billing screen and records in a shared flag whether that
 * flow is a subscription. When the library reports purchases, that flag decides whether each one
 * is acknowledged (subscription) or consumed (one-time); only after that step succeeds is the
 * purchase JSON sent to the server for verification. Success reaches the listener as
 * onGoodsAction; lookup misses, failures and any error other than a user cancel reach it as
 * onGoodsUpdate.
 */
package com.prirara.taper.pay;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Goods;
import com.prirara.taper.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePayProcessor extends PayProcessor {

    /**
     * Filled only after a successful details query, so goods that were already queried skip the
     * connection and the query on later purchases; lookups use Goods' equals and hashCode.
     */
    private Map<Goods, SkuDetails> skuDetailsCache = new HashMap<>();
    /**
     * Set by the two launch methods and read by purchaseListener, so it reflects only the most
     * recent flow and assumes one billing flow at a time.
     */
    private boolean subscribing;

    /**
     * Receives the result of every flow launched through billingClient. A user cancel is dropped
     * silently, and an OK code with a null list falls to the failure branch because its code is
     * not 1.
     */
    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // 0: OK
            if (billingResult.getResponseCode() == 0
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    if (subscribing) {
                        acknowledgePurchase(purchase);
                    } else {
                        consumePurchase(purchase);
                    }
                }
            // 1: USER_CANCELED
            } else if (billingResult.getResponseCode() != 1) {
                if (listener != null) {
                    // Reports the goods field, which holds the goods from the most recent pay
                    // call.
                    listener.onGoodsUpdate(goods, null);
                }
            }
        }
    };

    BillingClient billingClient;
    private Goods goods;

    public GooglePayProcessor(BaseActivity activity, Game game) {
        super(activity, game);

        // The library requires pending purchases to be enabled before build, and the listener set
        // here receives every purchase update for this client.
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.enablePendingPurchases();
        builder.setListener(purchaseListener);
        BillingClient billingClient = builder.build();
        this.billingClient = billingClient;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void paySubscription(Goods goods) {
        this.goods = goods;

        // On a cache hit the flow launches at once; on a miss the "subs" details are queried
        // first.
        SkuDetails skuDetails = skuDetailsCache.get(goods);
        if (skuDetails == null) {
            List<String> skuIds = new ArrayList<>();
            skuIds.add(goods.getGoogleSku());
            querySkuDetails(skuIds, "subs", (responseCode, skuDetailsList) -> {
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    // Only one SKU was requested, so the first entry holds this goods' details.
                    SkuDetails skuDetails1 = skuDetailsList.get(0);
                    skuDetailsCache.put(goods, skuDetails1);
                    launchSubscriptionFlow(skuDetails1);
                } else {
                    if (listener != null) {
                        listener.onGoodsUpdate(goods, null);
                    }
                }
            });
        } else {
            launchSubscriptionFlow(skuDetails);
        }
    }

    @Override
    public void payOnce(Goods goods) {
        this.goods = goods;

        SkuDetails skuDetails = skuDetailsCache.get(goods);
        if (skuDetails == null) {
            List<String> skuIds = new ArrayList<>();
            skuIds.add(goods.getGoogleSku());
            // Same path as paySubscription, but it queries the "inapp" type and launches the
            // one-time flow.
            querySkuDetails(skuIds, "inapp", (responseCode, skuDetailsList) -> {
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    SkuDetails skuDetails1 = skuDetailsList.get(0);
                    skuDetailsCache.put(goods, skuDetails1);
                    launchPurchaseFlow(skuDetails1);
                } else {
                    if (listener != null) {
                        listener.onGoodsUpdate(goods, null);
                    }
                }
            });
        } else {
            launchPurchaseFlow(skuDetails);
        }
    }

    private void launchSubscriptionFlow(SkuDetails skuDetails) {
        // Set before the flow starts so that purchaseListener acknowledges the resulting purchase
        // instead of consuming it.
        subscribing = true;
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);
        BillingFlowParams params = builder.build();
        // The outcome arrives later through purchaseListener; the returned code is read but not
        // used.
        billingClient.launchBillingFlow(activity, params).getResponseCode();
    }

    /**
     * Opens a new connection on each call and queries once setup reports OK. A failed setup or a
     * disconnect calls back with a null result and a null list, which both callers treat as "no
     * details found".
     */
    public void querySkuDetails(final List<String> skuIds,
                                final String skuType, SkuDetailsResponseListener callback) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                    builder.setSkusList(skuIds);
                    builder.setType(skuType);
                    SkuDetailsParams params = builder.build();
                    billingClient.querySkuDetailsAsync(params, callback);
                } else {
                    callback.onSkuDetailsResponse(null, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                callback.onSkuDetailsResponse(null, null);
            }
        });
    }

    private void launchPurchaseFlow(SkuDetails skuDetails) {
        // Cleared so that the purchase from this flow is consumed, which lets the same one-time
        // goods be bought again.
        subscribing = false;
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);
        BillingFlowParams params = builder.build();
        billingClient.launchBillingFlow(activity, params).getResponseCode();
    }

    private void consumePurchase(Purchase purchase) {
        // 1: PURCHASED
        if (purchase.getPurchaseState() == 1) {
            BillingClient billingClient1 = billingClient;
            ConsumeParams.Builder builder = ConsumeParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            billingClient1.consumeAsync(builder.build(), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                    if (billingResult.getResponseCode() == 0) {
                        // Verified as a one-time purchase, and the purchase's original JSON is
                        // sent, not its token.
                        verifyPurchase(false, purchase.getOriginalJson());
                    } else {
                        if (listener != null) {
                            listener.onGoodsUpdate(goods, null);
                        }
                    }
                }
            });
        }
    }

    void acknowledgePurchase(Purchase purchase) {
        // 1: PURCHASED
        if (purchase.getPurchaseState() == 1) {
            // An already acknowledged purchase gets no further call, so neither verification nor a
            // listener callback follows.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                builder.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        builder.build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    if (billingResult.getResponseCode() == 0) {
                        verifyPurchase(true, purchase.getOriginalJson());
                    } else {
                        if (listener != null) {
                            listener.onGoodsUpdate(goods, null);
                        }
                    }
                });
            }
        }
    }

    /**
     * The second parameter receives the purchase's original JSON, which the listener also gets on
     * success. Subscriptions go to one endpoint with only that JSON. One-time packages go to
     * another endpoint with the game id and the goods amount, so game must not be null on that
     * path.
     */
    private void verifyPurchase(boolean subscribe, final String purchaseToken) {
        activity.showLoadingDialog(false);
        if (subscribe) {
            TaperApi.getInstance().pay(activity, purchaseToken, new ResponseCallback() {
                @Override
                public void onFailure(int code, String message) {
                    activity.dismissLoadingDialog();
                    if (listener != null) {
                        listener.onGoodsUpdate(goods, message);
                    }
                }

                @Override
                public void onSuccess(HttpResponse response) {
                    activity.dismissLoadingDialog();
                    if (response.isSuccess()) {
                        if (listener != null) {
                            listener.onGoodsAction(goods, purchaseToken);
                        }
                    } else {
                        // A server refusal is routed through onFailure, so it hides the dialog and
                        // reports the server message the same way a transport failure does.
                        onFailure(response.getCode(), response.getMessage());
                    }
                }
            });
        } else {
            TaperApi.getInstance().payGamePackage(activity, purchaseToken, game.getId(), goods.getAmount(), new ResponseCallback() {
                @Override
                public void onFailure(int code, String message) {
                    activity.dismissLoadingDialog();
                    if (listener != null) {
                        listener.onGoodsUpdate(goods, message);
                    }
                }

                @Override
                public void onSuccess(HttpResponse response) {
                    activity.dismissLoadingDialog();
                    if (response.isSuccess()) {
                        if (listener != null) {
                            listener.onGoodsAction(goods, purchaseToken);
                        }
                    } else {
                        onFailure(response.getCode(), response.getMessage());
                    }
                }
            });
        }
    }
}
