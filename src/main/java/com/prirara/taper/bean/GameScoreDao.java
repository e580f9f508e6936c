/*
 * Maps GameScore objects to rows of the GAME_SCORE table and back for greenDAO. There are three
 * text columns, at positions 0 to 2 in cursors and bound at 1 to 3 in statements. Properties,
 * createTable, readEntity and bindValues must keep that same order. The key is the game id held by
 * the entity, so load by game id finds at most one row, and insertOrReplace overwrites the earlier
 * score of that game.
 */
package com.prirara.taper.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of GameScore to the GAME_SCORE table, keyed by the game id; the challenge
 * user is not stored.
 */
public class GameScoreDao extends AbstractDao<GameScore, String> {

    public static final String TABLENAME = "GAME_SCORE";

    /**
     * Ordinals give each column's cursor position, and GameId is the one marked as the primary
     * key.
     */
    public static class Properties {
        public static final Property GameId = new Property(0, String.class, "gameId", true, "GAME_ID");
        public static final Property Score = new Property(1, String.class, "score", false, "SCORE");
        public static final Property TopScore = new Property(2, String.class, "topScore", false, "TOP_SCORE");
    }

    public GameScoreDao(DaoConfig config) {
        super(config);
    }

    public GameScoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the key is NOT NULL; a score or top score may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_SCORE\" (" + //
                "\"GAME_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: gameId
                "\"SCORE\" TEXT," + // 1: score
                "\"TOP_SCORE\" TEXT);"); // 2: topScore
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_SCORE\"";
        db.execSQL(sql);
    }

    @Override
    public String getKey(GameScore entity) {
        return entity != null ? entity.getGameId() : null;
    }

    @Override
    public boolean hasKey(GameScore entity) {
        // Expects a non-null entity; a null game id means the object has no key yet.
        return entity.getGameId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset moves all column indexes, so the reader works when this entity's columns do not
        // start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GameScore readEntity(Cursor cursor, int offset) {
        // Each text column is checked for NULL, so a NULL score comes back as a null String rather
        // than "".
        return new GameScore( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // gameId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // score
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // topScore
        );
    }

    @Override
    public void readEntity(Cursor cursor, GameScore entity, int offset) {
        // Fills an existing object in place, in the same column order as the reading constructor.
        entity.setGameId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setScore(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopScore(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(GameScore entity, long rowId) {
        // The key is the game id, so the SQLite row id from the insert is not used.
        return entity.getGameId();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameScore entity) {
        // Clearing first matters because statements are reused; a null field then stays unbound
        // and is written as NULL.
        stmt.clearBindings();
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(1, gameId);
        }
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(2, score);
        }
        String topScore = entity.getTopScore();
        if (topScore != null) {
            stmt.bindString(3, topScore);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameScore entity) {
        // Same binding as above, for greenDAO's DatabaseStatement wrapper.
        stmt.clearBindings();
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(1, gameId);
        }
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(2, score);
        }
        String topScore = entity.getTopScore();
        if (topScore != null) {
            stmt.bindString(3, topScore);
        }
    }

}
