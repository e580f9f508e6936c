package com.prirara.taper.bean;

import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.DatabaseManager;

import java.util.List;
import java.util.UUID;

/**
 * A game played while signed out (GAME_HISTORY table, one row per game id, the game kept as
 * JSON). Sent with login or sign-up, then cleared.
 */
public class GameHistory {
    private String id;
    private String uid;
    private long millis;
    private String game;

    public GameHistory(String id, String uid, long millis, String game) {
        this.id = id;
        this.uid = uid;
        this.millis = millis;
        this.game = game;
    }

    /** A new record of the game played now, with its own uid. */
    public static GameHistory fromGame(Game game) {
        return new GameHistory(game.getId(), UUID.randomUUID().toString(), System.currentTimeMillis(),
                AppDataManager.getInstance().getGson().toJson(game));
    }

    /** The latest played games first, at most limit of them. */
    public static List<GameHistory> getHistory(int limit) {
        return DatabaseManager.getInstance().getSession().getGameHistoryDao().queryBuilder()
                .orderDesc(GameHistoryDao.Properties.Millis).limit(limit).list();
    }

    /** All played games, the latest first. */
    public static List<GameHistory> getHistory() {
        return DatabaseManager.getInstance().getSession().getGameHistoryDao().queryBuilder()
                .orderDesc(GameHistoryDao.Properties.Millis).list();
    }

    public static void clear() {
        DatabaseManager.getInstance().getSession().getGameHistoryDao().deleteAll();
    }

    public Game toGame() {
        return AppDataManager.getInstance().getGson().fromJson(game, Game.class);
    }

    /** The game id. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Id of this play record. */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }
}
