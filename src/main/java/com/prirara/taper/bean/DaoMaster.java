/*
 * Defines schema version 19 and the set of eight greenDAO DAOs. It creates or drops their tables,
 * registers them so sessions can be built, and supplies open helpers that create the tables on
 * first open. DevOpenHelper handles any version change by dropping every table and recreating it,
 * so all stored rows are lost. newDevSession ties these together by opening a writable database
 * and returning a session over it.
 */
package com.prirara.taper.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 19): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this sends every existing database through onUpgrade when it is opened, and with
     * DevOpenHelper that erases all tables.
     */
    public static final int SCHEMA_VERSION = 19;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        DailyEventDao.createTable(db, ifNotExists);
        GameScoreDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
        GameHistoryDao.createTable(db, ifNotExists);
        OnlineCountDao.createTable(db, ifNotExists);
        FunTouchLogDao.createTable(db, ifNotExists);
        GameShortcutDao.createTable(db, ifNotExists);

    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        DailyEventDao.dropTable(db, ifExists);
        GameScoreDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
        GameHistoryDao.dropTable(db, ifExists);
        OnlineCountDao.dropTable(db, ifExists);
        FunTouchLogDao.dropTable(db, ifExists);
        GameShortcutDao.dropTable(db, ifExists);

    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false omits IF NOT EXISTS, because onCreate runs only for a database that has just
            // been created.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // With ifExists true the drop still succeeds when a listed table was never created
            // under the old schema.
            dropAllTables(db, true);            
            // Recreates all tables at the new version, leaving them empty.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered DAO class gets a DaoConfig in daoConfigMap, which DaoSession looks up by
     * class. A DAO left out here makes the session constructor fail on a null lookup.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(DailyEventDao.class);
        registerDaoClass(GameScoreDao.class);
        registerDaoClass(TopicDao.class);
        registerDaoClass(GameHistoryDao.class);
        registerDaoClass(OnlineCountDao.class);
        registerDaoClass(FunTouchLogDao.class);
        registerDaoClass(GameShortcutDao.class);

    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context,String name) {
        // Each call builds a new helper and opens the database writable, which creates or upgrades
        // the schema before the session is returned.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        return new DaoMaster(db).newSession();
    }
}
