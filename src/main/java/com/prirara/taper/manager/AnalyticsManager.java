/*
 * Keeps one shared instance whose tracker field doubles as the initialized flag: event paths check
 * it and, while it is null, queue a Runnable that replays the same call, while activity callbacks
 * are simply skipped. initUmeng sets up both SDKs, applies any signed-in user, then drains the
 * queue. Page timings are kept per page name between onPageStart and onPageEnd, and the current
 * user id is added to each tracked event.
 */
package com.prirara.taper.manager;

import android.app.Activity;
import android.util.Log;

import com.prirara.taper.App;
import com.prirara.taper.bean.DailyEvent;
import com.prirara.taper.bean.DailyEventDao;
import com.prirara.taper.bean.User;
import com.prirara.taper.util.AppLogger;
import com.prirara.taper.util.TimeFormatter;

import net.jalravia.EventTracker;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import game.analytics.GameAnalytics;

/**
 * Analytics: events, pages and crashes go to an EventTracker, sessions and users to GameAnalytics.
 * Nothing is sent before initUmeng, which runs only after the user agreed to the privacy terms;
 * what is reported before it is kept and sent when it runs.
 */
public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();

    /**
     * volatile so the unsynchronized activity callbacks see the value set inside initUmeng.
     */
    private volatile EventTracker tracker;
    private String userId;
    private final Map<String, Long> pageStarts = new HashMap<>();
    private final List<Runnable> pending = new ArrayList<>();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public synchronized void initUmeng() {
        // Makes a second call a no-op, so the queued reports are replayed only once.
        if (tracker != null) return;
        App app = App.instance;
        GameAnalytics.init(app, app.getPackageName(), null, null);
        EventTracker events = new EventTracker(app, app.getPackageName(), "AnalyticsManager", "app_event");
        events.autoIdentify(null);
        // Set before applying the user and draining the queue, because onUserSignIn and track both
        // check it; otherwise the user would not reach GameAnalytics and the runnables would queue
        // themselves again.
        tracker = events;
        User user = UserManager.getInstance().getUser();
        if (user != null) onUserSignIn(user);
        // Each queued runnable now finds tracker set and sends; the lock is reentrant, so the
        // nested synchronized calls proceed on this thread.
        for (Runnable report : pending) report.run();
        pending.clear();
    }

    public void reportEvent(String id) {
        track(id, null);
    }

    /**
     * With daily true the event is sent at most once per calendar day; the DAILY_EVENT row of the
     * day keeps which ids were sent.
     */
    public synchronized void reportEvent(String id, boolean daily) {
        if (!daily) {
            reportEvent(id);
            return;
        }
        if (tracker == null) {
            // Queues the whole daily check, so the day's row is looked up only when the event
            // actually goes out.
            pending.add(() -> reportEvent(id, true));
            return;
        }
        try {
            DailyEventDao dao = DatabaseManager.getInstance().getSession().getDailyEventDao();
            String date = TimeFormatter.getCurrentDate();
            DailyEvent day = dao.load(date);
            // The first daily event of a date creates and stores that date's row.
            if (day == null) {
                day = new DailyEvent(date, null);
                dao.insert(day);
            }
            // Two calls with the same id on one day send once, because the first call stores false
            // for that id in the row.
            if (day.shouldReport(id)) {
                reportEvent(id);
                day.setShouldReport(dao, id, false);
            }
        } catch (Exception e) {
            // A database failure is logged and the event is dropped, not queued.
            AppLogger.logCrash(e);
        }
    }

    public void onActivityResume(Activity activity) {
        // Before init these calls are skipped rather than queued.
        if (tracker != null) GameAnalytics.onActivityResumed(activity);
    }

    public void onActivityPause(Activity activity) {
        if (tracker != null) GameAnalytics.onActivityPaused(activity);
    }

    public synchronized void onPageStart(String page) {
        pageStarts.put(page, System.currentTimeMillis());
    }

    public synchronized void onPageEnd(String page) {
        // remove pairs one end with one start, and an end without a start sends nothing; duration
        // is whole seconds, so 2500 ms gives 2.
        Long start = pageStarts.remove(page);
        if (start != null) track("page", props("page", page, "duration", (System.currentTimeMillis() - start) / 1000));
    }

    public synchronized void onUserSignIn(User user) {
        // The id is kept even before init, so queued events sent later still carry it.
        userId = String.valueOf(user.getId());
        if (tracker == null) return;
        GameAnalytics.setUserId(userId);
        GameAnalytics.setPlayerName(user.getNickname());
    }

    /** After sign-up: the new user is signed in as on login. */
    public void onUserLogin(User user) {
        onUserSignIn(user);
    }

    public synchronized void onUserSignOff() {
        userId = null;
    }

    public void reportCrash(Throwable t) {
        track("crash", props("error", Log.getStackTraceString(t)));
    }

    private synchronized void track(String name, JSONObject properties) {
        if (tracker == null) {
            // Copies the parameter into a local that is never reassigned, so the lambda can
            // capture it.
            JSONObject given = properties;
            pending.add(() -> track(name, given));
            return;
        }
        try {
            if (userId != null) {
                // A properties object is created only when there is a user id to add.
                if (properties == null) properties = new JSONObject();
                properties.put("user_id", userId);
            }
            tracker.trackEvent(name, properties);
        } catch (Exception e) {
            AppLogger.logCrash(e);
        }
    }

    private static JSONObject props(Object... keyValues) {
        JSONObject obj = new JSONObject();
        try {
            // Reads alternating pairs, a String key at each even position followed by its value.
            for (int i = 0; i < keyValues.length; i += 2) obj.put((String) keyValues[i], keyValues[i + 1]);
        } catch (Exception ignored) {
        }
        return obj;
    }
}
