/*
 * Holds one page of games: @SerializedName maps "total" to totalGame and "data" to list, and
 * nothing here checks the total against the list's size.
 */
package com.prirara.taper.bean.result;

import com.google.gson.annotations.SerializedName;

import com.prirara.taper.bean.Game;

import java.util.List;

public class IndexGame {
    @SerializedName("total")
    private int totalGame;
    @SerializedName("data")
    private List<Game> list;

    public List<Game> getList() {
        return list;
    }

    public int getTotalGame() {
        return totalGame;
    }

    public void setList(List<Game> list) {
        this.list = list;
    }

    public void setTotalGame(int totalGame) {
        this.totalGame = totalGame;
    }
}
