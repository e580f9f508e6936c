/*
 * Turns each app action into an HTTP request on a relative endpoint, through one shared instance.
 * Most public methods start from a LinkedHashMap holding the stored device UID, add their own
 * keys, and pass it to a verb helper, which forwards to requestEncryptedGet, Put, Delete or Post
 * with encryption off. GET and DELETE build a QueryRequest, while PUT and POST serialize params
 * with the shared Gson into a BodyRequest. When encryption is on, the params become JSON, are
 * RSA-encrypted with the embedded key and replaced by a one-key map under "data".
 */
package com.prirara.taper.api;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.http.BodyRequest;
import com.prirara.taper.http.QueryRequest;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.GameHistory;
import com.prirara.taper.bean.Location;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.Upload;
import com.prirara.taper.bean.User;
import com.prirara.taper.bean.result.GameList;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.TopicManager;
import com.prirara.taper.util.BitmapUtils;
import com.prirara.taper.util.RsaUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Retrofit;

import org.json.JSONObject;

/**
 * Single API facade for the app. Helper names decide the HTTP verb: requestGet sends GET,
 * requestDelete sends DELETE, requestPost sends POST and requestPut sends PUT. Every call builds its
 * parameters from a base map holding device_uid, then adds its own keys.
 */
public class TaperApi extends RetrofitModel {

    /**
     * These strings are sent verbatim as query or JSON keys, so changing a value changes what goes
     * over the wire, not just the code.
     */
    private static final String KEY_DEVICE_UID = "device_uid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PAGE = "page";
    /**
     * millis is added only on the encrypted PUT, POST and DELETE paths, as whole seconds since the
     * epoch.
     */
    private static final String KEY_MILLIS = "millis";
    private static final String KEY_GAME_PACKAGE_ID = "game_package_id";
    private static final String KEY_CONTENT_ID = "content_id";

    /**
     * Public key text handed to RsaUtils.publicEncrypt for every encrypted request; the embedded
     * newlines are part of the string as passed.
     */
    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2hnmxLgsfXLzuJdts6cfblA+P\n" +
            "970cY4blonB5tw3RXwDLXZ3ULgOYWjPbcABz1/3joZHyyGz8peWmJ9IqwNzntQEY\n" +
            "nTFv3VZD5vZR2I3aRgcnD/vZA3vWI9LlgfdXJ4GOmNGqsPbqTdkO+cPlpsDACdd5\n" +
            "oYuPtlD8pk3/qgWKXwIDAQAB\n";

    /**
     * Created eagerly when the class loads; together with the private constructor this gives one
     * instance that all callers share.
     */
    private static final TaperApi instance = new TaperApi();

    private TaperApi() {
    }

    public static TaperApi getInstance() {
        return instance;
    }

    public void fetchGames(Activity context, ResponseCallback callback) {
        requestGet(context, "api/game", createBaseStringParams(false), callback);
    }

    public void fetchRecommendedGames(Activity context, ResponseCallback callback) {
        requestGet(context, "api/game/gameRec", createBaseStringParams(false), callback);
    }

    /**
     * Unlike the ResponseCallback methods, this builds a call with createGetCall and hands it to
     * enqueue with GameList.class, so the callback receives a parsed GameList instead of going
     * through QueryRequest.
     */
    public void fetchGameList(Activity context, int page, Callback<GameList> callback) {
        LinkedHashMap<String, String> params = createBaseStringParams(false);
        params.put(KEY_PAGE, String.valueOf(page));
        enqueue(context, callback, GameList.class, createGetCall("api/game/list", params));
    }

    /**
     * page is sent as text, so page 3 goes out as "3" next to device_uid.
     */
    public void fetchSubscribedGames(Activity context, int page, ResponseCallback callback) {
        LinkedHashMap<String, String> params = createBaseStringParams(false);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/game/subscribe", params, callback);
    }

    /**
     * Insertion order is kept by the LinkedHashMap, so the query lists device_uid, game_type_id,
     * then page.
     */
    public void fetchGamesByTag(Activity context, String gameTypeId, int page, ResponseCallback callback) {
        LinkedHashMap<String, String> params = createBaseStringParams(false);
        params.put("game_type_id", gameTypeId);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/game/gameIndexByTagRec", params, callback);
    }

