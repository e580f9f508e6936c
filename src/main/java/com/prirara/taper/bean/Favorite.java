package com.prirara.taper.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the collected, played or subscribed games lists; id -1 marks the VIP card row.
 */
public class Favorite {
    private int id;
    @SerializedName("game_package")
    private Game game;

    public int getId() {
        return id;
    }

    public Game getGame() {
        return game;
    }
}
