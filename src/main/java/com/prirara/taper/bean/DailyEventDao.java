/*
 * Maps DailyEvent to the DAILY_EVENT table for greenDAO, with the date string as primary key and
 * config as nullable text. Properties fixes each column's ordinal, and createTable, readEntity and
 * bindValues all rely on that order, so they must change together. The caller supplies the key, so
 * an insert keeps the entity's Date instead of taking the SQLite row id.
 */
package com.prirara.taper.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DailyEventDao extends AbstractDao<DailyEvent, String> {

    public static final String TABLENAME = "DAILY_EVENT";

    public static class Properties {
        public static final Property Date = new Property(0, String.class, "Date", true, "DATE");
        public static final Property Config = new Property(1, String.class, "config", false, "CONFIG");
    }

    public DailyEventDao(DaoConfig config) {
        super(config);
    }
    
    public DailyEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "DAILY_EVENT"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_EVENT\" (" + //
                "\"DATE\" TEXT PRIMARY KEY NOT NULL ," + // 0: Date
                "\"CONFIG\" TEXT);"); // 1: config
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY_EVENT\"";
        db.execSQL(sql);
    }

    @Override
    public String getKey(DailyEvent entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getDate();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(DailyEvent entity) {
        return entity.getDate() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so DATE is read at
        // offset and CONFIG at offset plus one.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DailyEvent readEntity(Cursor cursor, int offset) {
        DailyEvent entity = new DailyEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Date
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // config
        );
        return entity;
    }
     
    /**
     * Overwrites both fields of an existing instance in place instead of building a new one.
     */
    @Override
    public void readEntity(Cursor cursor, DailyEvent entity, int offset) {
        entity.setDate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setConfig(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DailyEvent entity, long rowId) {
        return entity.getDate();
    }
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, DailyEvent entity) {
        // Clearing first means a null Date or config leaves its parameter unbound, which SQLite
        // treats as NULL. Otherwise a reused statement would keep the previous entity's value.
        stmt.clearBindings();
 
        String Date = entity.getDate();
        if (Date != null) {
            stmt.bindString(1, Date);
        }
 
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(2, config);
        }
    }

    /**
     * Binds the same way as the SQLiteStatement overload, through greenDAO's statement wrapper.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DailyEvent entity) {
        stmt.clearBindings();
 
        String Date = entity.getDate();
        if (Date != null) {
            stmt.bindString(1, Date);
        }
 
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(2, config);
        }
    }

}
