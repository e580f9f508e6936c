/*
 * Keeps the app's settings in the SharedPreferences file "game", plus a few values held only in
 * memory: the started-today flag, the tab bar height, the video mute flag, the ready flag and a
 * list of topic names. init must run before any method that reads or writes prefs, since prefs is
 * null until then. Most methods read a key with a default or write one with apply(). The rest add
 * logic: a random one-time choice in getVideoVersion, one-hour and 48-hour time gates, and a
 * lazily created uuid and time zone id.
 */
package com.prirara.taper.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prirara.taper.App;
import com.prirara.taper.api.ServerConfig;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.util.DateUtils;
import com.prirara.taper.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * App preferences manager using SharedPreferences
 * Handles app settings, user preferences and configuration
 */
public class SettingsPrefs {
    private static final SettingsPrefs instance = new SettingsPrefs();

    /**
     * Opened once by init and kept; later init calls reuse it.
     */
    private SharedPreferences prefs;
    /**
     * Set true by init and changed by setReady; read only by isFreshSession.
     */
    private boolean ready;
    /**
     * True when the stored first start date equals today's date; set in init and read by
     * OnlineTimeTracker to pick milestone event names.
     */
    public boolean startedToday;
    public int tabBarHeight;
    public boolean collectGuidePending;
    private int versionCount;
    private String cachedTimeZoneId;
    /**
     * Starts muted in each process and is held only in memory, never written to prefs.
     */
    private boolean videoMuted = true;
    /**
     * Topic names in the order they were added; held only in memory and emptied by each init.
     */
    private List<String> topicNames = new ArrayList<>();

    private SettingsPrefs() { }

    public static SettingsPrefs getInstance() {
        return instance;
    }

    /**
     * Clears the topic list, opens prefs on the first call, stores today as the first start date
     * when none is stored, then sets startedToday. After a first run on date d stores d,
     * startedToday is true on d and false on every later day.
     */
    public void init(Context context) {
        topicNames.clear();

        if (prefs == null) {
            prefs = context.getSharedPreferences("game", Context.MODE_PRIVATE);
        }

        if (TextUtils.isEmpty(getFirstStartDate())) {
            prefs.edit().putString("first_start_date", TimeFormatter.getCurrentDate()).apply();
        }

        // getInstance() returns this same object, so this reads the date just stored.
        startedToday = getInstance().getFirstStartDate().equals(TimeFormatter.getCurrentDate());
        ready = true;
    }

    public void setVideoMuted(boolean videoMuted){
        this.videoMuted = videoMuted;
    }

    /**
     * Null topics are ignored, and duplicate names are kept, so isLastTopic sees the latest add.
     */
    public void addTopic(Topic topic) {
        if (topic == null) {
            return;
        }

        topicNames.add(topic.getName());
    }

    public String getCountryMark() {
        return prefs.getString("country_mark", "");
    }

    public void setReferrer(String referrer) {
        prefs.edit().putString("referrer", referrer).apply();
    }

    public String getFirstStartDate() {
        return prefs.getString("first_start_date", null);
    }

    public void setGameModGuideShown(boolean shown) {
        prefs.edit().putBoolean("show_game_mod_guide", shown).apply();
    }

    public int getNotchHeight() {
        return prefs.getInt("notch_height", 0);
    }

    public String getReferrer() {
        return prefs.getString("referrer", null);
    }

    public void setIndexRankGuideShown(boolean shown) {
        prefs.edit().putBoolean("show_index_rank_guide", shown).apply();
    }

    /**
     * Once DateUtils has returned a non-empty id, the cached value is returned and DateUtils is
     * not asked again.
     */
    public String getTimeZoneId() {
        if (TextUtils.isEmpty(cachedTimeZoneId)) {
            cachedTimeZoneId = DateUtils.getTimeZoneId();
        }
        return cachedTimeZoneId;
    }

    /**
     * Created on the first call and stored, so later calls return the same id; an empty stored
     * value is also replaced.
     */
    public String getUuid() {
        String id = prefs.getString("uuid", null);

        if (TextUtils.isEmpty(id)) {
            id = TimeFormatter.createUuid(App.instance);
            prefs.edit().putString("uuid", id).apply();
        }

        return id;
    }

    public void setShareGameGuideShown(boolean shown) {
        prefs.edit().putBoolean("show_share_game_guide", shown).apply();
    }