    public void fetchGameTags(Activity context, ResponseCallback callback) {
        requestGet(context, "api/game/tag", createBaseStringParams(false), callback);
    }

    /**
     * Sends GET with only device_uid as its data.
     */
    public void fetchUserChannels(Activity context, ResponseCallback callback) {
        requestGet(context, "api/channel/user", createBaseStringParams(false), callback);
    }

    public void fetchTopics(Activity context, ResponseCallback callback) {
        requestGet(context, "api/topic", createBaseStringParams(false), callback);
    }

    /**
     * Same base-map-only GET shape as fetchTopics, on the notice-count path.
     */
    public void fetchNoticeCount(Activity context, ResponseCallback callback) {
        requestGet(context, "api/topic/notice-count", createBaseStringParams(false), callback);
    }

    /**
     * Shares api/topic/content with fetchTopicFeed and fetchUserTopicContent; these GETs differ
     * only in which of topic_id, is_hot, is_follow or mer_user_id is present.
     */
    public void fetchTopicPosts(Activity context, String topicId, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put("topic_id", topicId);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/topic/content", params, callback);
    }

    public void fetchTopicFeed(Activity context, int type, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        // 1 = hot feed, 2 = followed users' feed, anything else = recommended
        switch (type) {
            case 1:
                // 1 + "" yields the string "1". Any type other than 1 or 2, such as 0, sends only
                // device_uid and page.
                params.put("is_hot", 1 + "");
                break;
            case 2:
                params.put("is_follow", 1 + "");
                break;
            default:
        }
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/topic/content", params, callback);
    }

    public void fetchGameTypes(Activity context, ResponseCallback callback) {
        requestGet(context, "api/game/type", createBaseStringParams(false), callback);
    }

    public void fetchGameTopics(Activity context, ResponseCallback callback) {
        requestGet(context, "api/topic/game-topic", createBaseStringParams(false), callback);
    }

    /**
     * A String argument picks String.valueOf(Object), which returns "null" for null, so a null
     * gamePackageId is sent as the text "null" rather than omitted.
     */
    public void likeGame(Activity context, String gamePackageId, ResponseCallback callback) {
        LinkedHashMap<String, String> params = createBaseStringParams(false);
        params.put(KEY_GAME_PACKAGE_ID, String.valueOf(gamePackageId));
        requestPost(context, "api/user/game-like", params, callback);
    }

