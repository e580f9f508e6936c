package com.prirara.taper.bean;

import com.prirara.taper.manager.DatabaseManager;

/**
 * The player's score of a game (GAME_SCORE table, keyed by game id): score is the best of this
 * play, topScore the best known from the server. A challenge carries the rival user and score.
 */
public class GameScore {
    private String gameId;
    private String score;
    private String topScore;
    private User user;

    public GameScore(String gameId, String score, String topScore) {
        this.gameId = gameId;
        this.score = score;
        this.topScore = topScore;
    }

    public GameScore() {
    }

    /**
     * The stored score of the game, or a new stored one with score "0" and no top score yet ("").
     */
    public static GameScore get(Game game) {
        GameScoreDao dao = DatabaseManager.getInstance().getSession().getGameScoreDao();
        GameScore gameScore = dao.load(game.getId());
        if (gameScore == null) {
            gameScore = new GameScore(game.getId(), "0", "");
            dao.insert(gameScore);
        }
        return gameScore;
    }

    public void update() {
        DatabaseManager.getInstance().getSession().getGameScoreDao().insertOrReplace(this);
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTopScore() {
        return topScore;
    }

    public void setTopScore(String topScore) {
        this.topScore = topScore;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
