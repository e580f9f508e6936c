package com.prirara.taper.bean;

/**
 * A game whose launcher shortcut was already added (GAME_SHORTCUT table, keyed by game id).
 */
public class GameShortcut {
    private String gameId;

    public GameShortcut(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
