package com.prirara.taper.bean.result;

import com.google.gson.annotations.SerializedName;

import com.prirara.taper.bean.Favorite;

import java.util.List;

/**
 * A page of collected, played or subscribed games.
 */
public class FavoriteResult extends BaseResult {
    @SerializedName("data")
    private List<Favorite> list;

    public List<Favorite> getList() {
        return list;
    }
}