    public void fetchGameDetail(Activity context, String gamePackageId, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_GAME_PACKAGE_ID, gamePackageId);
        requestGet(context, "api/game/show", params, callback);
    }

    /**
     * Read-only check by GET; collectGame posts to api/user/game-collect.
     */
    public void checkGameCollected(Activity context, String gamePackageId, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_GAME_PACKAGE_ID, gamePackageId);
        requestGet(context, "api/user/game-is-collect", params, callback);
    }

    public void fetchGameIntegralRank(Activity context, String gamePackageId, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_GAME_PACKAGE_ID, gamePackageId);
        requestGet(context, "api/user/game-integral-rank", params, callback);
    }

    /**
     * Only method here that turns encryption on. integral is parsed to an int first, so a
     * non-numeric string like "12a" throws NumberFormatException before any request is made. The
     * map then gains millis, is serialized, RSA-encrypted and posted as {"data": ...}.
     */
    public void submitGameIntegral(Activity context, String gamePackageId, String integral, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put(KEY_GAME_PACKAGE_ID, gamePackageId);
        params.put("integral", Integer.parseInt(integral));
        // app_hash_key comes from AppDataManager and travels inside the encrypted payload together
        // with the score.
        params.put("app_hash_key", AppDataManager.getInstance().getAppHashKey());
        requestEncryptedPost(context, "api/user/game-integral", true, params, callback);
    }

    public void fetchNotices(Activity context, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/topic/notice", params, callback);
    }

    /**
     * The id is appended to the path, so 57 gives api/topic/content/57. No parameter map is
     * passed, so device_uid is not added.
     */
    public void fetchContentDetail(Activity context, int contentId, ResponseCallback callback) {
        requestGet(context, "api/topic/content/" + contentId, null, callback);
    }

    /**
     * requestDelete sends DELETE, so this removes the post.
     */
    public void deleteContent(Activity context, String contentId, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_CONTENT_ID, contentId);
        requestDelete(context, "api/topic/content", params, callback);
    }

    /**
     * pid is sent with content_id and page; postComment uses the same pid key when posting to the
     * same api/topic/comment path.
     */
    public void fetchCommentsPage(Activity context, int contentId, int pid, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_CONTENT_ID, String.valueOf(contentId));
        params.put("pid", String.valueOf(pid));
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/topic/comment", params, callback);
    }

    public void fetchMyComments(Activity context, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/topic/my-comment", params, callback);
    }

    /**
     * Like deleteContent, this goes through requestDelete, so it is sent as DELETE on
     * api/topic/comment.
     */
    public void deleteComment(Activity context, int commentId, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put("comment_id", String.valueOf(commentId));
        requestDelete(context, "api/topic/comment", params, callback);
    }

    /**
     * Same shape as likeGame but posting to api/user/game-collect; the String.valueOf wrap
     * likewise turns a null id into "null".
     */
    public void collectGame(Activity context, String gamePackageId, ResponseCallback callback) {
        LinkedHashMap<String, String> params = createBaseStringParams(false);
        params.put(KEY_GAME_PACKAGE_ID, String.valueOf(gamePackageId));
        requestPost(context, "api/user/game-collect", params, callback);
    }

    public void fetchMyTopicContent(Activity context, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/topic/my-topic-content", params, callback);
    }

    public void fetchHotGames(Activity context, ResponseCallback callback) {
        requestGet(context, "api/user/game-hot", createBaseStringParams(false), callback);
    }

    public void fetchHotGameTop(Activity context, ResponseCallback callback) {
        requestGet(context, "api/user/game-hot-top", createBaseStringParams(false), callback);
    }

    /**
     * keyword goes out as a query parameter on a GET; fetchConfig reuses the same key name on
     * another path.
     */
    public void searchTopics(Activity context, String keyword, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put("keyword", keyword);
        requestGet(context, "api/topic/search", params, callback);
    }

    public void fetchConfig(Activity context, String keyword, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put("keyword", keyword);
        requestGet(context, "api/system/config", params, callback);
    }

    /**
     * Posts only device_uid; the body is the JSON form of the base map.
     */
    public void fetchIpAddress(Activity context, ResponseCallback callback) {
        requestPost(context, "api/tool/getIpAddress", createBaseStringParams(false), callback);
    }

    /**
     * Object maps keep contentId as an Integer, so Gson writes a JSON number, whereas the
     * String-map helpers send every value as text.
     */
    public void likeContent(Activity context, int contentId, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put(KEY_CONTENT_ID, contentId);
        requestPost(context, "api/topic/content-like", params, callback);
    }

    /**
     * content_id is written as a literal rather than KEY_CONTENT_ID; both are the same string, so
     * the body key matches the other comment calls.
     */
    public void postComment(Activity context, String comment, int contentId, int pid, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put("comment", comment);
        params.put("content_id", contentId);
        params.put("pid", pid);

        requestPost(context, "api/topic/comment", params, callback);
    }

    public void likeComment(Activity context, int commentId, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put("comment_id", commentId);
        requestPost(context, "api/topic/comment-like", params, callback);
    }

    /**
     * userId goes out as shield_user_id, a JSON number.
     */
    public void blockUser(Activity context, int userId, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put("shield_user_id", userId);
        requestPost(context, "api/topic/shield", params, callback);
    }

    /**
     * report_content is serialized as a JSON array. A type outside 0 to 2 adds no id key at all,
     * yet the report is still posted with only device_uid and report_content.
     */
    public void report(Activity context, List<String> reportContent, int type, int id, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put("report_content", reportContent);
        // 0 = post, 1 = comment, 2 = topic
        if (type == 0) {
            params.put(KEY_CONTENT_ID, id);
        } else if (type == 1) {
            params.put("comment_id", id);
        } else if (type == 2) {
            params.put("topic_id", id);
        }
        requestPost(context, "api/topic/report", params, callback);
    }

    /**
     * Empty content and null or empty image lists are left out of the body entirely, so a call
     * with neither still posts just device_uid.
     */
    public void sendFeedback(Activity context, String content, List<String> images, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (images != null && !images.isEmpty()) {
            params.put("imgs", images);
        }
        requestPost(context, "api/system/feedback", params, callback);
    }

    /**
     * The code is sent as a query parameter on a GET, not in a body.
     */
    public void authWechat(Activity context, String code, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put("code", code);
        requestGet(context, "api/wechat/auth", params, callback);
    }

    public void fetchUserInfo(Activity context, ResponseCallback callback) {
        requestGet(context, "api/user/info", createBaseStringParams(false), callback);
    }

    public void fetchUserInfoById(Activity context, int userId, ResponseCallback callback) {
        // Locale.ROOT keeps %d in ASCII digits whatever the device locale, so userId 42 gives
        // api/user/info/42.
        requestGet(context, String.format(Locale.ROOT, "%s/%d", "api/user/info", userId), createBaseStringParams(false), callback);
    }

    /**
     * The caller picks the key. Since LinkedHashMap.put replaces an existing entry, passing
     * "device_uid" as the key would overwrite the device UID rather than add a second entry.
     */
    public void editUserInfo(Activity context, String key, String value, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(key, value);
        requestPut(context, "api/user/edit", params, callback);
    }

    /**
     * Uses the same api/user/edit PUT as editUserInfo, sending phone, area_code and verify_code
     * together.
     */
    public void changePhone(Activity context, String phone, String areaCode, String verifyCode, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_PHONE, phone);
        params.put("area_code", areaCode);
        params.put("verify_code", verifyCode);
        requestPut(context, "api/user/edit", params, callback);
    }

    /**
     * follow_user_id is numeric; same call shape as blockUser on a different path.
     */
    public void followUser(Activity context, int userId, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put("follow_user_id", userId);
        requestPost(context, "api/user/follow", params, callback);
    }

    public void logout(Activity context, ResponseCallback callback) {
        requestPost(context, "api/user/out", createBaseParams(false), callback);
    }

    /**
     * Same endpoint as fetchGameHistory; the only difference is the added mer_user_id, sent as
     * text.
     */
    public void fetchUserGameHistory(Activity context, int merUserId, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_PAGE, String.valueOf(page));
        params.put("mer_user_id", String.valueOf(merUserId));
        requestGet(context, "api/user/game-history", params, callback);
    }

    public void fetchUserTopicContent(Activity context, String merUserId, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put("mer_user_id", merUserId);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/topic/content", params, callback);
    }

    public void fetchUserTopics(Activity context, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/topic/user-topic-list", params, callback);
    }

    public void fetchCoins(Activity context, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/user/coins", params, callback);
    }

    public void fetchCollectedGames(Activity context, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/user/game-collect", params, callback);
    }

    public void fetchGameHistory(Activity context, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/user/game-history", params, callback);
    }

    public void fetchFans(Activity context, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/user/fans", params, callback);
    }

    public void fetchFollowing(Activity context, int page, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_PAGE, String.valueOf(page));
        requestGet(context, "api/user/my-follow", params, callback);
    }

    /**
     * type is an int and goes out as a JSON number.
     */
    public void obtainReward(Activity context, int type, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put("type", type);
        requestPost(context, "api/user/obtain", params, callback);
    }

    /**
     * type is dropped when null or empty. Each third-party auth code is added only when non-null,
     * so with none stored the body holds device_uid, phone, area_code and type if given.
     */
    public void sendSms(Activity context, String phone, String type, String areaCode, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put(KEY_PHONE, phone);
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        params.put("area_code", areaCode);
        // Each extra is cast to String, so a stored value of another type throws
        // ClassCastException here before the request is sent.
        String googleCode = (String) AppDataManager.getInstance().getExtra("google_auth_code");
        String fbCode = (String) AppDataManager.getInstance().getExtra("facebook_auth_code");
        String wechatCode = (String) AppDataManager.getInstance().getExtra("wechat_auth_code");
        if (googleCode != null) {
            params.put("google_auth_code", googleCode);
        }

        if (fbCode != null) {
            params.put("facebook_auth_code", fbCode);
        }

        if (wechatCode != null) {
            params.put("wechat_auth_code", wechatCode);
        }

        requestPost(context, "api/user/sendSms", params, callback);
    }

    /**
     * Adds the same third-party code keys as sendSms, then attaches local play history before
     * posting to api/user/login.
     */
    public void login(Activity context, String phone, String areaCode, String verifyCode, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(true);
        params.put(KEY_PHONE, phone);
        params.put("area_code", areaCode);
        params.put("verify_code", verifyCode);
        String googleCode = (String) AppDataManager.getInstance().getExtra("google_auth_code");
        String fbCode = (String) AppDataManager.getInstance().getExtra("facebook_auth_code");
        String wechatCode = (String) AppDataManager.getInstance().getExtra("wechat_auth_code");
        if (googleCode != null) {
            params.put("google_auth_code", googleCode);
        }

        if (fbCode != null) {
            params.put("facebook_auth_code", fbCode);
        }

        if (wechatCode != null) {
            params.put("wechat_auth_code", wechatCode);
        }

        // getHistory is asked for 20 entries. game_history keeps only the first 10 ids, while
        // game_history_log keeps every uid, so 15 entries give 10 ids and 15 uids. With no
        // history, both keys are omitted.
        List<GameHistory> gameHistories = GameHistory.getHistory(20);
        if (gameHistories != null && !gameHistories.isEmpty()) {
            List<String> gameIds = new ArrayList<>();
            List<String> gameHistoryLogs = new ArrayList<>();
            for (GameHistory gameHistory : gameHistories) {
                if (gameIds.size() < 10) {
                    gameIds.add(gameHistory.getId());
                }
                gameHistoryLogs.add(gameHistory.getUid());
            }
            params.put("game_history", gameIds);
            params.put("game_history_log", gameHistoryLogs);
        }
        requestPost(context, "api/user/login", params, callback);
    }

    /**
     * The caller's string is posted unchanged as the body, with no device_uid and no Gson step.
     */
    public void pay(Activity context, String object, ResponseCallback callback) {
        new BodyRequest(context, "api/user/pay", object, callback).post();
    }

    /**
     * orderNo must be JSON object text. projectId is stored under game_package_id and gameId under
     * price. If parsing fails, the exception is swallowed and an empty string body is posted.
     */
    public void payGamePackage(Activity context, String orderNo, String projectId, String gameId, ResponseCallback callback) {
        JSONObject object = null;
        try {
            object = new JSONObject(orderNo);
            object.put("game_package_id", projectId);
            object.put("price", gameId);
        } catch (Exception e) {
        }

        new BodyRequest(context, "api/user/pay", object == null ? "" : object.toString(), callback).post();
    }

    /**
     * is_google is fixed at "0", and isVip maps to "1" or "0".
     */
    public void fetchPayProjects(Activity context, boolean isVip, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put("is_google", "0");
        params.put("is_vip", isVip ? "1" : "0");
        requestGet(context, "api/pay/project", params, callback);
    }

    public void fetchPayOrder(Activity context, String orderNum, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put("order_num", orderNum);
        requestGet(context, "api/pay/pay-order", params, callback);
    }

    /**
     * A null game sends an empty game_package_id instead of dropping the key, while pay_type and
     * project_id go out as numbers.
     */
    public void createPayment(Activity context, int payType, int game_project_id, Game game, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put("pay_type", payType);
        params.put("project_id", game_project_id);
        params.put(KEY_GAME_PACKAGE_ID, game == null ? "" : game.getId());
        requestPost(context, "api/pay", params, callback);
    }

    public void reportClientError(Activity context, String errorKey, String errorMsg, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put("key", errorKey);
        params.put("error_msg", errorMsg);
        requestPost(context, "api/system/client", params, callback);
    }

    /**
     * Optional parts are omitted when empty, but is_anonymous is always present, as a JSON
     * boolean.
     */
    public void postTopicContent(Activity context, String content, boolean isAnonymous, List<String> images, List<String> topics, Location location, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }

        if (images != null && !images.isEmpty()) {
            params.put("image_resource", images);
        }

        params.put("is_anonymous", isAnonymous);

        if (topics != null && !topics.isEmpty()) {
            params.put("topic", topics);
        }

        // With a location, coordinates sit at the top level and country, province and city go in a
        // nested position_info object.
        if (location != null) {
            params.put("longitude", location.getLongitude());
            params.put("latitude", location.getLatitude());
            Map<String, String> map = new HashMap<>();
            map.put("country", location.getCountry());
            map.put("province", location.getProvince());
            map.put("city", location.getCity());
            params.put("position_info", map);
        }
        requestPost(context, "api/topic/content", params, callback);
    }

    public void cancelAnonymous(Activity context, int contentId, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put(KEY_CONTENT_ID, contentId);
        requestPost(context, "api/topic/cancel-anonymous", params, callback);
    }

    /**
     * Posts to api/topic itself with topic_id; fetchTopics uses the same path by GET.
     */
    public void followTopic(Activity context, int topicId, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put("topic_id", topicId);
        requestPost(context, "api/topic", params, callback);
    }

    /**
     * type and show_type go out as JSON numbers next to game_package_id.
     */
    public void reportGame(Activity context, String gameId, int type, int showType, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(true);
        params.put(KEY_GAME_PACKAGE_ID, gameId);
        params.put("type", type);
        params.put("show_type", showType);
        requestPost(context, "api/game/report", params, callback);
    }

    /**
     * Posts game_package_id and duration to api/user/game-history; updateGameHistory sends the
     * same two keys by PUT to that path plus the record id.
     */
    public void saveGameHistory(Activity context, String gamePackageId, int duration, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put(KEY_GAME_PACKAGE_ID, gamePackageId);
        params.put("duration", duration);
        requestPost(context, "api/user/game-history", params, callback);
    }

    /**
     * id is appended to the path, so "abc" gives api/user/game-history/abc, while the fields
     * travel in the JSON body.
     */
    public void updateGameHistory(Activity context, String id, String gamePackageId, int duration, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put(KEY_GAME_PACKAGE_ID, gamePackageId);
        params.put("duration", duration);
        requestPut(context, "api/user/game-history/" + id, params, callback);
    }

    /**
     * user must be non-null, since its getters are called at once. Profile fields come from User
     * and referrer from SettingsPrefs. The same third-party codes and history lists as in login
     * are then added before posting to api/user/reg.
     */
    public void register(Activity context, User user, String captcha, List<String> tags, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(true);
        params.put(KEY_PHONE, user.getPhone());
        params.put("area_code", user.getCountryCode());
        params.put("verify_code", captcha);
        params.put("nick_name", user.getNickname());
        params.put("sex", user.getSex());
        params.put("birth", user.getBirthday());
        params.put("tags", tags);
        params.put("referrer", SettingsPrefs.getInstance().getReferrer());
        String googleCode = (String) AppDataManager.getInstance().getExtra("google_auth_code");
        String fbCode = (String) AppDataManager.getInstance().getExtra("facebook_auth_code");
        String wechatCode = (String) AppDataManager.getInstance().getExtra("wechat_auth_code");
        if (googleCode != null) {
            params.put("google_auth_code", googleCode);
        }

        if (fbCode != null) {
            params.put("facebook_auth_code", fbCode);
        }

        if (wechatCode != null) {
            params.put("wechat_auth_code", wechatCode);
        }

        List<GameHistory> gameHistories = GameHistory.getHistory(20);
        if (gameHistories != null && !gameHistories.isEmpty()) {
            List<String> gameIds = new ArrayList<>();
            List<String> gameHistoryLogs = new ArrayList<>();
            for (GameHistory gameHistory : gameHistories) {
                if (gameIds.size() < 10) {
                    gameIds.add(gameHistory.getId());
                }
                gameHistoryLogs.add(gameHistory.getUid());
            }
            params.put("game_history", gameIds);
            params.put("game_history_log", gameHistoryLogs);
        }
        requestPost(context, "api/user/reg", params, callback);
    }

    /**
     * key and value are caller-chosen, as in editUserInfo. nickname and avatar are sent only when
     * non-empty. History is attached as in login, but no third-party codes are read.
     */
    public void newLogin(Activity context, String key, String value, String nickname, String avatar, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        params.put(key, value);
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nick_name", nickname);
        }
        if (!TextUtils.isEmpty(avatar)) {
            params.put("profile_img", avatar);
        }

        List<GameHistory> gameHistories = GameHistory.getHistory(20);
        if (gameHistories != null && !gameHistories.isEmpty()) {
            List<String> gameIds = new ArrayList<>();
            List<String> gameHistoryLogs = new ArrayList<>();
            for (GameHistory gameHistory : gameHistories) {
                if (gameIds.size() < 10) {
                    gameIds.add(gameHistory.getId());
                }
                gameHistoryLogs.add(gameHistory.getUid());
            }
            params.put("game_history", gameIds);
            params.put("game_history_log", gameHistoryLogs);
        }
        requestPost(context, "api/user/newLogin", params, callback);
    }

    /**
     * The folder part is added before the existence check. A null or missing file reports onError
     * with code 0 and returns without sending.
     */
    public void uploadImage(Activity context, File file, String dir, Callback<Upload> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        if (!TextUtils.isEmpty(dir)) {
            builder.addFormDataPart("folder", dir);
        }

        if (file == null || !file.exists()) {
            if (callback != null) {
                // When context is null, the message falls back to a fixed English string instead
                // of the string resource.
                callback.onError(0, context == null ? "Image dose not exits" : context.getString(R.string.image_not_exits));
            }
            return;
        }

        String fileName = file.getName();
        // The test is a case-sensitive substring match on the name, so "a.GIF" goes to the
        // compression branch. GIFs over 5000000 bytes are rejected with a message ending in the
        // formatted size of 5000 * 1000 bytes.
        if (fileName.contains(".gif")) {
            if (file.length() > 5000000) {
                if (callback != null) {
                    callback.onError(0, App.instance.getResources().getString(R.string.gif_size_limit)+ Formatter.formatFileSize(App.instance,5000 * 1000));
                }
                return;
            }
        } else {
            // Large non-GIF images are recompressed into a temporary file before upload
            if (file.length() > 5000000) {
                // The compressed copy is written to the same temp.jpg path in the cache directory
                // every time. If saveCompressedBitmap returns false, the original file is uploaded
                // unchanged.
                String outputFilePath = context.getCacheDir().getAbsolutePath() + "/temp.jpg";
                if (BitmapUtils.saveCompressedBitmap(file.getAbsolutePath(), 1600, outputFilePath)) {
                    file = new File(outputFilePath);
                }
            }
        }

        builder.addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("image/*"), file));
        // Goes through createUploadCall and enqueue with Upload.class, so the callback gets a
        // parsed Upload rather than a ResponseCallback result.
        enqueue(context, callback, Upload.class, RequestBuilder.createUploadCall("api/tool/upload", builder.build()));
    }

    /**
     * Each call returns a fresh map, so callers can add keys without affecting one another;
     * device_uid is read from SettingsPrefs at call time.
     */
    private LinkedHashMap<String, String> createBaseStringParams(boolean encrypt) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put(KEY_DEVICE_UID, SettingsPrefs.getInstance().getUuid());
        return params;
    }

    /**
     * Object-valued twin of createBaseStringParams, used when values must serialize as numbers,
     * booleans, lists or nested maps.
     */
    private LinkedHashMap<String, Object> createBaseParams(boolean encrypt) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put(KEY_DEVICE_UID, SettingsPrefs.getInstance().getUuid());
        return params;
    }

    @Override
    protected Retrofit createService(OkHttpClient client, String endPoint) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(endPoint);
        builder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
        builder.client(client);
        return builder.build();
    }

    /**
     * Each plain verb helper forwards with encrypt set to false.
     */
    public void requestGet(Activity context, String relativeUrl, Map<String, String> params, ResponseCallback callback) {
        requestEncryptedGet(context, relativeUrl, false, params, callback);
    }

    public void requestPut(Activity context, String relativeUrl, Object params, ResponseCallback callback) {
        requestEncryptedPut(context, relativeUrl, false, params, callback);
    }

    public void requestEncryptedGet(Activity context, String relativeUrl, boolean encrypt, Map<String, String> params, ResponseCallback callback) {
        // Encrypted requests send the JSON params RSA-encrypted under a single "data" key
        if (encrypt && !params.isEmpty()) {
            Map<String, String> map = new HashMap<>();
            String data = AppDataManager.getInstance().getGson().toJson(params);
            map.put("data", RsaUtils.publicEncrypt(data, RSA_PUBLIC_KEY));
            params = map;
        }
        new QueryRequest(context, relativeUrl, params, callback).get();
    }

    public void requestEncryptedPut(Activity context, String relativeUrl, boolean encrypt, Object params, ResponseCallback callback) {
        // A Map gets millis in whole seconds, so 12345678 ms gives "12345", and the caller's own
        // map is changed. Non-Map params are encrypted without millis.
        if (encrypt) {
            if (params instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) params;
                map.put(KEY_MILLIS, String.valueOf(System.currentTimeMillis() / 1000));
            }
            Map<String, String> map = new HashMap<>();
            String data = AppDataManager.getInstance().getGson().toJson(params);
            map.put("data", RsaUtils.publicEncrypt(data, RSA_PUBLIC_KEY));
            params = map;
        }

        // params is serialized again here, so the encrypted case sends {"data":"..."} while the
        // plain case sends the params' own JSON. Null params give a null body.
        String json = params == null ? null : AppDataManager.getInstance().getGson().toJson(params);
        new BodyRequest(context, relativeUrl, json, callback).put();
    }

    /**
     * Runs with null as the Activity and writes fcm_id to api/user/info by PUT, the same path
     * fetchUserInfo reads by GET.
     */
    public void updateFcmToken(String fcmId, ResponseCallback callback) {
        Map<String, String> params = createBaseStringParams(false);
        params.put("fcm_id", fcmId);

        requestPut(null, "api/user/info", params, callback);
    }

    public void requestDelete(Activity context, String relativeUrl, Map<String, String> params, ResponseCallback callback) {
        requestEncryptedDelete(context, relativeUrl, false, params, callback);
    }

    public void requestPost(Activity context, String relativeUrl, Object params, ResponseCallback callback) {
        requestEncryptedPost(context, relativeUrl, false, params, callback);
    }

    /**
     * This is the DELETE counterpart of requestEncryptedGet. Unlike the GET path, it adds millis in
     * seconds before encrypting, which changes the caller's map.
     */
    public void requestEncryptedDelete(Activity context, String relativeUrl, boolean encrypt, Map<String, String> params, ResponseCallback callback) {
        if (encrypt && !params.isEmpty()) {
            params.put(KEY_MILLIS, String.valueOf(System.currentTimeMillis() / 1000));
            Map<String, String> map = new HashMap<>();
            String data = AppDataManager.getInstance().getGson().toJson(params);
            map.put("data", RsaUtils.publicEncrypt(data, RSA_PUBLIC_KEY));
            params = map;
        }
        // DELETE is sent through QueryRequest, like GET, rather than through BodyRequest.
        new QueryRequest(context, relativeUrl, params, callback).delete();
    }

    /**
     * This is the POST counterpart of requestEncryptedPut, with the same millis and "data"
     * wrapping.
     */
    public void requestEncryptedPost(Activity context, String relativeUrl, boolean encrypt, Object params, ResponseCallback callback) {
        if (encrypt) {
            if (params instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) params;
                map.put(KEY_MILLIS, String.valueOf(System.currentTimeMillis() / 1000));
            }

            Map<String, String> map = new HashMap<>();
            String data = AppDataManager.getInstance().getGson().toJson(params);
            map.put("data", RsaUtils.publicEncrypt(data, RSA_PUBLIC_KEY));
            params = map;
        }

        // Same double serialization as the PUT path: the encrypted map becomes {"data":"..."} text
        // before BodyRequest posts it.
        String json = params == null ? null : AppDataManager.getInstance().getGson().toJson(params);
        new BodyRequest(context, relativeUrl, json, callback).post();
    }

    /**
     * game must be non-null, since its title and id are read without checks. The topic list holds
     * "Fun Touch Game" and the game title, plus "Fun Touch Challenge" when extraInfo is given.
     */
    public void shareGame(Activity context, String content, Game game, String images, Map<String, Object> extraInfo, ResponseCallback callback) {
        Map<String, Object> params = createBaseParams(false);
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }

        // A non-empty images string is wrapped in a one-element list under image_resource, the
        // same list form postTopicContent sends.
        if (!TextUtils.isEmpty(images)) {
            List<String> imagesList = new ArrayList<>();
            imagesList.add(images);
            if (!imagesList.isEmpty()) {
                params.put("image_resource", imagesList);
            }
        }

        List<String> topics = new ArrayList<>();
        //add topics
        topics.add("Fun Touch Game");
        topics.add(game.getTitle());
        // The game title is saved as a local Topic through TopicManager before the request is
        // posted, so it is stored whatever the outcome.
        TopicManager.getInstance().save(new Topic("", game.getTitle(), 0, 0L));

        if (extraInfo != null) {
            params.put("extra_info", extraInfo);
            topics.add("Fun Touch Challenge");
        }

        params.put("topic", topics);
        params.put(KEY_GAME_PACKAGE_ID, game.getId());
        requestPost(context, "api/topic/content", params, callback);
    }


}
