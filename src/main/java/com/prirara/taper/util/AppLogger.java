/*
 * Stores app log messages as FunTouchLog rows in a greenDAO database and does not write them to
 * logcat. Each level method turns a null message into an empty string and passes it to insertLog,
 * which stamps the row with the current time; the one-argument variants use the tag "FunTouch".
 * Readers page through entries newest first with getLogPage, and deleteExpiredLogs or clearLogs
 * prune the table. The DAO is fetched once when the class loads, so the database session must
 * already exist the first time AppLogger is used.
 */
package com.prirara.taper.util;

import android.util.Log;

import com.prirara.taper.bean.FunTouchLog;
import com.prirara.taper.bean.FunTouchLogDao;
import com.prirara.taper.manager.DatabaseManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AppLogger {

    private static FunTouchLogDao logDao = DatabaseManager.getInstance().getSession().getFunTouchLogDao();

    public static void logCrash(Throwable t) {
        logError("crash", Log.getStackTraceString(t));
    }

    // Deletes log entries older than three days
    public static void deleteExpiredLogs() {
        QueryBuilder<FunTouchLog> builder = logDao.queryBuilder();
        // The cutoff is 259,200,000 ms (three days), which still fits in an int, so the
        // multiplication does not overflow before it is subtracted from the long clock value.
        builder.where(FunTouchLogDao.Properties.Millis.lt(System.currentTimeMillis() - (3 * 24 * 60 * 60 * 1000)));
        // Deleting without detaching leaves entities already loaded into the DAO's identity scope
        // as they are.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void logWarning(String msg) {
        logWarning("FunTouch", msg);
    }

    public static void logError(String msg) {
        logError("FunTouch", msg);
    }

    public static void logErrorMessage(String msg) {
        logError("FunTouch", msg);
    }

    public static void logInfo(String msg) {
        logInfo("FunTouch", msg);
    }

    public static void logVerbose(String tag, String msg) {
        if (msg == null) msg = "";
        insertLog(Log.VERBOSE, tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        if (msg == null) msg = "";
        insertLog(Log.WARN, tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (msg == null) msg = "";
        insertLog(Log.ERROR, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (msg == null) msg = "";
        insertLog(Log.DEBUG, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (msg == null) msg = "";
        insertLog(Log.INFO, tag, msg);
    }

    private static void insertLog(int logLevel, String tag, String msg) {
        FunTouchLog log = new FunTouchLog();
        log.setLevel(logLevel);
        log.setMillis(System.currentTimeMillis());
        log.setTag(tag);
        log.setLog(msg);
        logDao.insert(log);
    }

    /**
     * Pages are numbered from 1 and hold 50 rows each: page 1 starts at offset 0 and page 3 starts
     * at offset 100.
     */
    public static List<FunTouchLog> getLogPage(int pageNumber) {
        final int pageSize = 50;
        QueryBuilder<FunTouchLog> builder = logDao.queryBuilder();
        builder.orderDesc(FunTouchLogDao.Properties.Millis);
        builder.offset((pageNumber - 1) * pageSize);
        builder.limit(pageSize);
        return builder.list();
    }

    public static void clearLogs() {
        logDao.deleteAll();
    }

}
