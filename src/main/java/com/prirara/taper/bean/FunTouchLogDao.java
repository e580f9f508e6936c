/*
 * Maps FunTouchLog to the FUN_TOUCH_LOG table for greenDAO, with an autoincrement integer _id as
 * key and four data columns. Properties, createTable, readEntity and bindValues share one column
 * order, so the ordinals, the SQL, the cursor offsets and the bind indexes must change together.
 * An entity inserted without an id gets the new SQLite row id written back into it.
 */
package com.prirara.taper.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FunTouchLogDao extends AbstractDao<FunTouchLog, Long> {

    public static final String TABLENAME = "FUN_TOUCH_LOG";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Millis = new Property(1, long.class, "millis", false, "MILLIS");
        public static final Property Level = new Property(2, int.class, "level", false, "LEVEL");
        public static final Property Tag = new Property(3, String.class, "tag", false, "TAG");
        public static final Property Log = new Property(4, String.class, "log", false, "LOG");
    }

    public FunTouchLogDao(DaoConfig config) {
        super(config);
    }
    
    public FunTouchLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before in this table, even
        // after rows are deleted. MILLIS and LEVEL are NOT NULL and always bound from primitives,
        // while TAG and LOG accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FUN_TOUCH_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MILLIS\" INTEGER NOT NULL ," + // 1: millis
                "\"LEVEL\" INTEGER NOT NULL ," + // 2: level
                "\"TAG\" TEXT," + // 3: tag
                "\"LOG\" TEXT);"); // 4: log
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FUN_TOUCH_LOG\"";
        db.execSQL(sql);
    }

    @Override
    public Long getKey(FunTouchLog entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override 
    public boolean hasKey(FunTouchLog entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FunTouchLog readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. millis and level skip the isNull check
        // because their columns are NOT NULL.
        FunTouchLog entity = new FunTouchLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // millis
            cursor.getInt(offset + 2), // level
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // log
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FunTouchLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMillis(cursor.getLong(offset + 1));
        entity.setLevel(cursor.getInt(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLog(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FunTouchLog entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so it equals SQLite's rowid and rowId can be stored as
        // the id. For example, the first insert into a never-used table gives id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, FunTouchLog entity) {
        // Clearing first keeps the previous entity's values off a reused statement. A null id
        // leaves parameter 1 unbound, so SQLite assigns the next id, while an id that is set is
        // written as given.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMillis());
        // level is an int widened to long, because bindLong is the statement's only integer
        // binding.
        stmt.bindLong(3, entity.getLevel());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
 
        String log = entity.getLog();
        if (log != null) {
            stmt.bindString(5, log);
        }
    }

    /**
     * Binds the same way as the SQLiteStatement overload, through greenDAO's statement wrapper
     * rather than Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FunTouchLog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMillis());
        stmt.bindLong(3, entity.getLevel());
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(4, tag);
        }
 
        String log = entity.getLog();
        if (log != null) {
            stmt.bindString(5, log);
        }
    }

}
