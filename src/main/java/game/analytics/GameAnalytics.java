/*
 * Collects device and session data for a game and reports it through two EventTracker instances:
 * one tied to the device and one to the player. init checks its arguments, creates both trackers
 * and queues device collection on the single-thread eventExecutor. That executor runs tasks in
 * submission order, so the device fields and the device identity are set before any later
 * setUserId, setLevel, setPlayerName or setServer task reads them. Player events need a setUserId
 * task to have run first, because each sender checks userTracker's identity. Activity pause and
 * resume callbacks drive session timing on a separate single-thread sessionExecutor, working with
 * SessionPauseTask and SessionTimeoutTask, which hand results to each other through sessionLock
 * and sessionResults.
 */
package game.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import net.analytics.device.DeviceIds;
import net.analytics.device.DeviceKeyBuilder;
import net.analytics.device.InstallIdProvider;
import net.analytics.device.OaidProvider;

import net.jalravia.EventTracker;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAnalytics {

    /**
     * Application context, assigned by init before collectDeviceInfo is queued; collectDeviceInfo
     * reads it for resources, system services and package info.
     */
    private static Context appContext;
    /**
     * Non-null only after a successful init. Every public setter checks it, and init uses it to
     * reject a second call. SessionTimeoutTask checks it before queuing a play-time report.
     */
    static String appId;
    private static String channel;

    /**
     * Device-level tracker; collectDeviceInfo gives it an identity, and sendDeviceInfo links the
     * player to it.
     */
    private static EventTracker mobileTracker;
    /**
     * Player-level tracker; only setUserId gives it an identity, and the other player events check
     * that identity first.
     */
    private static EventTracker userTracker;

    /**
     * One thread with an unbounded queue, so all reporting runs in the order it was submitted,
     * starting with the device collection queued by init.
     */
    static ThreadPoolExecutor eventExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Prepended to appId to form the account name that both trackers share, e.g. appId "abc" gives
     * "game_analysis-abc".
     */
    private static String appIdPrefix = "game_analysis-";
    private static String moduleName = "GameAnalysis";
    private static String sdkVersion = "2.1.6";
    private static String gameVersion;

    /**
     * Count, per activity class, of resumes not yet matched by a pause. It is changed only by
     * tasks on sessionExecutor, so updates stay ordered. When it is empty, no tracked activity is
     * in the foreground.
     */
    static HashMap<String, Integer> activeSessions = new HashMap<String, Integer>();
    private static ThreadPoolExecutor sessionExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Starts with one permit, which the first session start consumes. A resume after a background
     * stretch releases a permit, which tells a waiting SessionTimeoutTask that the app came back.
     */
    static Semaphore sessionLock = new Semaphore(1);
    /**
     * Capacity-one handoff carrying whether the last session continued (true) or ended (false) to
     * the resume task polling it.
     */
    static LinkedBlockingQueue<Boolean> sessionResults = new LinkedBlockingQueue<Boolean>(1);
    /**
     * Session start in seconds since the epoch; stays zero until the first resume.
     */
    static long sessionStartTime = 0;

    /**
     * Device fields below are filled by collectDeviceInfo on eventExecutor and read later on the
     * same thread by sendDeviceInfo.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static String deviceName = null;
    private static String systemVersion = null;
    private static String carrierName = null;
    private static String networkType = null;
    private static String androidId = null;
    private static String deviceId2 = null;
    private static String imei = null;
    private static String installUuid = null;
    private static String persistUuid = null;
    private static String oaid = null;

    static void initDeviceInfo() {
        GameAnalytics.collectDeviceInfo();
    }

    static void logInfo(String message) {
        log(message);
    }

    /**
     * Checks the argument on the caller's thread, then queues the report. It only takes effect if
     * a setUserId task was queued earlier.
     */
    public static synchronized void setServer(final String server) {
        if (appId == null) {
            log("please call init first");
            return;
        }
        if (server == null || server.length() == 0 || server.length() > 256) {
            log("server is illegal, length shoud > 0 and <= 256");
            return;
        }
        eventExecutor.execute(new Runnable() {
            @Override
            public void run() {
                reportServer(server);
            }
        });
    }

    /**
     * Runs on eventExecutor. The identity check avoids the IllegalStateException that trackEvent
     * throws when no identity is set.
     */
    private static void reportServer(String server) {
        if (userTracker.getIdentify() == null) {
            log("please call setUser first");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("identifyType", "user");
            obj.put("device", "Android");
            obj.put("ga_ver", sdkVersion);
            obj.put("server", server);
            userTracker.trackEvent("server", obj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The queued task runs after init's device collection, so the device fields and the device
     * identity it reads are already filled.
     */
    public static synchronized void setUserId(final String userId) {
        if (appId == null) {
            log("please call init first");
            return;
        }
        if (userId == null || userId.length() == 0 || userId.length() > 256) {
            log("userId is illegal, length shoud > 0 and <= 256");
            return;
        }
        eventExecutor.execute(new Runnable() {
            @Override
            public void run() {
                reportDeviceInfo(userId);
            }
        });
    }

    /**
     * Sends two payloads. First it identifies the player with a full device snapshot plus
     * mobile_identify, linking the player to the device identity. Then it sends a "user" event on
     * the device tracker carrying the device ids. Ids that were not found are left out through the
     * null checks.
     */
    private static void sendDeviceInfo(String userId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("identifyType", "user");
            obj.put("device", "Android");
            if (channel != null) {
                obj.put("channel", channel);
            }
            obj.put("width", screenWidth);
            obj.put("height", screenHeight);
            obj.put("device_name", deviceName);
            obj.put("system_version", systemVersion);
            obj.put("provider", carrierName);
            obj.put("network", networkType);
            obj.put("ver", gameVersion);
            obj.put("ga_ver", sdkVersion);
            if (imei != null) {
                obj.put("device_id", imei);
            }
            if (deviceId2 != null) {
                obj.put("device_id2", deviceId2);
            }
            if (androidId != null) {
                obj.put("device_id3", androidId);
            }
            if (oaid != null) {
                obj.put("device_id4", oaid);
            }
            obj.put("install_uuid", installUuid);
            obj.put("persist_uuid", persistUuid);
            // Set earlier on this same thread by collectDeviceInfo's identify or autoIdentify.
            obj.put("mobile_identify", mobileTracker.getIdentify());
            // userId was already limited to 1..256 characters in setUserId, so identify's length
            // check passes.
            userTracker.identify(userId, obj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("identifyType", "mobile");
            obj.put("device", "Android");
            obj.put("ga_ver", sdkVersion);
            if (imei != null) {
                obj.put("device_id", imei);
            }
            if (deviceId2 != null) {
                obj.put("device_id2", deviceId2);
            }
            if (androidId != null) {
                obj.put("device_id3", androidId);
            }
            if (oaid != null) {
                obj.put("device_id4", oaid);
            }
            obj.put("install_uuid", installUuid);
            obj.put("persist_uuid", persistUuid);
            mobileTracker.trackEvent("user", obj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    static void reportDeviceInfo(String userId) {
        sendDeviceInfo(userId);
    }

    private static void log(String message) {
        Log.d("TapDB", message);
    }

    public static synchronized void setPlayerName(final String name) {
        if (appId == null) {
            log("please call init first");
            return;
        }
        if (name == null || name.length() == 0 || name.length() > 256) {
            log("name is illegal, length shoud > 0 and <= 256");
            return;
        }
        eventExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendPlayerName(name);
            }
        });
    }

    /**
     * Runs on eventExecutor and needs the player identity set by a previous setUserId task.
     */
    private static void sendPlayerName(String name) {
        if (userTracker.getIdentify() == null) {
            log("please call setUser first");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("identifyType", "user");
            obj.put("device", "Android");
            obj.put("ga_ver", sdkVersion);
            obj.put("name", name);
            userTracker.trackEvent("name", obj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    static void reportPlayTime(long playTime) {
        sendPlayTime(playTime);
    }

    /**
     * Returns without logging, unlike the other senders, because it is triggered automatically
     * when a session ends rather than by a caller.
     */
    private static void sendPlayTime(long playTime) {
        if (userTracker.getIdentify() == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("identifyType", "user");
            obj.put("device", "Android");
            obj.put("ga_ver", sdkVersion);
            obj.put("play_time", playTime);
            userTracker.trackEvent("play_game", obj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    static void reportLevel(int level) {
        sendLevel(level);
    }

    private static void sendLevel(int level) {
        if (userTracker.getIdentify() == null) {
            log("please call setUser first");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("identifyType", "user");
            obj.put("device", "Android");
            obj.put("ga_ver", sdkVersion);
            obj.put("level", level);
            userTracker.trackEvent("level", obj);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Zero is accepted; only negative levels are rejected.
     */
    public static synchronized void setLevel(final int level) {
        if (appId == null) {
            log("please call init first");
            return;
        }
        if (level < 0) {
            log("level is illegal, shoud >= 0");
            return;
        }
        eventExecutor.execute(new Runnable() {
            @Override
            public void run() {
                reportLevel(level);
            }
        });
    }

    /**
     * Checks the arguments, stores configuration and creates both trackers synchronously, then
     * queues device collection. A rejected call leaves appId null, so init can be called again.
     */
    public static synchronized void init(Context context, String appId, String channel, String gameVersion) {
        if (context == null) {
            log("context is illegal");
            return;
        }
        if (appId == null || appId.length() == 0 || appId.length() > 256) {
            log("appId is illegal");
            return;
        }
        // Any second call is ignored, even one with different arguments.
        if (GameAnalytics.appId != null) {
            log("duplicately call init, ignore");
            return;
        }

        // Stores the application context rather than the caller's context, so no activity is held.
        appContext = context.getApplicationContext();
        GameAnalytics.appId = appId;
        // An invalid channel stays null, which leaves "channel" out of every payload.
        if (channel != null && channel.length() != 0 && channel.length() <= 256) {
            GameAnalytics.channel = channel;
        }
        // An invalid or missing gameVersion stays null and is resolved later from package info in
        // collectDeviceInfo.
        if (gameVersion != null && gameVersion.length() != 0 && gameVersion.length() <= 256) {
            GameAnalytics.gameVersion = gameVersion;
        }

        // Both trackers share this account but use different categories, so each stores its
        // identity under its own preference key.
        String account = appIdPrefix + appId;
        mobileTracker = new EventTracker(context, account, GameAnalytics.moduleName, "game_mobile");
        userTracker = new EventTracker(context, account, GameAnalytics.moduleName, "game_user");

        // Catches Throwable so that a failure in the OAID provider does not stop init; getOaid is
        // later guarded in the same way.
        try {
            OaidProvider.init(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Device collection does system and package lookups, so it runs on eventExecutor instead
        // of the caller's thread.
        eventExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GameAnalytics.initDeviceInfo();
            }
        });
    }

    /**
     * Runs once, on eventExecutor. It fills the device fields, applies fallbacks for values that
     * are missing or too long, and then sets the device tracker's identity.
     */
    private static void collectDeviceInfo() {
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Stores landscape order so width is never smaller than height, e.g. metrics 1080x2340 are
        // stored as width 2340 and height 1080.
        if (screenHeight > screenWidth) {
            int x = screenWidth;
            screenWidth = screenHeight;
            screenHeight = x;
        }
        String tmpModel = android.os.Build.MODEL;
        String tmpBrand = android.os.Build.BRAND;
        // With brand B and model M valid (1..256 characters) the name is "B M". A bad model gives
        // "B unknown", a bad brand gives "M", and both bad gives "unknown".
        if ((tmpModel == null || tmpModel.length() == 0 || tmpModel.length() > 256) && (tmpBrand == null || tmpBrand.length() == 0 || tmpBrand.length() > 256)) {
            deviceName = "unknown";
        } else if (tmpModel == null || tmpModel.length() == 0 || tmpModel.length() > 256) {
            deviceName = tmpBrand + " unknown";
        } else if (tmpBrand == null || tmpBrand.length() == 0 || tmpBrand.length() > 256) {
            deviceName = tmpModel;
        } else {
            deviceName = tmpBrand + " " + tmpModel;
        }

        systemVersion = android.os.Build.VERSION.RELEASE;
        // A release such as "12" becomes "Android 12".
        if (systemVersion == null || systemVersion.length() == 0 || systemVersion.length() > 256) {
            systemVersion = "unknown";
        } else {
            systemVersion = "Android " + systemVersion;
        }

        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            carrierName = tm.getNetworkOperatorName();
            if (carrierName == null || carrierName.length() == 0 || carrierName.length() > 256) {
                carrierName = "unknown";
            }
        } else {
            carrierName = "unknown";
        }

        androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Values that are empty or longer than 64 characters become null and are left out of
        // payloads.
        if (androidId != null && (androidId.length() == 0 || androidId.length() > 64)) {
            androidId = null;
        }

        DeviceIds.DeviceIdInfo deviceIds = DeviceIds.getInfo(GameAnalytics.appContext);
        if (deviceIds != null) {
            deviceId2 = deviceIds.getId();
            if (deviceId2 != null && (deviceId2.length() == 0 || deviceId2.length() > 64)) {
                deviceId2 = null;
            }
        }

        // Looked up reflectively. Any failure, including the class being absent, leaves imei null,
        // and device_id is then left out.
        try {
            imei = (String) Class.forName("com.tapdb.util.deprecated.IMEI").getMethod("getIMEI", Context.class).invoke(null, appContext);
        } catch (Throwable e) {
        }

        installUuid = InstallIdProvider.getUuid(GameAnalytics.appContext);
        // Both uuid fields carry the same value.
        persistUuid = installUuid;

        // Codes: "0" for Wi-Fi, "-2" for mobile, "-1" for any other connected type.
        ConnectivityManager conn = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo network = conn.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "0";
                } else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkType = "-2";
                } else {
                    networkType = "-1";
                }
            }
        }
        // Also "-1" when there is no connectivity service, no active network, or the network is
        // not connected.
        if (networkType == null) {
            networkType = "-1";
        }

        // Only used when init received no valid gameVersion. It reads versionName from this app's
        // package info, with the flag constant chosen by SDK level.
        if (gameVersion == null) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.MATCH_UNINSTALLED_PACKAGES);
                    if (packageInfo != null) {
                        gameVersion = packageInfo.versionName;
                    }
                } else {
                    PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (packageInfo != null) {
                        gameVersion = packageInfo.versionName;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Covers a lookup failure, a null versionName and an out-of-range length.
            if (gameVersion == null || gameVersion.length() == 0 || gameVersion.length() > 256) {
                gameVersion = "unknown";
            }
        }

        try {
            oaid = OaidProvider.getOaid(appContext);
            GameAnalytics.log("OAID = " + oaid);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The same device snapshot sendDeviceInfo sends, but here identified as "mobile" on the
        // device tracker.
        try {
            JSONObject obj = new JSONObject();
            obj.put("identifyType", "mobile");
            obj.put("device", "Android");
            if (channel != null) {
                obj.put("channel", channel);
            }
            obj.put("width", screenWidth);
            obj.put("height", screenHeight);
            obj.put("device_name", deviceName);
            obj.put("system_version", systemVersion);
            obj.put("provider", carrierName);
            obj.put("network", networkType);
            obj.put("ver", gameVersion);
            obj.put("ga_ver", sdkVersion);
            if (imei != null) {
                obj.put("device_id", imei);
            }
            if (deviceId2 != null) {
                obj.put("device_id2", deviceId2);
            }
            if (androidId != null) {
                obj.put("device_id3", androidId);
            }
            if (oaid != null) {
                obj.put("device_id4", oaid);
            }
            obj.put("install_uuid", installUuid);
            obj.put("persist_uuid", persistUuid);
            // An identity stored by an earlier run is reused. Otherwise one is derived from
            // deviceId2 and androidId. identify throws IllegalArgumentException if that value is
            // null, empty or longer than 256 characters.
            if (mobileTracker.hasIdentify()) {
                mobileTracker.autoIdentify(obj);
            } else {
                String identify = DeviceKeyBuilder.build(deviceId2, androidId);
                mobileTracker.identify(identify, obj);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        GameAnalytics.log(String.format("Init success (%s), game version: %s, app id: %s, channel: %s,OAID: %s", sdkVersion, gameVersion, appId, channel, oaid));
    }

    /**
     * The decrement happens later in SessionPauseTask on sessionExecutor, in order after earlier
     * resume tasks.
     */
    public static synchronized void onActivityPaused(Activity activity) {
        String className = activity.getClass().getName();
        sessionExecutor.execute(new SessionPauseTask(className));
    }

    /**
     * Queued on sessionExecutor. The task may block that thread for up to 30 seconds while it
     * waits for the outcome of the previous session.
     */
    public static synchronized void onActivityResumed(Activity activity) {
        final String className = activity.getClass().getName();
        sessionExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only runs when no activity is counted, meaning the first start or a return from
                // background.
                if (activeSessions.size() == 0) {
                    if (0 != sessionStartTime) {
                        // wake the pending pause task and wait for whether the session continues
                        sessionLock.release();
                        boolean flag = false;
                        try {
                            // A null from poll (no answer within 30 seconds) counts as false. A
                            // timeout task that took the released permit answers true. If it
                            // already gave up, its earlier false is still queued and is read at
                            // once.
                            flag = Boolean.TRUE.equals(sessionResults.poll(30, TimeUnit.SECONDS));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!flag) {
                            sessionStartTime = new Date().getTime() / 1000;
                            // Takes back the permit released above if no timeout task took it, so
                            // the count is zero again for the next session.
                            sessionLock.tryAcquire();
                            logInfo("session new");
                        }
                    } else {
                        // First resume ever: this consumes the initial permit.
                        sessionStartTime = new Date().getTime() / 1000;
                        sessionLock.tryAcquire();
                        logInfo("session new");
                    }
                }
                // Counting by class name lets several instances of the same activity class overlap
                // without ending the session early.
                if (activeSessions.containsKey(className)) {
                    int i = activeSessions.get(className);
                    activeSessions.put(className, i + 1);
                } else {
                    activeSessions.put(className, 1);
                }
            }
        });
    }
}
