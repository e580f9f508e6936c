package com.prirara.taper.manager;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirara.taper.App;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.bean.CountryCode;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.IdTitle;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.TradPlusParams;
import com.prirara.taper.bean.User;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.util.AppLogger;
import com.prirara.taper.util.PackageUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * App-wide data of this run: the Gson instance, objects handed between screens (extras), lists
 * fetched once from the server, follow/collect states changed here, and play counters.
 */
public class AppDataManager {
    private static final AppDataManager instance = new AppDataManager();
    /** Topics the app adds to game shares itself; users cannot pick or create them. */
    private static final String[] EXCLUDED_NAMES = {"Fun Touch Game", "Fun Touch Challenge"};

    private final Gson gson = new Gson();
    private final Map<String, Object> extras = new HashMap<>();
    private final Set<Integer> followedUsers = new HashSet<>();
    private final Map<String, Boolean> collectedGames = new HashMap<>();
    private final Map<String, String> gameScores = new HashMap<>();
    private List<IdTitle> idTitles = new ArrayList<>();
    private List<Topic> topics;
    private List<String> reportList;
    private TradPlusParams tradPlusParams;
    private String appHashKey;
    private boolean userChanged;
    private int playCount;
    private int sessionScore;

    public static AppDataManager getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    /** Hash of the app's signing certificate, sent with game scores. */
    public String getAppHashKey() {
        if (appHashKey == null) appHashKey = PackageUtils.getSignatureHash(App.instance);
        return appHashKey;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(App.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isUserFollowed(User user) {
        return user != null && followedUsers.contains(user.getId());
    }

    public void setUserFollowed(User user, boolean followed) {
        if (followed) followedUsers.add(user.getId());
        else followedUsers.remove(user.getId());
    }

    /** The state set here for the game id, else the game's own flag; false for null. */
    public boolean isGameCollected(Game game) {
        if (game == null) return false;
        Boolean collected = collectedGames.get(game.getId());
        return collected != null ? collected : game.isCollected();
    }

    public void setGameCollected(Game game, boolean collected) {
        game.setIsCollected(collected ? "1" : "0");
        collectedGames.put(game.getId(), collected);
    }

    /** True when the score differs from the last one taken for the game, which it then becomes. */
    public boolean updateGameScore(Game game, String score) {
        return !score.equals(gameScores.put(game.getId(), score));
    }

    /** Game types to choose from at sign-up; empty until fetchIdTitles has answered. */
    public List<IdTitle> getIdTitles() {
        return idTitles;
    }

    public void fetchIdTitles() {
        TaperApi.getInstance().fetchGameTypes(null, new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (!response.isSuccess()) return;
                List<IdTitle> list = response.parseList(new TypeToken<List<IdTitle>>() {
                }.getType());
                if (list != null) idTitles = list;
            }
        });
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void fetchTopics() {
        TaperApi.getInstance().fetchTopics(null, new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) topics = response.parseList(new TypeToken<List<Topic>>() {
                }.getType());
            }
        });
    }

    public List<String> getReportList() {
        return reportList;
    }

    /** Report reasons from the server config "report_reason". */
    public void fetchReportList() {
        TaperApi.getInstance().fetchConfig(null, "report_reason", new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) reportList = response.parseList(new TypeToken<List<String>>() {
                }.getType());
            }
        });
    }

    /** Ad unit keys from the server config "trad_plus", fetched once. */
    public void fetchTradPlusParams() {
        if (tradPlusParams != null) return;
        TaperApi.getInstance().fetchConfig(null, "trad_plus", new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) tradPlusParams = response.parseAs(TradPlusParams.class);
            }
        });
    }

    public boolean isExcludedName(String name) {
        for (String excluded : EXCLUDED_NAMES) {
            if (excluded.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    /**
     * Countries with their area codes from assets/country_codes.txt ("MARK CODE" lines), named in
     * the current language and lettered by their English name; with letter header rows if asked.
     * Null if the file cannot be read.
     */
    public List<CountryCode> loadCountryCodes(Context context, boolean withLetters) {
        List<CountryCode> list = new ArrayList<>();
        Set<String> letters = new TreeSet<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("country_codes.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split(" ");
                if (parts.length < 2) continue;
                Locale locale = new Locale("", parts[0]);
                String letter = locale.getDisplayCountry(Locale.ENGLISH).substring(0, 1).toUpperCase();
                letters.add(letter);
                list.add(new CountryCode(parts[1], parts[0], locale.getDisplayCountry(), letter));
            }
        } catch (IOException e) {
            AppLogger.logCrash(e);
            return null;
        }
        if (withLetters) {
            for (String letter : letters) list.add(new CountryCode(null, null, "", letter));
        }
        return list;
    }

    /** Set after sign-in so the Mine tab reloads once. */
    public boolean isUserChanged() {
        return userChanged;
    }

    public void setUserChanged(boolean userChanged) {
        this.userChanged = userChanged;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void incrementPlayCount() {
        playCount++;
    }

    public int getSessionScore() {
        return sessionScore;
    }

    public void increaseSessionScore() {
        sessionScore++;
    }

    public void decreaseSessionScore() {
        sessionScore--;
    }

    public void resetCounts() {
        playCount = 0;
        sessionScore = 0;
    }
}
