package com.prirara.taper.bean.result;

import com.google.gson.annotations.SerializedName;

import com.prirara.taper.bean.Follow;

import java.util.List;

/**
 * A page of follows (fans or followed users).
 */
public class FollowResult extends BaseResult {
    @SerializedName("data")
    private List<Follow> list;

    public List<Follow> getList() {
        return list;
    }
}
