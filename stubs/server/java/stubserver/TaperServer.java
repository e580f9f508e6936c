/*
 * Stand-in for the app's backend, which cannot be had: a small working replacement of the server
 * that api/TaperApi and api/ApiService talk to. Plain JDK HTTP server, in-memory state loaded from
 * seed.json, every endpoint the app calls, answering the {code, message, data} envelope (code 0 =
 * success) with the field names the app's beans read. It issues SMS codes (printed, as a test
 * gateway would) and checks them at login, stores moments, comments, likes, follows, collects,
 * histories and uploads, computes ranks from the scores it can read, serves the seed games' H5 pages
 * (one as a zip) and records everything it cannot act on (reports, feedback, ad reports, analytics
 * posts, RSA-encrypted score submissions, payments: nobody becomes paid or VIP here).
 * Run alone: java stubserver.TaperServer [port]  (prints its base URL).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class TaperServer {
    private static final Gson GSON = new Gson();
    private static final int PER_PAGE = 10;

    /** A JSON-like record: a map with typed getters. */
    static final class M extends LinkedHashMap<String, Object> {
        M with(String k, Object v) { put(k, v); return this; }
        String s(String k) { return str(get(k)); }
        int i(String k) { Object v = get(k); return v == null ? 0 : v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString()); }
        long l(String k) { Object v = get(k); return v == null ? 0 : ((Number) v).longValue(); }
    }

    /** An answer other than the JSON envelope (pages, images, files). */
    static final class Raw {
        final int status; final String type; final byte[] body;
        Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    /** Ends a request with an error envelope. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private int seq = 1000;
    /** While set, the analytics host answers 503, as an unreachable or failing host would. */
    public volatile boolean analyticsDown;

    private final M config;
    private final List<M> gameTypes = new ArrayList<>(), goods = new ArrayList<>(), histories = new ArrayList<>(),
            notices = new ArrayList<>(), bills = new ArrayList<>(), records = new ArrayList<>();
    private final Map<Integer, M> users = new LinkedHashMap<>(), topics = new LinkedHashMap<>(),
            moments = new LinkedHashMap<>(), comments = new LinkedHashMap<>();
    private final Map<String, M> games = new LinkedHashMap<>(), orders = new HashMap<>(), sms = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>(), collects = new LinkedHashMap<>();
    private final Map<String, Long> follows = new LinkedHashMap<>();
    private final Set<String> topicFollows = new LinkedHashSet<>(), blocks = new HashSet<>(), gameLikes = new HashSet<>(),
            momentLikes = new HashSet<>(), commentLikes = new HashSet<>();
    /** game id -> user id -> best score the server could read. */
    private final Map<String, Map<Integer, Integer>> scores = new HashMap<>();
    private final Map<String, Raw> files = new HashMap<>();

    private TaperServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        M seed;
        try (InputStreamReader in = new InputStreamReader(TaperServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = (M) conv(JsonParser.parseReader(in));
        }
        config = (M) seed.get("config");
        for (Object o : list(seed.get("game_types"))) gameTypes.add((M) o);
        for (Object o : list(seed.get("goods"))) goods.add((M) o);
        for (Object o : list(seed.get("games"))) games.put(((M) o).s("id"), (M) o);
        long now = System.currentTimeMillis();
        for (Object o : list(seed.get("users"))) {
            M u = (M) o;
            users.put(u.i("id"), u.with("profile_img", "img/" + u.s("color") + ".png").with("background_img", "img/" + u.s("color") + ".png")
                    .with("vip", "0").with("coins", 0).with("at", now));
        }
        for (Object o : list(seed.get("topics"))) topics.put(((M) o).i("id"), ((M) o).with("at", now));
        for (Object o : list(seed.get("moments"))) {
            M s = (M) o;
            M m = moment(s.i("user"), s.s("content"), list(s.get("images")), ints(s.get("topics")), Boolean.TRUE.equals(s.get("anonymous")),
                    null, (M) s.get("extra_info"), s.s("game"), now - s.l("minutes_ago") * 60000);
            moments.remove(m.i("id"));
            moments.put(m.with("id", s.i("id")).i("id"), m);
            for (Object u : list(s.get("likes"))) momentLikes.add(((Number) u).intValue() + ">" + m.i("id"));
        }
        for (Object o : list(seed.get("comments"))) {
            M s = (M) o;
            comments.put(s.i("id"), new M().with("id", s.i("id")).with("content_id", s.i("moment")).with("user", s.i("user"))
                    .with("comment", s.s("comment")).with("pid", s.i("pid")).with("at", now));
        }
        M sc = (M) seed.get("scores");
        for (String g : sc.keySet()) for (Map.Entry<String, Object> e : ((M) sc.get(g)).entrySet())
            scores.computeIfAbsent(g, k -> new HashMap<>()).put(Integer.parseInt(e.getKey()), ((Number) e.getValue()).intValue());
        for (Object o : list(seed.get("follows"))) follows.put(((Number) list(o).get(0)).intValue() + ">" + ((Number) list(o).get(1)).intValue(), now);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "taper-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    /** Starts a server on the loopback interface; port 0 picks a free port. */
    public static TaperServer start(int port) {
        try {
            TaperServer s = new TaperServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL the app's base_url setting takes, ending in "/". */
    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued for this phone number, or null. */
    public synchronized String lastSmsCode(String phone) {
        M m = sms.get(phone);
        return m == null ? null : m.s("code");
    }

    /** Adds n plain games ("Extra 1"...) after the others, for lists longer than a page; closing the result takes them out again. */
    public synchronized AutoCloseable addGames(int n) {
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            ids.add(String.valueOf(++seq));
            games.put(String.valueOf(seq), new M().with("id", String.valueOf(seq)).with("title", "Extra " + i).with("color", "9b59b6"));
        }
        return () -> { synchronized (this) { games.keySet().removeAll(ids); } };
    }

    /** Copies of what the server recorded of one kind (report, feedback, client_error, ad_report, game_integral, pay, analytics...). */
    public synchronized List<Map<String, Object>> records(String kind) {
        return records.stream().filter(r -> kind.equals(r.get("kind"))).map(LinkedHashMap::new).collect(Collectors.toList());
    }

    public static void main(String[] args) {
        TaperServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Taper stub server running at " + s.baseUrl());
    }

    // ---------------------------------------------------------------- plumbing

    private void exchange(HttpExchange ex) throws IOException {
        Object out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                out = route(ex, body);
            }
        } catch (Fail f) {
            out = env(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = env(500, "Server error: " + e, null);
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(raw.body);
        }
    }

    /** One request: method, path (no leading "/"), query and JSON body params, signed-in user. */
    private final class Req {
        final String method, path, contentType;
        final Map<String, String> query = new HashMap<>();
        final JsonObject json;
        final byte[] body;
        final Integer uid;
        final String token;

        Req(HttpExchange ex, byte[] body) {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            this.body = body;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            JsonObject j = null;
            if (body.length > 0 && body[0] == '{') {
                try { j = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(); } catch (RuntimeException ignored) { }
            }
            json = j;
            token = ex.getRequestHeaders().getFirst("Authorization");
            uid = token == null ? null : tokens.get(token);
        }

        String p(String k) {
            if (query.containsKey(k)) return query.get(k);
            JsonElement e = json == null ? null : json.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int pi(String k, int def) {
            String v = p(k);
            try { return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }

        Double pd(String k) {
            try { return Double.valueOf(p(k)); } catch (RuntimeException e) { return null; }
        }

        String need(String k) {
            String v = p(k);
            if (v == null || v.isEmpty()) throw new Fail(422, "The " + k + " field is required.");
            return v;
        }

        List<Object> pl(String k) {
            JsonElement e = json == null ? null : json.get(k);
            return e != null && e.isJsonArray() ? list(conv(e)) : new ArrayList<>();
        }

        /** The signed-in user; an unknown or missing token is answered with code 401. */
        M me() {
            if (uid == null) throw new Fail(401, "Unauthenticated.");
            return users.get(uid);
        }
    }

    private Object route(HttpExchange ex, byte[] raw) {
        Req r = new Req(ex, raw);
        String p = r.path;
        if (p.startsWith("games/")) return gameFile(p.substring(6));
        if (p.startsWith("img/")) return png(p.substring(4).replace(".png", ""));
        if (p.startsWith("uploads/")) return files.getOrDefault(p, new Raw(404, "text/plain", "not found".getBytes()));
        if (p.startsWith("config/")) return page(p.substring(7), "<p>" + p.substring(7).replace('_', ' ') + " of the Taper stub server.</p>");
        if (!p.startsWith("api/")) {
            // Analytics (EventTracker): POST {analytics_url}identify|event, body = one URL-encoded JSON object.
            if (analyticsDown) {
                record("analytics_refused", new M().with("path", p));
                return new Raw(503, "text/plain", "down".getBytes());
            }
            if ("POST".equals(r.method)) {
                String text = dec(new String(raw, StandardCharsets.UTF_8));
                Object json;
                try { json = conv(JsonParser.parseString(text)); } catch (RuntimeException e) { json = text; }
                record("analytics", new M().with("path", p).with("body", json));
            }
            return new Raw(200, "text/plain", "ok".getBytes());
        }
        p = p.substring(4);
        if (p.startsWith("topic/content/") && r.method.equals("GET")) return ok(momentJson(momentById(Integer.parseInt(p.substring(14))), r.uid));
        if (p.startsWith("user/info/") && r.method.equals("GET")) return ok(userJson(userById(Integer.parseInt(p.substring(10))), r.uid, null));
        if (p.startsWith("user/game-history/") && r.method.equals("PUT")) return updateHistory(r, p.substring(18));
        switch (r.method + " " + p) {
            // ---------- games
            case "GET game": return ok(games.values().stream().map(g -> gameJson(g, r.uid)).collect(Collectors.toList()));
            case "GET game/gameRec": return ok(hotGames().stream().limit(6).map(g -> gameJson(g, r.uid)).collect(Collectors.toList()));
            case "GET game/list": return ok(paged(games.values().stream().map(g -> gameJson(g, r.uid)).collect(Collectors.toList()), r.pi("page", 1)));
            // Subscriptions are not kept here. A signed-in caller always gets an empty page with
            // total 0 and last_page 1, whatever page it asks for.
            case "GET game/subscribe": r.me(); return ok(paged(new ArrayList<>(), r.pi("page", 1)));
            case "GET game/gameIndexByTagRec": {
                String type = r.p("game_type_id");
                List<Object> list = games.values().stream().filter(g -> type == null || "0".equals(type) || list(g.get("types")).contains(type))
                        .map(g -> gameJson(g, r.uid)).collect(Collectors.toList());
                M pg = paged(list, r.pi("page", 1));
                return ok(pg.with("total", list.size()));
            }
            case "GET game/tag": case "GET game/type": return ok(gameTypes);
            // Always answers an empty list, whoever asks.
            case "GET channel/user": return ok(new ArrayList<>());
            case "GET game/show": return ok(gameJson(game(r.need("game_package_id")), r.uid));
            case "POST game/report": record("ad_report", params(r)); return ok(null);
            case "POST user/game-like": return ok(new M().with("is_like", toggle(gameLikes, r.me().i("id") + ">" + game(r.need("game_package_id")).s("id")) ? 1 : 0));
            case "GET user/game-is-collect": {
                Integer id = r.uid == null ? null : collects.get(r.uid + ">" + r.p("game_package_id"));
                return ok(id == null ? null : new M().with("id", id));
            }
            case "POST user/game-collect": {
                String key = r.me().i("id") + ">" + game(r.need("game_package_id")).s("id");
                if (collects.remove(key) == null) collects.put(key, ++seq);
                return ok(new M().with("is_collect", collects.containsKey(key) ? 1 : 0));
            }
            case "GET user/game-collect": {
                int me = r.me().i("id");
                List<Object> list = new ArrayList<>();
                collects.forEach((k, id) -> { if (k.startsWith(me + ">")) list.add(0, new M().with("id", id).with("game_package", gameJson(games.get(k.substring(k.indexOf('>') + 1)), r.uid))); });
                return ok(paged(list, r.pi("page", 1)));
            }
            case "GET user/game-integral-rank": return ok(rank(game(r.need("game_package_id")).s("id"), r.uid));
            case "POST user/game-integral":
                // The payload is RSA-encrypted with the app's public key; without the private key this
                // server cannot read game, score or hash, so the submission is only recorded.
                record("game_integral", new M().with("user", r.me().i("id")).with("data", r.p("data")));
                return env(0, "Received; the encrypted score cannot be read by this server.", new M());
            case "GET user/game-hot": {
                List<Object> list = new ArrayList<>();
                for (M g : hotGames()) list.add(new M().with("rank", list.size() + 1).with("hot", hot(g)).with("game_package", gameJson(g, r.uid)));
                return ok(list);
            }
            case "GET user/game-hot-top": return ok(new M().with("game_package", gameJson(hotGames().get(0), r.uid)));
            case "GET user/game-history": {
                Integer who = r.p("mer_user_id") == null ? r.me().i("id") : userById(r.pi("mer_user_id", 0)).i("id");
                List<Object> list = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                for (int i = histories.size() - 1; i >= 0; i--) {
                    M h = histories.get(i);
                    if (h.i("user") == who && seen.add(h.s("game")))
                        list.add(new M().with("id", h.i("id")).with("uid", h.s("uid")).with("duration", h.i("duration"))
                                .with("created_at", ts(h.l("at"))).with("game_package", gameJson(games.get(h.s("game")), r.uid)));
                }
                return ok(paged(list, r.pi("page", 1)));
            }
            case "POST user/game-history": {
                M h = history(r.me().i("id"), game(r.need("game_package_id")).s("id"), r.pi("duration", 0));
                return ok(new M().with("uid", h.s("uid")));
            }
            // ---------- users and sign-in
            case "POST user/sendSms": {
                String phone = r.need("phone"), area = r.need("area_code");
                if (!phone.matches("\\d{5,15}")) throw new Fail(422, "Invalid phone number.");
                M owner = userByPhone(phone);
                if ("bind".equals(r.p("type")) && owner != null && !owner.get("id").equals(r.uid)) throw new Fail(422, "This phone number is already bound to another account.");
                String code = String.format("%04d", random.nextInt(10000));
                sms.put(phone, new M().with("code", code).with("area", area).with("at", System.currentTimeMillis()));
                System.out.println("[sms] to +" + area + " " + phone + ": verification code " + code);
                return ok(null);
            }
            case "POST user/login": {
                String phone = r.need("phone");
                checkCode(phone, r.need("area_code"), r.need("verify_code"));
                M u = userByPhone(phone);
                if (u == null) return env(100, "This phone number is not registered yet.", null);
                sms.remove(phone);
                linkAccounts(r, u);
                return ok(signIn(r, u));
            }
            case "POST user/reg": {
                String phone = r.need("phone");
                checkCode(phone, r.need("area_code"), r.need("verify_code"));
                if (userByPhone(phone) != null) throw new Fail(422, "This phone number is already registered.");
                sms.remove(phone);
                M u = newUser(r.p("nick_name")).with("phone", phone).with("area_code", r.p("area_code")).with("sex", r.p("sex"))
                        .with("birth", r.p("birth")).with("tags", r.pl("tags")).with("referrer", r.p("referrer"));
                linkAccounts(r, u);
                return ok(signIn(r, u));
            }
            case "POST user/newLogin": {
                // A third-party account id (google/facebook/wechat) as the SDK stand-ins give it;
                // this server cannot verify it with the provider and takes it as the account key.
                String key = Arrays.asList("google_auth_code", "facebook_auth_code", "wechat_auth_code").stream().filter(k -> r.p(k) != null).findFirst()
                        .orElseThrow(() -> new Fail(422, "No account given."));
                String value = r.p(key);
                M u = users.values().stream().filter(x -> value.equals(x.s(key))).findFirst().orElse(null);
                if (u == null) u = newUser(r.p("nick_name")).with(key, value);
                if (r.p("profile_img") != null && u.get("profile_img") == null) u.put("profile_img", r.p("profile_img"));
                return ok(signIn(r, u));
            }
            // Always fails with code 503, so no WeChat authorisation can be completed through this
            // server.
            case "GET wechat/auth": throw new Fail(503, "WeChat sign-in is not available on this server.");
            // Answers success even when no token or an unknown token is sent. Only a known token
            // is dropped.
            case "POST user/out": if (r.token != null) tokens.remove(r.token); return ok(null);
            case "GET user/info": return ok(userJson(r.me(), r.uid, r.token));
            // Only fcm_id is stored from this call. Any other field in the request is ignored, and
            // fcm_id is set to null when it is absent.
            case "PUT user/info": r.me().put("fcm_id", r.p("fcm_id")); return ok(null);
            case "PUT user/edit": {
                M u = r.me();
                if (r.p("verify_code") != null) {
                    String phone = r.need("phone");
                    checkCode(phone, r.need("area_code"), r.p("verify_code"));
                    M owner = userByPhone(phone);
                    if (owner != null && owner != u) throw new Fail(422, "This phone number is already bound to another account.");
                    sms.remove(phone);
                    u.with("phone", phone).put("area_code", r.p("area_code"));
                } else {
                    for (String k : Arrays.asList("nick_name", "sex", "birth", "description", "profile_img", "background_img",
                            "google_auth_code", "facebook_auth_code", "wechat_auth_code"))
                        if (r.json != null && r.json.has(k)) u.put(k, r.p(k));
                }
                return ok(userJson(u, r.uid, r.token));
            }
            case "POST user/follow": {
                int me = r.me().i("id"), other = userById(r.pi("follow_user_id", 0)).i("id");
                if (me == other) throw new Fail(422, "You cannot follow yourself.");
                String key = me + ">" + other;
                boolean on = follows.remove(key) == null;
                if (on) { follows.put(key, System.currentTimeMillis()); notice(other, me, 3, null, null); }
                return ok(new M().with("is_follow", on ? 1 : 0));
            }
            case "GET user/fans": case "GET user/my-follow": {
                int me = r.me().i("id");
                boolean fans = p.equals("user/fans");
                List<Object> list = new ArrayList<>();
                follows.forEach((k, at) -> {
                    int a = Integer.parseInt(k.substring(0, k.indexOf('>'))), b = Integer.parseInt(k.substring(k.indexOf('>') + 1));
                    int other = fans ? a : b;
                    if ((fans ? b : a) != me) return;
                    M f = new M().with("id", other).with("created_at", ts(at)).with(fans ? "user_info" : "follow_user_info", userJson(users.get(other), r.uid, null));
                    if (follows.containsKey(me + ">" + other)) f.put("follow", idMap(other));
                    if (follows.containsKey(other + ">" + me)) f.put("followed", idMap(other));
                    list.add(0, f);
                });
                return ok(paged(list, r.pi("page", 1)));
            }
            case "POST user/obtain": {
                M u = r.me();
                int type = r.pi("type", 0);
                String flag = type == 1 ? "first_wechat_bind" : "first_play_game";
                if (u.i(flag) == 1) throw new Fail(422, "This reward was already received.");
                if (type == 1 && u.get("wechat_auth_code") == null) throw new Fail(422, "Bind WeChat first.");
                if (type != 1 && playSeconds(u.i("id")) < config.i("reward_play_seconds")) throw new Fail(422, "Play a little longer first.");
                u.put(flag, 1);
                u.put("coins", u.i("coins") + config.i("reward_coins"));
                bills.add(new M().with("id", ++seq).with("user", u.i("id")).with("coins", config.i("reward_coins"))
                        .with("title", type == 1 ? "WeChat binding reward" : "Play time reward").with("at", System.currentTimeMillis()));
                return ok(userJson(u, r.uid, r.token));
            }
            case "GET user/coins": {
                int me = r.me().i("id");
                List<Object> list = new ArrayList<>();
                for (M b : bills) if (b.i("user") == me) list.add(0, new M().with("id", b.i("id")).with("title", b.s("title")).with("coins", b.i("coins")).with("created_at", ts(b.l("at"))));
                return ok(paged(list, r.pi("page", 1)));
            }
            // ---------- topics, moments, comments
            case "GET topic": return ok(topics.values().stream().sorted(Comparator.comparingInt(t -> -topicCount(t.i("id"))))
                    .map(this::topicJson).collect(Collectors.toList()));
            case "POST topic": {
                int t = topicById(r.pi("topic_id", 0)).i("id");
                return ok(new M().with("is_follow", toggle(topicFollows, r.me().i("id") + ">" + t) ? 1 : 0));
            }
            case "GET topic/search": {
                String k = String.valueOf(r.p("keyword")).toLowerCase(Locale.ROOT);
                return ok(topics.values().stream().filter(t -> t.s("name").toLowerCase(Locale.ROOT).contains(k)).map(this::topicJson).collect(Collectors.toList()));
            }
            case "GET topic/game-topic": {
                M t = topics.get(config.i("game_topic_id"));
                return ok(new M().with("topic", topicJson(t)).with("gameList", games.values().stream().map(g -> gameJson(g, r.uid)).collect(Collectors.toList())));
            }
            case "GET topic/user-topic-list": {
                int me = r.me().i("id");
                List<Object> list = new ArrayList<>();
                for (String k : topicFollows) if (k.startsWith(me + ">")) list.add(0, new M().with("id", Integer.parseInt(k.substring(k.indexOf('>') + 1)))
                        .with("topic", topicJson(topics.get(Integer.parseInt(k.substring(k.indexOf('>') + 1))))));
                return ok(paged(list, r.pi("page", 1)));
            }
            case "GET topic/content": return feed(r);
            case "GET topic/my-topic-content": {
                int me = r.me().i("id");
                return ok(paged(moments.values().stream().filter(m -> m.i("user") == me).sorted(newest()).map(m -> momentJson(m, r.uid)).collect(Collectors.toList()), r.pi("page", 1)));
            }
            case "POST topic/content": {
                M me = r.me();
                List<Integer> ids = new ArrayList<>();
                for (Object name : r.pl("topic")) ids.add(topicByName(String.valueOf(name)).i("id"));
                String g = r.p("game_package_id");
                if (g != null) game(g);
                M extra = r.json != null && r.json.has("extra_info") ? (M) conv(r.json.get("extra_info")) : null;
                if (r.p("content") == null && r.pl("image_resource").isEmpty() && g == null) throw new Fail(422, "Write something first.");
                M m = moment(me.i("id"), r.p("content"), r.pl("image_resource"), ids, "true".equals(r.p("is_anonymous")) || "1".equals(r.p("is_anonymous")),
                        r.json != null && r.json.has("position_info") ? ((M) conv(r.json.get("position_info"))).with("longitude", r.pd("longitude")).with("latitude", r.pd("latitude")) : null,
                        extra, g, System.currentTimeMillis());
                if (g != null && extra != null && extra.s("game_score") != null && extra.s("game_score").matches("\\d{1,9}"))
                    score(g, me.i("id"), Integer.parseInt(extra.s("game_score")));
                return ok(new M().with("id", m.i("id")));
            }
            case "DELETE topic/content": {
                M m = momentById(r.pi("content_id", 0));
                if (m.i("user") != r.me().i("id")) throw new Fail(403, "You can only delete your own posts.");
                moments.remove(m.i("id"));
                comments.values().removeIf(c -> c.i("content_id") == m.i("id"));
                return ok(null);
            }
            case "POST topic/cancel-anonymous": {
                M m = momentById(r.pi("content_id", 0));
                if (m.i("user") != r.me().i("id")) throw new Fail(403, "Not your post.");
                m.put("anonymous", false);
                return ok(null);
            }
            case "POST topic/content-like": {
                M m = momentById(r.pi("content_id", 0));
                int me = r.me().i("id");
                boolean on = toggle(momentLikes, me + ">" + m.i("id"));
                if (on) notice(m.i("user"), me, 2, m.i("id"), null);
                return ok(new M().with("like_count", likes(momentLikes, m.i("id"))));
            }
            case "POST topic/shield": blocks.add(r.me().i("id") + ">" + userById(r.pi("shield_user_id", 0)).i("id")); return ok(null);
            case "POST topic/report": record("report", params(r).with("user", r.me().i("id"))); return ok(null);
            case "GET topic/comment": {
                M m = momentById(r.pi("content_id", 0));
                int pid = r.pi("pid", 0);
                List<M> list = comments.values().stream().filter(c -> c.i("content_id") == m.i("id") && c.i("pid") == pid && !blocked(r.uid, c.i("user"))).collect(Collectors.toList());
                if (pid == 0) Collections.reverse(list);
                M pg = paged(list.stream().map(c -> commentJson(c, r.uid, pid == 0, false)).collect(Collectors.toList()), r.pi("page", 1));
                return ok(pg);
            }
            case "POST topic/comment": {
                M m = momentById(r.pi("content_id", 0));
                int me = r.me().i("id"), pid = r.pi("pid", 0);
                String text = r.need("comment");
                M parent = pid == 0 ? null : comments.get(pid);
                if (pid != 0 && parent == null) throw new Fail(404, "The comment does not exist.");
                M c = new M().with("id", ++seq).with("content_id", m.i("id")).with("user", me).with("comment", text)
                        .with("pid", parent == null ? 0 : parent.i("pid") == 0 ? pid : parent.i("pid")).with("reply_user", parent == null ? null : parent.i("user"))
                        .with("at", System.currentTimeMillis());
                comments.put(c.i("id"), c);
                notice(parent == null ? m.i("user") : parent.i("user"), me, 1, m.i("id"), c.i("id"));
                return ok(commentJson(c, r.uid, false, false));
            }
            case "DELETE topic/comment": {
                M c = comments.get(r.pi("comment_id", 0));
                if (c == null) throw new Fail(404, "The comment does not exist.");
                if (c.i("user") != r.me().i("id")) throw new Fail(403, "You can only delete your own comments.");
                comments.remove(c.i("id"));
                comments.values().removeIf(x -> x.i("pid") == c.i("id"));
                return ok(null);
            }
            case "POST topic/comment-like": {
                M c = comments.get(r.pi("comment_id", 0));
                if (c == null) throw new Fail(404, "The comment does not exist.");
                toggle(commentLikes, r.me().i("id") + ">" + c.i("id"));
                return ok(new M().with("like_count", likes(commentLikes, c.i("id"))));
            }
            case "GET topic/my-comment": {
                int me = r.me().i("id");
                List<Object> list = new ArrayList<>();
                for (M c : comments.values()) if (c.i("user") == me) list.add(0, commentJson(c, r.uid, false, true));
                return ok(paged(list, r.pi("page", 1)));
            }
            case "GET topic/notice": {
                int me = r.me().i("id");
                List<Object> list = new ArrayList<>();
                for (M n : notices) if (n.i("to") == me) {
                    n.put("read", true);
                    M c = n.get("comment") == null ? null : comments.get(n.i("comment"));
                    M m = n.get("moment") == null ? null : moments.get(n.i("moment"));
                    list.add(0, new M().with("id", n.i("id")).with("type", n.i("type")).with("created_at", ts(n.l("at")))
                            .with("user", userJson(users.get(n.i("from")), r.uid, null))
                            .with("content", m == null ? null : momentJson(m, r.uid)).with("comment", c == null ? null : commentJson(c, r.uid, false, false)));
                }
                return ok(paged(list, r.pi("page", 1)));
            }
            case "GET topic/notice-count": {
                int me = r.me().i("id");
                return ok(new M().with("count", notices.stream().filter(n -> n.i("to") == me && !Boolean.TRUE.equals(n.get("read"))).count()));
            }
            // ---------- system, tools, pay
            case "GET system/config": {
                String k = r.p("keyword");
                return ok(k == null ? config : config.get(k));
            }
            // The country code is the fixed ip_country value from the seed config and is not
            // looked up from the caller's address.
            case "POST tool/getIpAddress": return ok(new M().with("ip", ex.getRemoteAddress().getAddress().getHostAddress()).with("country_code", config.s("ip_country")));
            case "POST system/feedback": record("feedback", params(r).with("user", r.uid)); return ok(null);
            case "POST system/client": record("client_error", params(r)); return ok(null);
            case "POST tool/upload": return upload(r);
            case "GET pay/project": {
                boolean vip = "1".equals(r.p("is_vip"));
                return ok(goods.stream().filter(g -> (g.i("is_vip") == 1) == vip).collect(Collectors.toList()));
            }
            case "POST pay": {
                M me = r.me();
                M g = goods.stream().filter(x -> x.i("id") == r.pi("project_id", 0)).findFirst().orElseThrow(() -> new Fail(404, "No such product."));
                M o = new M().with("order_num", "T" + (++seq)).with("user", me.i("id")).with("project_id", g.i("id")).with("pay_type", r.pi("pay_type", 0))
                        .with("game_package_id", r.p("game_package_id")).with("status", 0);
                orders.put(o.s("order_num"), o);
                record("pay", new M().with("order", o));
                // No payment provider is reachable from here: the order stays unpaid.
                return ok(new M().with("order_num", o.s("order_num")).with("sign", ""));
            }
            case "GET pay/pay-order": {
                M o = orders.get(r.need("order_num"));
                if (o == null) throw new Fail(404, "No such order.");
                return ok(new M().with("order_num", o.s("order_num")).with("status", o.i("status")));
            }
            // Every purchase sent here is only recorded and then refused with code 402, whatever
            // its body says.
            case "POST user/pay":
                record("pay", new M().with("user", r.uid).with("body", new String(raw, StandardCharsets.UTF_8)));
                throw new Fail(402, "The purchase could not be verified.");
            default: throw new Fail(404, "Unknown endpoint: " + r.method + " api/" + p);
        }
    }

    // ---------------------------------------------------------------- endpoint helpers

    private Object feed(Req r) {
        int page = r.pi("page", 1);
        Integer topic = r.p("topic_id") == null ? null : topicById(r.pi("topic_id", 0)).i("id");
        Integer author = r.p("mer_user_id") == null ? null : userById(r.pi("mer_user_id", 0)).i("id");
        boolean hot = "1".equals(r.p("is_hot")), follow = "1".equals(r.p("is_follow"));
        Integer me = follow ? (Integer) r.me().i("id") : r.uid;
        List<M> list = moments.values().stream().filter(m -> !blocked(me, m.i("user")))
                .filter(m -> topic == null || ints(m.get("topics")).contains(topic))
                .filter(m -> author == null || m.i("user") == author && (!Boolean.TRUE.equals(m.get("anonymous")) || author.equals(me)))
                .filter(m -> !follow || follows.containsKey(me + ">" + m.i("user")) || ints(m.get("topics")).stream().anyMatch(t -> topicFollows.contains(me + ">" + t)))
                .sorted(hot ? Comparator.comparingInt((M m) -> -likes(momentLikes, m.i("id")) - commentCount(m.i("id"))).thenComparing(newest()) : newest())
                .collect(Collectors.toList());
        M pg = paged(list.stream().map(m -> momentJson(m, r.uid)).collect(Collectors.toList()), page);
        if (topic != null) pg.put("topic_follow", r.uid != null && topicFollows.contains(r.uid + ">" + topic) ? "1" : "0");
        return ok(pg);
    }

    private Object updateHistory(Req r, String uid) {
        int me = r.me().i("id");
        M h = histories.stream().filter(x -> x.s("uid").equals(uid) && x.i("user") == me).findFirst().orElseThrow(() -> new Fail(404, "No such play record."));
        h.put("duration", h.i("duration") + r.pi("duration", 0));
        return ok(new M().with("uid", uid).with("duration", h.i("duration")));
    }

    private Object upload(Req r) { // a guest may upload, as a guest may send feedback
        Map<String, Object[]> parts = multipart(r.body, r.contentType);
        Object[] file = parts.get("file");
        if (file == null || ((byte[]) file[1]).length == 0) return env(422, "No file uploaded.", null);
        String folder = parts.containsKey("folder") ? new String((byte[]) parts.get("folder")[1], StandardCharsets.UTF_8).replaceAll("[^\\w-]", "") : "images";
        String name = String.valueOf(file[0]).replaceAll("[^\\w.-]", "_");
        String path = "uploads/" + folder + "/" + (++seq) + "-" + name;
        String type = name.endsWith(".gif") ? "image/gif" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        files.put(path, new Raw(200, type, (byte[]) file[1]));
        return env(0, "success", new M().with("url", base + path));
    }

    private M rank(String game, Integer viewer) {
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(scores.getOrDefault(game, Collections.emptyMap()).entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> ranks = new ArrayList<>();
        M mine = new M().with("mer_user_id", viewer == null ? "0" : String.valueOf(viewer)).with("rank", "0").with("game_package_id", game).with("integral", "0");
        for (int i = 0; i < list.size(); i++) {
            Map.Entry<Integer, Integer> e = list.get(i);
            M row = new M().with("mer_user_id", String.valueOf(e.getKey())).with("rank", String.valueOf(i + 1)).with("game_package_id", game)
                    .with("integral", String.valueOf(e.getValue())).with("user", userJson(users.get(e.getKey()), viewer, null));
            if (i < 50) ranks.add(row);
            if (e.getKey().equals(viewer)) mine = row;
        }
        return new M().with("rankList", ranks).with("myRank", mine);
    }

    private void checkCode(String phone, String area, String code) {
        M m = sms.get(phone);
        if (m == null || !m.s("area").equals(area) || System.currentTimeMillis() - m.l("at") > 10 * 60000L || !m.s("code").equals(code))
            throw new Fail(422, "The verification code is incorrect or has expired.");
    }

    /** Merges the game history the app kept while signed out and the third-party ids it sends. */
    private void linkAccounts(Req r, M u) {
        for (String k : Arrays.asList("google_auth_code", "facebook_auth_code", "wechat_auth_code")) if (r.p(k) != null) u.put(k, r.p(k));
        for (Object g : r.pl("game_history")) if (games.containsKey(String.valueOf(g))) history(u.i("id"), String.valueOf(g), 0);
    }

    private M signIn(Req r, M u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.i("id"));
        return userJson(u, u.i("id"), token);
    }

    private M newUser(String nick) {
        int id = ++seq;
        M u = new M().with("id", id).with("nick_name", nick == null || nick.isEmpty() ? "Player" + id : nick).with("vip", "0").with("coins", 0)
                .with("at", System.currentTimeMillis());
        users.put(id, u);
        return u;
    }

    private M history(int user, String game, int duration) {
        M h = new M().with("id", ++seq).with("uid", "h" + seq).with("user", user).with("game", game).with("duration", duration).with("at", System.currentTimeMillis());
        histories.add(h);
        return h;
    }

    private M moment(int user, String content, List<Object> images, List<Integer> topicIds, boolean anonymous, M position, M extra, String game, long at) {
        M m = new M().with("id", ++seq).with("user", user).with("content", content).with("images", images).with("topics", topicIds)
                .with("anonymous", anonymous).with("position", position).with("extra", extra).with("game", game).with("at", at);
        moments.put(m.i("id"), m);
        return m;
    }

    private void notice(int to, int from, int type, Integer moment, Integer comment) {
        if (to != from) notices.add(new M().with("id", ++seq).with("to", to).with("from", from).with("type", type).with("moment", moment).with("comment", comment)
                .with("at", System.currentTimeMillis()));
    }

    private void score(String game, int user, int value) {
        scores.computeIfAbsent(game, k -> new HashMap<>()).merge(user, value, Math::max);
    }

    private void record(String kind, M m) {
        records.add(new M().with("kind", kind).with("at", ts(System.currentTimeMillis())).with("data", m));
    }

    // ---------------------------------------------------------------- JSON the beans read

    private M userJson(M u, Integer viewer, String token) {
        if (u == null) return null;
        int id = u.i("id");
        M j = new M().with("id", id).with("nick_name", u.s("nick_name")).with("profile_img", abs(u.s("profile_img")))
                .with("background_img", abs(u.s("background_img"))).with("sex", u.s("sex")).with("birth", u.s("birth"))
                .with("description", u.s("description")).with("vip", u.s("vip"))
                .with("follow_count", follows.keySet().stream().filter(k -> k.endsWith(">" + id)).count())
                .with("followed_count", follows.keySet().stream().filter(k -> k.startsWith(id + ">")).count());
        if (viewer != null && viewer == id) {
            j.with("phone", u.s("phone")).with("area_code", u.s("area_code")).with("token", token)
                    .with("google_auth_code", u.s("google_auth_code")).with("facebook_auth_code", u.s("facebook_auth_code"))
                    .with("wechat_auth_code", u.s("wechat_auth_code"))
                    .with("user_info", new M().with("coins", u.i("coins")).with("total_game_time", playSeconds(id))
                            .with("first_play_game", u.i("first_play_game")).with("first_wechat_bind", u.i("first_wechat_bind")));
        }
        if (viewer != null && follows.containsKey(viewer + ">" + id)) j.put("is_user_follow", idMap(id));
        return j;
    }

    private M gameJson(M g, Integer viewer) {
        if (g == null) return null;
        String id = g.s("id");
        boolean zip = Boolean.TRUE.equals(g.get("zip"));
        // is_subscribe is always false, which matches the empty list that game/subscribe returns.
        return new M().with("id", id).with("title", g.s("title")).with("desc", g.s("desc")).with("icon", base + "img/" + g.s("color") + ".png")
                .with("banner", base + "img/" + g.s("color") + ".png").with("game_url", base + "games/" + id + (zip ? ".zip" : "/index.html"))
                .with("url_type", zip ? 2 : 1).with("is_landscape", String.valueOf(g.i("landscape"))).with("like_count", g.i("likes") + likes(gameLikes, id))
                .with("is_like", viewer != null && gameLikes.contains(viewer + ">" + id) ? "1" : "0")
                .with("is_collect", viewer != null && collects.containsKey(viewer + ">" + id) ? "1" : "0")
                .with("is_subscribe", false).with("is_rank", scores.containsKey(id));
    }

    private M topicJson(M t) {
        return t == null ? null : new M().with("id", t.s("id")).with("name", t.s("name")).with("moment_count", topicCount(t.i("id")));
    }

    private M momentJson(M m, Integer viewer) {
        int id = m.i("id");
        M j = new M().with("id", id).with("content", m.s("content"));
        List<Object> imgs = new ArrayList<>();
        for (Object o : list(m.get("images"))) imgs.add(abs(String.valueOf(o)));
        j.with("image_resource", imgs).with("topic", ints(m.get("topics")).stream().map(t -> topicJson(topics.get(t))).filter(Objects::nonNull).collect(Collectors.toList()));
        if (viewer != null && momentLikes.contains(viewer + ">" + id)) j.put("like", idMap(id));
        if (viewer != null && follows.containsKey(viewer + ">" + m.i("user"))) j.put("is_user_follow", idMap(m.i("user")));
        return j.with("position_info", m.get("position")).with("is_anonymous", Boolean.TRUE.equals(m.get("anonymous")) ? "1" : "0")
                .with("like_count", likes(momentLikes, id)).with("comment_count", commentCount(id)).with("extra_info", m.get("extra"))
                .with("user", userJson(users.get(m.i("user")), viewer, null)).with("game", gameJson(games.get(m.s("game")), viewer))
                .with("game_package_id", m.s("game")).with("created_at", ts(m.l("at")));
    }

    private M commentJson(M c, Integer viewer, boolean children, boolean withMoment) {
        int id = c.i("id");
        M j = new M().with("id", id).with("content_id", c.i("content_id")).with("pid", c.i("pid")).with("comment", c.s("comment"))
                .with("like_count", likes(commentLikes, id)).with("created_at", ts(c.l("at"))).with("user", userJson(users.get(c.i("user")), viewer, null));
        if (viewer != null && commentLikes.contains(viewer + ">" + id)) j.put("like", idMap(id));
        if (c.get("reply_user") != null) j.put("reply_user", userJson(users.get(c.i("reply_user")), viewer, null));
        if (children) {
            List<M> replies = comments.values().stream().filter(x -> x.i("pid") == id).collect(Collectors.toList());
            j.with("child_comment_count", replies.size()).with("child_comment", replies.stream().limit(2).map(x -> commentJson(x, viewer, false, false)).collect(Collectors.toList()));
        }
        if (withMoment) {
            M m = moments.get(c.i("content_id"));
            j.with("content", m == null ? null : momentJson(m, viewer));
            if (c.i("pid") != 0 && comments.containsKey(c.i("pid"))) j.put("parent_comment", commentJson(comments.get(c.i("pid")), viewer, false, false));
        }
        return j;
    }

    // ---------------------------------------------------------------- small helpers

    private static M env(int code, String message, Object data) { return new M().with("code", code).with("message", message).with("data", data); }

    private static M ok(Object data) { return env(0, "success", data); }

    private static M paged(List<?> all, int page) {
        int last = Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE), from = Math.min(all.size(), Math.max(0, (page - 1) * PER_PAGE));
        return new M().with("current_page", page).with("last_page", last).with("per_page", PER_PAGE).with("total", all.size())
                .with("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PER_PAGE))));
    }

    private M params(Req r) { return r.json == null ? new M().with("query", r.query) : (M) conv(r.json); }

    private M game(String id) { M g = games.get(id == null ? "" : id.replace("_mod", "")); if (g == null) throw new Fail(404, "The game does not exist."); return g; }

    private M userById(int id) { M u = users.get(id); if (u == null) throw new Fail(404, "The user does not exist."); return u; }

    private M userByPhone(String phone) { return users.values().stream().filter(u -> phone.equals(u.s("phone"))).findFirst().orElse(null); }

    private M momentById(int id) { M m = moments.get(id); if (m == null) throw new Fail(404, "The post does not exist."); return m; }

    private M topicById(int id) { M t = topics.get(id); if (t == null) throw new Fail(404, "The topic does not exist."); return t; }

    private M topicByName(String name) {
        for (M t : topics.values()) if (t.s("name").equalsIgnoreCase(name)) return t;
        M t = new M().with("id", ++seq).with("name", name).with("at", System.currentTimeMillis());
        topics.put(t.i("id"), t);
        return t;
    }

    private int topicCount(int topic) { return (int) moments.values().stream().filter(m -> ints(m.get("topics")).contains(topic)).count(); }

    private int commentCount(int moment) { return (int) comments.values().stream().filter(c -> c.i("content_id") == moment).count(); }

    private int playSeconds(int user) { return histories.stream().filter(h -> h.i("user") == user).mapToInt(h -> h.i("duration")).sum(); }

    private int hot(M g) { return g.i("hot") + likes(gameLikes, g.s("id")) + (int) histories.stream().filter(h -> h.s("game").equals(g.s("id"))).count(); }

    private List<M> hotGames() { return games.values().stream().sorted(Comparator.comparingInt(g -> -hot(g))).collect(Collectors.toList()); }

    private boolean blocked(Integer viewer, int author) { return viewer != null && blocks.contains(viewer + ">" + author); }

    private static Comparator<M> newest() { return Comparator.comparingLong((M m) -> -m.l("at")).thenComparingInt(m -> -m.i("id")); }

    private static int likes(Set<String> set, Object id) { return (int) set.stream().filter(k -> k.endsWith(">" + id)).count(); }

    private static boolean toggle(Set<String> set, String key) { return set.remove(key) ? false : set.add(key); }

    private static M idMap(int id) { return new M().with("id", String.valueOf(id)); }

    private String abs(String url) { return url == null || url.isEmpty() || url.startsWith("http") ? url : base + url; }

    private String ts(long millis) { return time.format(new Date(millis)); }

    private static String str(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? null : v.toString();
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }

    private static List<Integer> ints(Object o) { return list(o).stream().map(x -> ((Number) x).intValue()).collect(Collectors.toList()); }

    /** JSON tree to M / List / Long / Double / String / Boolean. */
    private static Object conv(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) { M m = new M(); e.getAsJsonObject().entrySet().forEach(x -> m.put(x.getKey(), conv(x.getValue()))); return m; }
        if (e.isJsonArray()) { List<Object> l = new ArrayList<>(); e.getAsJsonArray().forEach(x -> l.add(conv(x))); return l; }
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        if (e.getAsJsonPrimitive().isNumber()) { double d = e.getAsDouble(); return d == Math.rint(d) ? (Object) (long) d : (Object) d; }
        return e.getAsString();
    }

    private static Map<String, Object[]> multipart(byte[] body, String contentType) {
        Map<String, Object[]> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!bm.find()) return parts;
        byte[] boundary = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, boundary, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (n.find()) parts.put(n.group(1), new Object[]{f.find() ? f.group(1) : null, Arrays.copyOfRange(body, headEnd + 4, next - 2)});
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- pages, images, game files

    /** A tiny tap game: it reports its score through the app's magic://game scheme. */
    private Raw gameFile(String path) {
        boolean zip = path.endsWith(".zip");
        String id = path.replaceAll("(\\.zip|/.*)$", "");
        M g = games.get(id);
        if (g == null || zip != Boolean.TRUE.equals(g.get("zip"))) return new Raw(404, "text/plain", "not found".getBytes());
        String html = "<!doctype html><html><head><meta charset=utf-8><meta name=viewport content='width=device-width'><title>" + g.s("title")
                + "</title></head><body style='margin:0;background:#" + g.s("color") + ";color:#fff;font:22px sans-serif;text-align:center'>"
                + "<h1>" + g.s("title") + "</h1><p>" + g.s("desc") + "</p><p id=s style='font-size:64px'>0</p>"
                + "<button id=t style='font-size:28px;padding:24px 48px' onclick='s.textContent=++n'>Tap</button><br><br>"
                + "<button id=d onclick=\"location.href='magic://game?score='+n\">Done</button>"
                + "<script>var n=0</script></body></html>";
        if (!zip) return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(id + "/index.html"));
            out.write(html.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw(200, "application/zip", bytes.toByteArray());
    }

    private static Raw page(String title, String body) {
        return new Raw(200, "text/html; charset=utf-8", ("<!doctype html><html><head><meta charset=utf-8><title>" + title + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A plain square of one colour (img/RRGGBB.png) for icons, banners, avatars and covers. */
    private static Raw png(String hex) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb;
        try { rgb = Integer.parseInt(hex, 16); } catch (NumberFormatException e) { rgb = 0x888888; }
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return new Raw(200, "image/png", out.toByteArray());
    }
}
