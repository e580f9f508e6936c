/*
 * Holds a ranking list from "rankList" and a single Rank from "myRank", using plain getters and
 * setters.
 */
package com.prirara.taper.bean.result;

import com.google.gson.annotations.SerializedName;

import com.prirara.taper.bean.Rank;

import java.util.List;

public class RankResult {
    @SerializedName("rankList")
    private List<Rank> list;
    @SerializedName("myRank")
    private Rank myRank;

    public List<Rank> getList() {
        return list;
    }

    public Rank getMyRank() {
        return myRank;
    }

    public void setList(List<Rank> list) {
        this.list = list;
    }

    public void setMyRank(Rank myRank) {
        this.myRank = myRank;
    }
}
