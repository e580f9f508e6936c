package com.prirara.taper;

import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;

import stubserver.TaperServer;

/**
 * The app as the tests run it: the server replacement on a loopback port, reached through the base_url setting.
 * Each test has an app of its own, while the app's singletons outlive it: they start again from this app.
 */
public class TestApp extends App {
    public static TaperServer server;

    @Override
    public void onCreate() {
        if (server == null) server = TaperServer.start(0);
        reset(SettingsPrefs.getInstance(), "prefs", null);
        reset(AnalyticsManager.getInstance(), "tracker", null); // analytics starts again at its init
        reset(AnalyticsManager.getInstance(), "pending", new java.util.ArrayList<>());
        getSharedPreferences("game", MODE_PRIVATE).edit()
                .putString("base_url", server.baseUrl())
                .putString("analytics_url", server.baseUrl() + "analytics/")
                .putString("config_url", server.baseUrl() + "config/").commit();
        super.onCreate();
        UserManager.instance = null;
    }

    /** A singleton's field as a new process of the app has it. */
    private static void reset(Object singleton, String field, Object value) {
        try {
            java.lang.reflect.Field f = singleton.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(singleton, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
