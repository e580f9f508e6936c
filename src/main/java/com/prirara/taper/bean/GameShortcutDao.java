/*
 * Maps GameShortcut objects to the single-column GAME_SHORTCUT table and back for greenDAO. The
 * one column is the text game id, which is also the primary key. Each game id can therefore have
 * at most one row, and whether a row exists is the only information the table holds.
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
 * greenDAO mapping of GameShortcut to the GAME_SHORTCUT table, keyed by the game id.
 */
public class GameShortcutDao extends AbstractDao<GameShortcut, String> {

    public static final String TABLENAME = "GAME_SHORTCUT";

    public static class Properties {
        /**
         * Position 0 in the cursor and the primary key.
         */
        public static final Property GameId = new Property(0, String.class, "gameId", true, "GAME_ID");
    }

    public GameShortcutDao(DaoConfig config) {
        super(config);
    }

    public GameShortcutDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The only column is the key, so a row carries nothing beyond the game id.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_SHORTCUT\" (" + //
                "\"GAME_ID\" TEXT PRIMARY KEY NOT NULL );"); // 0: gameId
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_SHORTCUT\"";
        db.execSQL(sql);
    }

    @Override
    public String getKey(GameShortcut entity) {
        return entity != null ? entity.getGameId() : null;
    }

    @Override
    public boolean hasKey(GameShortcut entity) {
        // Expects a non-null entity; getKey instead handles null by returning null.
        return entity.getGameId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets the same reader work when this column is not first in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GameShortcut readEntity(Cursor cursor, int offset) {
        return new GameShortcut(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, GameShortcut entity, int offset) {
        entity.setGameId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(GameShortcut entity, long rowId) {
        // The SQLite row id is ignored, since the key is the entity's text game id.
        return entity.getGameId();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameShortcut entity) {
        // The statement is cleared first, so with a null game id nothing stays bound from a reused
        // statement.
        stmt.clearBindings();
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(1, gameId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameShortcut entity) {
        // Same binding for greenDAO's DatabaseStatement wrapper.
        stmt.clearBindings();
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(1, gameId);
        }
    }

}
