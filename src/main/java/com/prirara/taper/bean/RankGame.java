package com.prirara.taper.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the hot games ranking.
 */
public class RankGame {
    @SerializedName("game_package")
    private Game game;

    public Game getGame() {
        return game;
    }
}
