package com.prirara.taper.bean.result;

import com.google.gson.annotations.SerializedName;

import com.prirara.taper.bean.Base;
import com.prirara.taper.bean.Game;

import java.util.List;

/**
 * Whole answer of api/game/list (parsed from the full body on the Retrofit path): the envelope
 * with a page of games as data.
 */
public class GameList extends Base {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseResult {
        @SerializedName("data")
        private List<Game> gameList;

        public List<Game> getGameList() {
            return gameList;
        }
    }
}
