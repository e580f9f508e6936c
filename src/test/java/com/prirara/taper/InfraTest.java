package com.prirara.taper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.taper.adapter.LogAdapter;
import com.prirara.taper.bean.GameHistory;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.activity.DebugActivity;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.dialog.Guide.FlowMenuGuideDialog;
import com.prirara.taper.util.AppLogger;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InfraTest {

    /**
     * Unlike GamesTest.until, idle() runs only main-looper tasks already due and does not move the
     * virtual clock forward. The limit is 8 s of wall-clock time.
     */
    private static void poll(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Opens a game as the app does (by id, through the server). */
    private static WebGameActivity openGame(String id) {
        Application app = RuntimeEnvironment.getApplication();
        // Opening by id goes through the server first, so the intent appears only later and is
        // caught by polling.
        WebGameActivity.openGameById(app, id);
        Intent[] next = new Intent[1];
        poll(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        WebGameActivity game = Robolectric.buildActivity(WebGameActivity.class, next[0]).setup().get();
        // Idling after setup runs work posted during start-up, such as a guide dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /** What the game page asks through the app's scheme, as its WebView client gets it. */
    private static void ask(WebGameActivity game, String url) {
        WebView web = game.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static long adReports(String gameId) {
        // Ids are compared as strings, so a game_package_id sent as the number 2 or as "2" both
        // match "2".
        return TestApp.server.records("ad_report").stream().filter(r -> gameId.equals(String.valueOf(((Map<?, ?>) r.get("data")).get("game_package_id")))).count();
    }

    private static long analytics(String name) {
        // Counts analytics records whose data, as text, contains name= followed by the event name.
        return TestApp.server.records("analytics").stream().filter(r -> String.valueOf(r.get("data")).contains("name=" + name)).count();
    }

    private static boolean logged(String text) {
        // Only the first page of the app's log is searched, in both the message and the tag.
        return AppLogger.getLogPage(1).stream().anyMatch(l -> l.getLog().contains(text) || l.getTag().contains(text));
    }

    @Test
    public void rewardAdAskedByGamePageIsShownAndReported() {
        WebGameActivity game = openGame("2");
        ask(game, "magic://ad?type=reward");
        // Exactly one ad report for this game is expected.
        poll(() -> adReports("2") == 1);
    }

    @Test
    public void adLoadFailureClosesTheWaitAndIsLogged() {
        WebGameActivity game = openGame("3");
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the ad cannot load.
        shadowOf(cm).setActiveNetworkInfo(null);
        ask(game, "magic://ad?type=reward");
        // The latest dialog at this point is the one shown while the ad is awaited.
        Dialog waiting = ShadowDialog.getLatestDialog();
        poll(() -> logged("PangolinAd error"));
        assertFalse(waiting.isShowing());
        // A failed load sends no ad report.
        assertEquals(0, adReports("3"));
    }

    @Test
    public void playedGameIsKeptInLocalHistory() {
        openGame("1");
        // The played game heads both the whole history and the first 20 entries, where it is
        // turned back into a Game.
        assertEquals("1", GameHistory.getHistory().get(0).getId());
        assertEquals("1", GameHistory.getHistory(20).get(0).toGame().getId());
    }

    @Test
    public void flowMenuGuideShownOnceUntilTapped() {
        openGame("1");
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof FlowMenuGuideDialog && guide.isShowing());
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(guide.isShowing());
        assertFalse(SettingsPrefs.getInstance().isFlowMenuGuideShown());
        openGame("1");
        Dialog after = ShadowDialog.getLatestDialog();
        // The second open must show either no guide dialog or the same earlier instance.
        assertTrue(after == guide || !(after instanceof FlowMenuGuideDialog));
    }

    @Test
    public void clickInsideTheIntervalIsDropped() {
        View view = new View(RuntimeEnvironment.getApplication());
        int[] clicks = new int[1];
        // With a 500 ms interval, the second click straight after the first is dropped.
        ClickHelper.ofViews(view).setInterval(500).setClickCallback(v -> clicks[0]++);
        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);
        // Each poll round clicks again and ends once a click is counted, after enough time has
        // passed.
        poll(() -> view.performClick() && clicks[0] == 2);
    }

    @Test
    public void dailyEventIsRecordedOncePerDay() {
        // An event reported before the analytics set-up must still be delivered once set-up runs.
        AnalyticsManager.getInstance().reportEvent("dly001", true); // before init, as the launch does: kept
        AnalyticsManager.getInstance().initUmeng();
        poll(() -> analytics("dly001") == 1);
        // Repeating the daily event on the same day adds no record.
        AnalyticsManager.getInstance().reportEvent("dly001", true);
        AnalyticsManager.getInstance().reportEvent("dly001", true);
        AnalyticsManager.getInstance().reportEvent("end001");
        // Waiting for the later event first means any wrongly repeated daily event would already
        // have arrived before the count below.
        poll(() -> analytics("end001") == 1);
        assertEquals(1, analytics("dly001"));
    }

    @Test
    public void eventsWaitWhileTheAnalyticsHostIsDown() {
        AnalyticsManager.getInstance().initUmeng();
        // The finally block brings the host back even if the checks fail, since the flag is shared
        // with other tests.
        TestApp.server.analyticsDown = true;
        try {
            AnalyticsManager.getInstance().reportEvent("down01");
            poll(() -> !TestApp.server.records("analytics_refused").isEmpty());
            assertEquals(0, analytics("down01"));
        } finally {
            TestApp.server.analyticsDown = false;
        }
        // Once the host is back, the waiting event is delivered exactly once.
        poll(() -> analytics("down01") == 1);
    }

    @Test
    public void uncaughtExceptionIsLoggedAndShownByDebugPage() throws Exception {
        AnalyticsManager.getInstance().initUmeng();
        // The public uncaughtException ends the process after this step, so the step is run alone.
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        handle.invoke(CrashHandler.getInstance(), new IllegalStateException("boom-crash"));
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        RecyclerView list = debug.findViewById(R.id.recyclerView);
        // The debug page's log list must show the crash message.
        assertTrue(((LogAdapter) list.getAdapter()).getItems().stream().anyMatch(l -> l.getLog().contains("boom-crash")));
        // The crash is also sent as an analytics event.
        poll(() -> analytics("crash") >= 1);
    }
}
