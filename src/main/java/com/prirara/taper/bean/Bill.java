package com.prirara.taper.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One coin bill: what it was for, when, and the signed coin change.
 */
public class Bill {
    private String title;
    @SerializedName("created_at")
    private String time;
    private int coins;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public int getCoins() {
        return coins;
    }
}
