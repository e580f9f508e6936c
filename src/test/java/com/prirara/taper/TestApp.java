package com.prirara.taper;

import stubserver.TaperServer;

/** The app as the tests run it: the server replacement on a loopback port, reached through the base_url setting. */
public class TestApp extends App {
    public static TaperServer server;

    @Override
    public void onCreate() {
        if (server == null) server = TaperServer.start(0);
        getSharedPreferences("game", MODE_PRIVATE).edit()
                .putString("base_url", server.baseUrl())
                .putString("analytics_url", server.baseUrl() + "analytics/").commit();
        super.onCreate();
    }
}
