/*
 * Single shared holder of the database session; getSession returns null until init has run, and
 * each init call replaces the session with a new one for the file taper.db.
 */
package com.prirara.taper.manager;

import android.content.Context;

import com.prirara.taper.bean.DaoMaster;
import com.prirara.taper.bean.DaoSession;

/**
 * Owns the greenDAO session of the app database; App.onCreate opens it.
 */
public class DatabaseManager {
    private static final DatabaseManager instance = new DatabaseManager();

    private DaoSession session;

    public static DatabaseManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        session = DaoMaster.newDevSession(context, "taper.db");
    }

    public DaoSession getSession() {
        return session;
    }
}
