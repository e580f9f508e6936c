/*
 * Sets up app-wide services once when the process starts and tracks open activities through
 * lifecycle callbacks. onCreate first stores the instance and the ActivityStack in static fields,
 * then initializes the other services. After that the stack sees each activity's create, start,
 * resume, stop and destroy. The stack's started counter decides whether the app is in the
 * background, and its list lets finishAllActivities close everything. Starts and resumes are also
 * passed on to OnlineTimeTracker, which init with this context in the same onCreate.
 */
package com.prirara.taper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.prirara.taper.api.ServerConfig;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.manager.DatabaseManager;
import com.prirara.taper.manager.OnlineTimeTracker;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.view.FunTouchRefreshHeader;
import com.prirara.taper.util.AppLogger;
import com.prirara.taper.util.CrashHandler;
import com.prirara.taper.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: runs the startup (settings, toasts, crash handler, database, API, online time)
 * and keeps the stack of open activities.
 */
public class App extends Application {

    public static App instance;
    public static ActivityStack activityStack;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activityStack = new ActivityStack();
        // Registered inside onCreate, so the stack receives callbacks for every activity the
        // process later creates.
        registerActivityLifecycleCallbacks(activityStack);
        SettingsPrefs.getInstance().init(this);
        ToastUtils.setContext(this);
        CrashHandler.getInstance().init(this);
        DatabaseManager.getInstance().init(this);
        AppLogger.deleteExpiredLogs();
        TaperApi.getInstance().init(this, ServerConfig.baseUrl);
        OnlineTimeTracker.getInstance().start(this);
        // Every SmartRefreshLayout that sets no header of its own gets a fresh
        // FunTouchRefreshHeader from this creator.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new FunTouchRefreshHeader(context));
    }

    public boolean isInBackground() {
        return activityStack.isInBackground();
    }

    public void finishAllActivities() {
        // A null keep class matches nothing to spare, so every tracked activity is finished.
        activityStack.finishOtherActivities(null);
    }

    /** Open activities in start order, and how many of them are started (shown). */
    public static class ActivityStack implements ActivityLifecycleCallbacks {
        private final List<Activity> activities = new ArrayList<>();
        /**
         * Rises in onActivityStarted and falls in onActivityStopped, so 0 means no activity is
         * visible. When one activity opens another, the new one starts before the old one stops,
         * so the switch does not pass through 0.
         */
        private int started;

        public boolean isInBackground() {
            return started == 0;
        }

        /** Finishes every open activity but those of the given class (all of them when null). */
        public void finishOtherActivities(Class<? extends Activity> keep) {
            // Loops over a copy, so a destroy callback that removes an entry cannot change the
            // list during the loop.
            for (Activity activity : new ArrayList<>(activities)) {
                if (keep == null || !keep.isInstance(activity)) activity.finish();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            OnlineTimeTracker.getInstance().onActivityStarted(activity);
            started++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            OnlineTimeTracker.getInstance().onActivityChanged(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing the activity here keeps finished activities out of later
            // finishOtherActivities calls.
            activities.remove(activity);
        }
    }
}
