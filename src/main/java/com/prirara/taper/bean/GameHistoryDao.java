/*
 * Maps GameHistory objects to rows of the GAME_HISTORY table and back for greenDAO. Each column's
 * position is the Properties ordinal, 0 to 3, and createTable, readEntity and bindValues must all
 * keep that order. Statement binding indexes are one higher, 1 to 4. The primary key is the text
 * id carried by the entity rather than a SQLite row id, so an insert keeps the entity's own id and
 * a second row with the same id conflicts on the key.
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
 * greenDAO mapping of GameHistory to the GAME_HISTORY table, keyed by the game id.
 */
public class GameHistoryDao extends AbstractDao<GameHistory, String> {

    public static final String TABLENAME = "GAME_HISTORY";

    /**
     * Each Property takes the column position, the Java type, the field name, whether it is the
     * primary key, and the column name.
     */
    public static class Properties {
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * Declared as long, so the column is NOT NULL and is read without a null check.
         */
        public static final Property Millis = new Property(2, long.class, "millis", false, "MILLIS");
        public static final Property Game = new Property(3, String.class, "game", false, "GAME");
    }

    public GameHistoryDao(DaoConfig config) {
        super(config);
    }

    public GameHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // If ifNotExists is true, running this on a database that already has the table does
        // nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_HISTORY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"MILLIS\" INTEGER NOT NULL ," + // 2: millis
                "\"GAME\" TEXT);"); // 3: game
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    public String getKey(GameHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GameHistory entity) {
        // Expects a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset moves every column index, so the same reader works when this entity's columns do
        // not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GameHistory readEntity(Cursor cursor, int offset) {
        return new GameHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getLong(offset + 2), // millis
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // game
        );
    }

    @Override
    public void readEntity(Cursor cursor, GameHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No null check is needed, since MILLIS is NOT NULL; a long cannot hold null anyway.
        entity.setMillis(cursor.getLong(offset + 2));
        entity.setGame(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(GameHistory entity, long rowId) {
        // Keeps the entity's text id and ignores the SQLite row id.
        return entity.getId();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameHistory entity) {
        // Statements are reused, so old values are cleared first; a null field then stays unbound
        // and is stored as NULL.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getMillis());
        String game = entity.getGame();
        if (game != null) {
            stmt.bindString(4, game);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameHistory entity) {
        // Same binding as above, for greenDAO's own statement wrapper.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getMillis());
        String game = entity.getGame();
        if (game != null) {
            stmt.bindString(4, game);
        }
    }

}