    /**
     * True when the video version is 0 or ready is set; because init sets ready, it is false only
     * after setReady(false) while the version is not 0.
     */
    public boolean isFreshSession() {
        return SettingsPrefs.getInstance().getVideoVersion() == 0 || ready;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    /**
     * Compares ServerConfig.baseUrl with the same literal that getBaseUrl returns as its default;
     * prefs is not read here.
     */
    public boolean isProductionServer() {
        return "https://api.app.example/".equals(ServerConfig.baseUrl);
    }

    public boolean isScored() {
        return prefs.getBoolean("is_scored", false);
    }

    public boolean isTestMode() {
        return prefs.getBoolean("test_mode", false);
    }

    public boolean isUserAgreed() {
        return prefs.getBoolean("user_agree", false);
    }

    /**
     * Defaults to true when the key was never written, as do the index swipe, share game, social,
     * collect success, flow menu and game mod guides; the rank item, video mode, video play, game
     * preview and grid click guides default to false.
     */
    public boolean isIndexRankGuideShown() {
        return prefs.getBoolean("show_index_rank_guide", true);
    }

    public boolean isIndexSwipeGuideShown() {
        return prefs.getBoolean("index_swipe_guide", true);
    }

    public boolean isRankItemClickGuideShown() {
        return prefs.getBoolean("rank_item_click_guide", false);
    }

    public boolean isShareGameGuideShown() {
        return prefs.getBoolean("show_share_game_guide", true);
    }

    public boolean isSocialModuleGuideShown() {
        // 首次启动 1 小时后再显示社交模块引导
        long firstLaunchMillis = getFirstLaunchMillis();
        long now = System.currentTimeMillis();
        // When first_launch_millis was never recorded it reads 0, so the difference is large and
        // the one-hour gate passes.
        if (now - firstLaunchMillis < 60 * 60 * 1000L) {
            return false;
        }
        return prefs.getBoolean("show_social_module_guide", true);
    }

    public boolean isSocialSwipeGuideShown() {
        return prefs.getBoolean("social_swipe_guide", true);
    }

    public boolean isVideoModeGuideShown() {
        return prefs.getBoolean("video_mode_guide", false);
    }

    public boolean isVideoPlayGuideShown() {
        return prefs.getBoolean("video_play_guide", false);
    }

    /**
     * True once 48 hours (172800000 ms) have passed since recordVipRecommendTime; with no recorded
     * time the default 0 makes it due at once.
     */
    public boolean isVipRecommendDue() {
        return System.currentTimeMillis() - prefs.getLong("vip_recommend_millis", 0L) >= 48 * 60 * 60 * 1000L;
    }

    /**
     * Writes the current time only while none is stored, so later launches keep the first value.
     */
    public void recordFirstLaunch() {
        long oldTime = getFirstLaunchMillis();
        if (oldTime == 0L) {
            setFirstLaunchMillis(System.currentTimeMillis());
        }
    }

    public void recordVipRecommendTime() {
        prefs.edit().putLong("vip_recommend_millis", System.currentTimeMillis()).apply();
    }

    public boolean isCollectSuccessGuideShown() {
        return prefs.getBoolean("collect_success_guide", true);
    }

    public boolean isFlowMenuGuideShown() {
        return prefs.getBoolean("flow_menu_guide", true);
    }

    public boolean isGameModGuideShown() {
        return prefs.getBoolean("show_game_mod_guide", true);
    }

    public boolean isGamePreviewGuideShown() {
        return prefs.getBoolean("game_preview_guide", false);
    }

    public boolean isGridClickGuideShown() {
        return prefs.getBoolean("grid_click_guide", false);
    }

    /**
     * Removes the first entry equal to the topic's name; null topics and names not in the list
     * change nothing.
     */
    public void removeTopic(Topic topic) {
        if (topic == null) {
            return;
        }

        topicNames.remove(topic.getName());
    }

    public String getCountryCode() {
        return prefs.getString("country_code", "");
    }

    /**
     * Stores the token, then passes it to PushTokenManager.onTokenRefresh; apply() updates the
     * in-memory preferences at once, so a read of the token during the callback already returns
     * it.
     */
    public void setGoogleMsgToken(String token) {
        prefs.edit().putString("google_msg_token", token).apply();
        PushTokenManager.getInstance().onTokenRefresh(token);
    }

    public void setCollectionGuideShown(boolean shown) {
        prefs.edit().putBoolean("show_collection_guide", shown).apply();
    }

    public void setFlowMenuGuideShown(boolean shown) {
        prefs.edit().putBoolean("flow_menu_guide", shown).apply();
    }

    public String getGoogleMsgToken() {
        return prefs.getString("google_msg_token", null);
    }

    public void setGamePreviewGuideShown(boolean shown) {
        prefs.edit().putBoolean("game_preview_guide", shown).apply();
    }

    public void setGridClickGuideShown(boolean shown) {
        prefs.edit().putBoolean("grid_click_guide", shown).apply();
    }

    public String getSchemeGameId() {
        return prefs.getString("scheme_game_id", null);
    }

    /**
     * A stored -1 means no choice yet: a random int is tested for evenness, giving 0 for even and
     * 1 for odd, and the choice is saved so later calls return it. Java's % keeps the sign, so -3
     * % 2 is -1 and an odd negative also gives 1. With nothing stored, the default 1 is returned
     * and nothing is saved.
     */
    public int getVideoVersion() {
        int type = prefs.getInt("video_version", 1);
        if (type == -1) {
            boolean even = new Random().nextInt() % 2 == 0;
            type = even ? 0 : 1;
            setVideoVersion(type);
        }
        return type;
    }

    public void setSocialSwipeGuideShown(boolean shown) {
        prefs.edit().putBoolean("social_swipe_guide", shown).apply();
    }

    public void setVideoModeGuideShown(boolean shown) {
        prefs.edit().putBoolean("video_mode_guide", shown).apply();
    }

    public void setVideoPlayGuideShown(boolean shown) {
        prefs.edit().putBoolean("video_play_guide", shown).apply();
    }

    public int getVersionCount() {
        return versionCount;
    }

    public long getFirstLaunchMillis() {
        return prefs.getLong("first_launch_millis", 0L);
    }

    public void setTestMode(boolean enabled) {
        prefs.edit().putBoolean("test_mode", enabled).apply();
    }

    public void setUserAgreed(boolean agreed) {
        prefs.edit().putBoolean("user_agree", agreed).apply();
    }

    public void setCountryCode(String countryCode) {
        prefs.edit().putString("country_code", countryCode).apply();
    }

    public void setCountryMark(String countryMark) {
        prefs.edit().putString("country_mark", countryMark).apply();
    }

    public void setSchemeGameId(String gameId) {
        prefs.edit().putString("scheme_game_id", gameId).apply();
    }

    public void setSocialModuleGuideShown(boolean shown) {
        prefs.edit().putBoolean("show_social_module_guide", shown).apply();
    }

    /**
     * Returns the stored override, or the built-in default when none is stored; getAnalyticsUrl
     * and getConfigUrl below work the same way with their own keys.
     */
    public String getBaseUrl() {
        return prefs.getString("base_url", "https://api.app.example/");
    }

    public String getAnalyticsUrl() {
        return prefs.getString("analytics_url", "https://e.tapdb.net/");
    }

    public String getConfigUrl() {
        return prefs.getString("config_url", "https://config.gamebox.example/config/");
    }

    public void setScored(boolean scored) {
        prefs.edit().putBoolean("is_scored", scored).apply();
    }

    public void setCollectSuccessGuideShown(boolean shown) {
        prefs.edit().putBoolean("collect_success_guide", shown).apply();
    }

    public void setIndexSwipeGuideShown(boolean shown) {
        prefs.edit().putBoolean("index_swipe_guide", shown).apply();
    }

    public void setVideoVersion(int type) {
        prefs.edit().putInt("video_version", type).apply();
    }

    public void setRankItemClickGuideShown(boolean shown) {
        prefs.edit().putBoolean("rank_item_click_guide", shown).apply();
    }

    /**
     * The boolean is appended to the key as "true" or "false", so the collapsed and expanded
     * states each keep their own x and y; both writes go out in one apply.
     */
    public void saveFlowPosition(boolean isCollapsed, int x, int y) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("flow_position_x" + isCollapsed, x);
        editor.putInt("flow_position_y" + isCollapsed, y);
        editor.apply();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Compares the name with the most recently added name still in the list; false for a null
     * topic or an empty list.
     */
    public boolean isLastTopic(Topic topic) {
        if (topic == null) {
            return false;
        }

        if (topicNames.isEmpty()) {
            return false;
        }

        return topicNames.get(topicNames.size() - 1).equals(topic.getName());
    }

    public void setNotchHeight(int height) {
        prefs.edit().putInt("notch_height", height).apply();
    }

    public void setFirstLaunchMillis(long time) {
        prefs.edit().putLong("first_launch_millis", time).apply();
    }

    public void setBaseUrl(String url) {
        prefs.edit().putString("base_url", url).apply();
    }

    /**
     * Returns {x, y} as saved by saveFlowPosition for the same state, using defX or defY for each
     * missing value.
     */
    public int[] getFlowPosition(boolean isCollapsed, int defX, int defY) {
        return new int[] {
                prefs.getInt("flow_position_x" + isCollapsed, defX),
                prefs.getInt("flow_position_y" + isCollapsed, defY)
        };
    }
}
