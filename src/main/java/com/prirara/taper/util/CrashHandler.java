/*
 * Installs itself as the process-wide handler for uncaught exceptions and remembers the handler
 * that was there before. On a crash it logs the stack trace, writes it over a text file at the
 * external storage root, and starts a thread that reports the throwable to analytics. It then
 * pauses three seconds and kills the process. The previous handler is called only when
 * handleException returns false, which happens only for a null throwable.
 */
package com.prirara.taper.util;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.prirara.taper.manager.AnalyticsManager;

import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private Properties prop = new Properties();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    /**
     * Must run before a crash is to be caught. It keeps the current default handler so it can be
     * delegated to later.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (handleException(e)) {
            // The pause leaves the reporting thread time to run before the process is killed.
            SystemClock.sleep(3000);
            Process.killProcess(Process.myPid());
            System.exit(1);
        } else {
            if (defaultHandler != null)
                defaultHandler.uncaughtException(t, e);
        }
    }

    private boolean handleException(Throwable t) {
        if (t == null) return false;
        Log.e("CrashHandler", "error info", t);
        String msg = Log.getStackTraceString(t);
        AppLogger.logErrorMessage(msg);
        new Thread() {
            @Override
            public void run() {
                //提交异常信息
                AnalyticsManager.getInstance().reportCrash(t);
                // Gives the reporting thread its own message loop, so the thread keeps running
                // after reportCrash returns.
                Looper.prepare();
                Looper.loop();
            }
        }.start();
        // The false flag overwrites the file, so it holds only the latest trace. Write errors are
        // swallowed inside writeStringToFile.
        FileUtils.writeStringToFile(msg, Environment.getExternalStorageDirectory().getAbsolutePath() + "/fun_touch_log.txt", false);
        return true;
    }
}
