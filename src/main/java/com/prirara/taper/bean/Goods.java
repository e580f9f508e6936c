/*
 * Holds one purchasable item that Gson fills from the pay project list; the two annotated fields
 * map snake_case keys, and only the subscribe flag can be changed after parsing.
 */
package com.prirara.taper.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A pay project of api/pay/project: a VIP subscription or a game package of some days.
 */
public class Goods {
    private int id;
    private String title;
    private int days;
    /**
     * Kept as the text the server sends, so no number parsing or rounding happens here.
     */
    private String amount;
    private String extra;
    @SerializedName("google_sku")
    private String googleSku;
    @SerializedName("is_subscribe")
    private boolean isSubscribe;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDays() {
        return days;
    }

    public String getAmount() {
        return amount;
    }

    public String getExtra() {
        return extra;
    }

    public String getGoogleSku() {
        return googleSku;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    /**
     * The only setter, so callers can override the subscribe flag parsed from the server.
     */
    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }
}
