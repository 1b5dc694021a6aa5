// Stand-in for the app's backend (api.wallpaper-service.example) and its ad config service
// (ads-config.example), which can't be had. It serves only the endpoints the app calls (HttpUtil,
// the RxHttp calls, UpdateManager, AdManager), keeps its state in memory and computes every answer
// from that state and the seed JSON given at start (stubs/seed/sample.json shows the format).
// Runs in the tests' JVM (StubServer.start) or alone: java stubserver.StubServer --port N --seed PATH
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class StubServer {

    /** status_code of a success and of the refusals the app shows as a toast. */
    static final int OK = 1000, BAD_PARAM = 1001, BAD_CODE = 1002, NOT_FOUND = 1004, CONFLICT = 1009;
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final List<String> CODE_ACTIONS = Arrays.asList("USER_LOGIN", "BIND_MOBILE", "UNBIND_MOBILE");
    private static final long CODE_TTL = 5 * 60_000L, KEY_TTL = 10 * 60_000L;
    private static final Pattern UP = Pattern.compile("GET /api/up/([^/]+)");
    private static final Pattern WALLPAPER = Pattern.compile("GET /api/wallpaper/(-?\\d+)");
    private static final Pattern THUMB_UP = Pattern.compile("PUT /api/wallpaper/thumbUp/(-?\\d+)");
    private static final Pattern COLLECTION = Pattern.compile("PUT /api/wallpaper/collection/(-?\\d+)");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A refused request: HTTP 200 with another status_code, or HTTP 401 / 404. */
    @SuppressWarnings("serial")
    private static final class Refused extends RuntimeException {
        final int http, code;

        Refused(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    /** An answer outside the envelope (ad service, report hits). */
    private static final class Raw {
        final JsonObject body;

        Raw(JsonObject body) {
            this.body = body;
        }
    }

    private static final class User {
        int uid;
        String mobile, nickname, introduction, avatar;
    }

    private static final class Wallpaper {
        int id, type, categoryId, userId, isRecommend, heat, downloads;
        String title, desc, mash, image, video;
        List<Integer> tags, platforms;
        final Set<Integer> likedBy = new LinkedHashSet<>();
        final Map<Integer, Long> collectedBy = new LinkedHashMap<>(); // uid -> order of collecting
    }

    private static final class Post {
        int id, userId, replyNum;
        String title, desc, cover, createdAt;
        final Set<Integer> likedBy = new LinkedHashSet<>();
        final Map<Integer, Long> collectedBy = new LinkedHashMap<>();
    }

    /** A token, refresh token (value = its access token), phone code or change key. */
    private static final class Grant {
        final int uid;
        final String value;
        final long expires;

        Grant(int uid, String value, long expires) {
            this.uid = uid;
            this.value = value;
            this.expires = expires;
        }

        boolean expired() {
            return expires <= System.currentTimeMillis();
        }
    }

    private HttpServer http;
    private ExecutorService executor;
    private final Path filesDir, uploadDir;
    private final String defaultAvatar;
    private final SecureRandom random = new SecureRandom();
    private long tokenTtl = 2 * 3600_000L;
    private long seq; // orders collections and names uploads

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, String> tagNames = new HashMap<>();
    private final Map<Integer, Wallpaper> wallpapers = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final JsonArray categories, banners;
    private final JsonObject config, version, ads;

    private final Map<String, Grant> codes = new HashMap<>();      // mobile|action -> unused code
    private final Map<String, String> lastCodes = new HashMap<>(); // mobile|action -> last code made
    private final Map<String, Grant> tokens = new HashMap<>();
    private final Map<String, Grant> refreshTokens = new HashMap<>();
    private final Map<String, Integer> oauth = new HashMap<>();    // driver:code -> uid
    private final Map<String, Grant> changeKeys = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Map<String, String>> uploads = new ArrayList<>();
    private final List<Map<String, String>> reportHits = new ArrayList<>();
    private final List<JsonObject> collectEvents = new ArrayList<>();

    private StubServer(Path seedJson) throws IOException {
        Path seedPath = seedJson.toAbsolutePath();
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedPath), StandardCharsets.UTF_8)).getAsJsonObject();
        filesDir = seedPath.getParent().resolve(str(seed, "files_dir", "files")).normalize();
        defaultAvatar = str(seed, "default_avatar", null);
        uploadDir = Files.createTempDirectory("stubserver-uploads");
        for (JsonObject o : objects(seed, "users")) {
            User u = new User();
            u.uid = o.get("uid").getAsInt();
            u.mobile = str(o, "mobile", null);
            u.nickname = str(o, "nickname", "用户" + u.uid);
            u.introduction = str(o, "introduction", "");
            u.avatar = str(o, "avatar", null);
            users.put(u.uid, u);
            if (o.has("oauth")) {
                o.getAsJsonObject("oauth").entrySet().forEach(b -> oauth.put(b.getKey() + ":" + b.getValue().getAsString(), u.uid));
            }
        }
        for (JsonObject o : objects(seed, "tags")) tagNames.put(o.get("id").getAsInt(), str(o, "name", ""));
        for (JsonObject o : objects(seed, "wallpapers")) {
            Wallpaper w = new Wallpaper();
            w.id = o.get("id").getAsInt();
            w.type = num(o, "type", 1);
            w.title = str(o, "title", "");
            w.desc = str(o, "desc", "");
            w.mash = str(o, "mash", String.format("WP%05d", w.id));
            w.categoryId = num(o, "category_id", 0);
            w.userId = num(o, "user_id", 0);
            w.isRecommend = num(o, "is_recommend", 0);
            w.heat = num(o, "heat", 0);
            w.image = str(o, "image", null);
            w.video = str(o, "video", null);
            w.tags = ints(o, "tags");
            w.platforms = ints(o, "platforms");
            w.likedBy.addAll(ints(o, "liked_by"));
            for (int uid : ints(o, "collected_by")) w.collectedBy.put(uid, ++seq);
            wallpapers.put(w.id, w);
        }
        for (JsonObject o : objects(seed, "posts")) {
            Post p = new Post();
            p.id = o.get("id").getAsInt();
            p.userId = num(o, "user_id", 0);
            p.title = str(o, "title", "");
            p.desc = str(o, "desc", "");
            p.cover = str(o, "cover_img", null);
            p.createdAt = str(o, "created_at", "");
            p.replyNum = num(o, "reply_num", 0);
            p.likedBy.addAll(ints(o, "liked_by"));
            for (int uid : ints(o, "collected_by")) p.collectedBy.put(uid, ++seq);
            posts.put(p.id, p);
        }
        categories = arr(seed, "categories");
        banners = arr(seed, "banners");
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        version = seed.has("version") ? seed.getAsJsonObject("version") : null;
        ads = seed.has("ads") ? seed.getAsJsonObject("ads") : null;
    }

    // ---------------------------------------------------------------- lifecycle and readers

    /** Starts on 127.0.0.1:port (0 = any free port) with the state read from seedJson. */
    public static StubServer start(int port, Path seedJson) {
        try {
            StubServer s = new StubServer(seedJson);
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.executor);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** http://127.0.0.1:port, the base of every URL the server hands out. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try (Stream<Path> walk = Files.walk(uploadDir)) {
            for (Path p : walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.deleteIfExists(p);
        } catch (IOException ignored) {
            // temp files only
        }
    }

    /** The last code made for this number and action (USER_LOGIN, BIND_MOBILE, UNBIND_MOBILE), or null. */
    public synchronized String lastCode(String mobile, String action) {
        return lastCodes.get(mobile + "|" + action);
    }

    /** Query parameters of each /report hit, in order (event, slot_id, codeid, media, ts, ip, pkg, ver, dev, os). */
    public synchronized List<Map<String, String>> reportHits() {
        return copy(reportHits);
    }

    /** Each POST /api/feedback: from_type, from_id, title, desc, contact and uid (when logged in). */
    public synchronized List<Map<String, String>> feedbacks() {
        return copy(feedbacks);
    }

    /** Each POST /api/collect body ({report_type, data{action}}), with "uid" when logged in. */
    public synchronized List<JsonObject> collectEvents() {
        return collectEvents.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** Each POST /api/upload: uid, prefix, filename, size, url. */
    public synchronized List<Map<String, String>> uploads() {
        return copy(uploads);
    }

    public synchronized int downloadCount(int wallpaperId) {
        Wallpaper w = wallpapers.get(wallpaperId);
        return w == null ? 0 : w.downloads;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = 0;
        Path seed = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--port".equals(args[i])) port = Integer.parseInt(args[i + 1]);
            if ("--seed".equals(args[i])) seed = Paths.get(args[i + 1]);
        }
        if (seed == null) {
            System.err.println("usage: java stubserver.StubServer --port N --seed PATH/sample.json");
            System.exit(2);
        }
        StubServer server = start(port, seed);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.url());
        new CountDownLatch(1).await(); // runs until killed
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Req r = Req.parse(ex);
            Object answer;
            synchronized (this) {
                answer = route(r);
            }
            send(ex, 200, answer instanceof Raw ? ((Raw) answer).body : obj("status_code", OK, "message", "", "data", answer));
        } catch (Refused e) {
            send(ex, e.http, obj("status_code", e.code, "message", e.getMessage(), "data", null));
        } catch (JsonParseException | IllegalStateException e) {
            send(ex, 400, obj("status_code", BAD_PARAM, "message", "请求无法解析 (bad request body)", "data", null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, obj("status_code", 500, "message", "服务器内部错误 (server error): " + e, "data", null));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GET /files/...: an uploaded file, else one from the seed's files folder. */
    private void serveFile(HttpExchange ex, String rel) throws IOException {
        for (Path base : new Path[]{uploadDir, filesDir}) {
            Path p = base.resolve(rel).normalize();
            if (!p.startsWith(base) || !Files.isRegularFile(p)) continue;
            byte[] bytes = Files.readAllBytes(p);
            boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
            ex.getResponseHeaders().set("Content-Type", contentType(rel));
            ex.sendResponseHeaders(200, head || bytes.length == 0 ? -1 : bytes.length);
            if (!head) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
            return;
        }
        send(ex, 404, obj("status_code", NOT_FOUND, "message", "文件不存在 (no such file): " + rel, "data", null));
    }

    private static String contentType(String name) {
        switch (ext(name)) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "svg": return "image/svg+xml";
            case "mp4": return "video/mp4";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    private Object route(Req r) {
        String call = r.method + " " + r.path;
        switch (call) {
            case "POST /api/sendCode": return sendCode(r);
            case "POST /api/login": return login(r);
            case "POST /api/thirdLogin": return thirdLogin(r);
            case "GET /api/refresh": return refresh(r);
            case "GET /api/profile": return profile(auth(r));
            case "PUT /api/profile": return updateProfile(r, auth(r));
            case "GET /api/user": return searchUsers(r);
            case "GET /api/recommend": return recommend(r);
            case "GET /api/category": return categories.deepCopy();
            case "GET /api/wallpaper": return wallpaperList(r);
            case "GET /api/wallpaper/myCollection":
            case "PUT /api/wallpaper/myCollection": return myCollection(r, auth(r));
            case "GET /api/myWallpaper": return myWallpaper(r, auth(r));
            case "POST /api/wallpaper/download": return download(r, auth(r));
            case "GET /api/community/myPost": return myPosts(r, auth(r));
            case "GET /api/community/myCollection": return myCollectedPosts(r, auth(r));
            case "POST /api/bindMobile": return bindMobile(r, auth(r));
            case "POST /api/unbindMobile": return unbindMobile(r, auth(r));
            case "POST /api/changeMobile": return changeMobile(r, auth(r));
            case "POST /api/bindOAuth": return bindOAuth(r, auth(r));
            case "POST /api/upload": return upload(r, auth(r));
            case "POST /api/feedback": return feedback(r);
            case "GET /api/config": return config(r);
            case "POST /api/collect": return collect(r);
            case "GET /api/version": return version();
            case "POST /api/locations-pid": return adConfig(r);
            default: break;
        }
        if (r.path.equals("/report")) return reportHit(r);
        Matcher m;
        if ((m = UP.matcher(call)).matches()) return otherUser(m.group(1));
        if ((m = WALLPAPER.matcher(call)).matches()) {
            int uid = auth(r);
            return detail(wallpaper(id(m.group(1))), uid);
        }
        if ((m = THUMB_UP.matcher(call)).matches()) {
            int uid = auth(r);
            return thumbUp(wallpaper(id(m.group(1))), uid, r.param("action"));
        }
        if ((m = COLLECTION.matcher(call)).matches()) {
            int uid = auth(r);
            return collectWallpaper(wallpaper(id(m.group(1))), uid, r.param("action"));
        }
        throw new Refused(404, 404, "接口不存在 (no such endpoint): " + call);
    }

    // ---------------------------------------------------------------- accounts and tokens

    private Object sendCode(Req r) {
        String mobile = r.param("mobile");
        String action = r.param("action");
        if (!CODE_ACTIONS.contains(action)) throw refuse(BAD_PARAM, "验证码类型不正确 (unknown action): " + action);
        checkMobile(mobile);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile + "|" + action, new Grant(0, code, System.currentTimeMillis() + CODE_TTL));
        lastCodes.put(mobile + "|" + action, code);
        System.out.println("code for " + mobile + ": " + code);
        return obj("mobile", mobile, "expires_in", CODE_TTL / 1000);
    }

    private Object login(Req r) {
        if (!"mobile".equals(r.param("login_type"))) throw refuse(BAD_PARAM, "不支持的登录方式 (unsupported login_type)");
        String mobile = r.param("mobile");
        checkMobile(mobile);
        useCode(mobile, "USER_LOGIN", r.param("code"));
        User u = byMobile(mobile);
        if (u == null) {
            u = newUser("用户" + mobile.substring(7));
            u.mobile = mobile;
        }
        return issueTokens(u.uid);
    }

    /** The third-party account (driver + code) logs in its bound user, a new one on first use. */
    private Object thirdLogin(Req r) {
        String account = oauthKey(r);
        Integer uid = oauth.get(account);
        if (uid == null) {
            uid = newUser("用户" + (maxUid() + 1)).uid;
            oauth.put(account, uid);
        }
        return issueTokens(uid);
    }

    private Object bindOAuth(Req r, int uid) {
        String account = oauthKey(r);
        Integer owner = oauth.get(account);
        if (owner != null && owner != uid) throw refuse(CONFLICT, "该账号已绑定其他用户 (account bound to another user)");
        oauth.put(account, uid);
        return issueTokens(uid);
    }

    private Object refresh(Req r) {
        Grant g = refreshTokens.remove(r.param("refresh_token"));
        if (g == null || !users.containsKey(g.uid)) throw new Refused(401, 401, "登录已失效，请重新登录 (unknown refresh_token)");
        tokens.remove(g.value); // the old access token stops working
        return issueTokens(g.uid);
    }

    private JsonObject issueTokens(int uid) {
        String token = hex(20);
        String refresh = hex(20);
        tokens.put(token, new Grant(uid, token, System.currentTimeMillis() + tokenTtl));
        refreshTokens.put(refresh, new Grant(uid, token, Long.MAX_VALUE));
        return obj("type", "Bearer", "token", token, "refresh_token", refresh, "expires_in", tokenTtl / 1000);
    }

    /** The caller's uid from "Authorization: Bearer <token>"; HTTP 401 when missing, unknown or expired. */
    private int auth(Req r) {
        String[] parts = r.authorization == null ? new String[0] : r.authorization.trim().split("\\s+", 2);
        if (parts.length < 2) throw new Refused(401, 401, "请先登录 (missing token)");
        Grant g = "Bearer".equalsIgnoreCase(parts[0]) ? tokens.get(parts[1]) : null;
        if (g == null || !users.containsKey(g.uid)) throw new Refused(401, 401, "登录已失效，请重新登录 (unknown token)");
        if (g.expired()) {
            tokens.remove(g.value);
            throw new Refused(401, 401, "登录已过期，请重新登录 (expired token)");
        }
        return g.uid;
    }

    /** The caller's uid where a token is optional, else 0. */
    private int authUid(Req r) {
        try {
            return auth(r);
        } catch (Refused e) {
            return 0;
        }
    }

    private Object profile(int uid) {
        User u = users.get(uid);
        return praiseCounts(obj("uid", u.uid, "mobile", u.mobile, "user_info", userInfo(u)), uid);
    }

    /** PUT /api/profile: type (avatar | nickname | introduction) names the one field changed. */
    private Object updateProfile(Req r, int uid) {
        User u = users.get(uid);
        String type = r.param("type");
        String value = r.param(type);
        if ("nickname".equals(type) && !value.isEmpty()) {
            u.nickname = value;
        } else if ("introduction".equals(type) && value.codePointCount(0, value.length()) <= 100) {
            u.introduction = value;
        } else if ("avatar".equals(type) && !value.isEmpty()) {
            u.avatar = value;
        } else {
            throw refuse(BAD_PARAM, "nickname".equals(type) ? "昵称不能为空 (nickname is empty)"
                    : "introduction".equals(type) ? "简介不能超过100字 (introduction over 100 characters)"
                    : "avatar".equals(type) ? "头像地址不能为空 (avatar is empty)" : "修改类型不正确 (unknown type): " + type);
        }
        return profile(uid);
    }

    private Object otherUser(String id) {
        User u = users.get(id(id));
        if (u == null) throw refuse(NOT_FOUND, "用户不存在 (no such user): " + id);
        return userInfo(u);
    }

    private Object searchUsers(Req r) {
        String kw = r.param("keyword").toLowerCase(Locale.ROOT);
        return page(r, users.values().stream().filter(u -> u.nickname.toLowerCase(Locale.ROOT).contains(kw))
                .map(u -> obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "avatar", fileUrl(u.avatar),
                        "introduction", u.introduction, "extension", obj(
                                "post_count", posts.values().stream().filter(p -> p.userId == u.uid).count(),
                                "wallpaper_count", wallpapers.values().stream().filter(w -> w.userId == u.uid).count())))
                .collect(Collectors.toList()), 20);
    }

    private Object bindMobile(Req r, int uid) {
        String mobile = r.param("mobile");
        checkMobile(mobile);
        User u = users.get(uid);
        if (u.mobile != null && !u.mobile.isEmpty()) throw refuse(CONFLICT, "已绑定手机号，请使用更换手机号 (a number is already bound)");
        checkMobileFree(mobile, uid);
        useCode(mobile, "BIND_MOBILE", r.param("code"));
        u.mobile = mobile;
        return obj("mobile", mobile);
    }

    /** Verifies the caller's current number and answers the one-time key for changeMobile. */
    private Object unbindMobile(Req r, int uid) {
        String mobile = r.param("mobile");
        if (!mobile.equals(users.get(uid).mobile)) throw refuse(BAD_PARAM, "手机号与当前绑定的不一致 (not the bound number)");
        useCode(mobile, "UNBIND_MOBILE", r.param("code"));
        String key = hex(16);
        changeKeys.put(key, new Grant(uid, key, System.currentTimeMillis() + KEY_TTL));
        return obj("key", key);
    }

    private Object changeMobile(Req r, int uid) {
        Grant key = changeKeys.get(r.param("key"));
        if (key == null || key.uid != uid || key.expired()) throw refuse(BAD_PARAM, "请先验证原手机号 (invalid or expired key)");
        String mobile = r.param("mobile");
        checkMobile(mobile);
        if (mobile.equals(users.get(uid).mobile)) throw refuse(BAD_PARAM, "新手机号与原手机号相同 (same number)");
        checkMobileFree(mobile, uid);
        useCode(mobile, "BIND_MOBILE", r.param("code"));
        changeKeys.remove(key.value);
        users.get(uid).mobile = mobile;
        return obj("mobile", mobile);
    }

    private void checkMobile(String mobile) {
        if (!MOBILE.matcher(mobile).matches()) throw refuse(BAD_PARAM, "手机号码不正确 (invalid mobile number)");
    }

    private void checkMobileFree(String mobile, int uid) {
        User other = byMobile(mobile);
        if (other != null && other.uid != uid) throw refuse(CONFLICT, "该手机号已被其他账号绑定 (number used by another account)");
    }

    /** Checks and uses up the code made for this number and action. */
    private void useCode(String mobile, String action, String code) {
        Grant g = codes.get(mobile + "|" + action);
        if (g == null || g.expired() || !g.value.equals(code)) throw refuse(BAD_CODE, "验证码错误或已失效 (wrong or used code)");
        codes.remove(mobile + "|" + action);
    }

    private String oauthKey(Req r) {
        String driver = r.param("driver");
        String code = r.param("code");
        if (driver.isEmpty() || code.isEmpty()) throw refuse(BAD_PARAM, "第三方授权信息缺失 (driver and code required)");
        return driver + ":" + code;
    }

    private User byMobile(String mobile) {
        return users.values().stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null);
    }

    private int maxUid() {
        return users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0);
    }

    private User newUser(String nickname) {
        User u = new User();
        u.uid = maxUid() + 1;
        u.nickname = nickname;
        u.introduction = "";
        u.avatar = defaultAvatar;
        users.put(u.uid, u);
        return u;
    }

    private JsonObject userInfo(User u) {
        return praiseCounts(obj("uid", u.uid, "nickname", u.nickname, "introduction", u.introduction, "avatar", fileUrl(u.avatar)), u.uid);
    }

    /** Adds the likes received on the user's wallpapers and posts. */
    private JsonObject praiseCounts(JsonObject o, int uid) {
        int wp = wallpapers.values().stream().filter(w -> w.userId == uid).mapToInt(w -> w.likedBy.size()).sum();
        int pp = posts.values().stream().filter(p -> p.userId == uid).mapToInt(p -> p.likedBy.size()).sum();
        o.addProperty("praise_count", wp + pp);
        o.addProperty("wallpaper_praise_count", wp);
        o.addProperty("post_praise_count", pp);
        return o;
    }

    // ---------------------------------------------------------------- wallpapers and posts

    private Object recommend(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject b : objects(banners)) {
            if (r.param("name").equals(str(b, "name", ""))) {
                out.add(obj("id", out.size() + 1, "name", str(b, "name", ""), "banner", fileUrl(str(b, "image", null)),
                        "source_id", num(b, "source_id", 0)));
            }
        }
        return out;
    }

    /** type 0 and category_id 0 mean any; keyword and title match the title or description. */
    private Object wallpaperList(Req r) {
        int category = r.intParam("category_id", 0);
        int tag = r.intParam("tag_id", -1);
        int recommend = r.intParam("is_recommend", -1);
        String title = r.param("title").toLowerCase(Locale.ROOT);
        String keyword = r.param("keyword").toLowerCase(Locale.ROOT);
        Predicate<Wallpaper> filter = w -> listed(w, r) && (category <= 0 || w.categoryId == category)
                && (tag <= 0 || w.tags.contains(tag)) && (recommend < 0 || w.isRecommend == recommend)
                && matches(w, title) && matches(w, keyword);
        Comparator<Wallpaper> order = "heat".equals(r.param("order")) ? Comparator.comparingInt(this::heat) : Comparator.comparingInt(w -> w.id);
        return page(r, wallpapers.values().stream().filter(filter).sorted(order.reversed()).map(this::listItem).collect(Collectors.toList()), 10);
    }

    private Object myWallpaper(Req r, int uid) {
        return page(r, wallpapers.values().stream().filter(w -> w.userId == uid && listed(w, r))
                .sorted(Comparator.comparingInt((Wallpaper w) -> w.id).reversed()).map(this::listItem).collect(Collectors.toList()), 30);
    }

    private Object myCollection(Req r, int uid) {
        return page(r, wallpapers.values().stream().filter(w -> w.collectedBy.containsKey(uid))
                .sorted(Comparator.comparingLong((Wallpaper w) -> w.collectedBy.get(uid)).reversed())
                .map(w -> {
                    JsonObject o = listItem(w);
                    o.addProperty("preview_img_url", fileUrl(w.image));
                    return o;
                }).collect(Collectors.toList()), 30);
    }

    private Object detail(Wallpaper w, int uid) {
        User author = users.get(w.userId);
        JsonArray tags = new JsonArray();
        w.tags.forEach(id -> tags.add(obj("id", id, "name", tagNames.get(id))));
        JsonObject d = listItem(w);
        for (Map.Entry<String, JsonElement> e : obj("desc", w.desc, "mash", w.mash, "type", w.type, "category_id", w.categoryId,
                "heat", heat(w), "like_num", w.likedBy.size(), "collect_num", w.collectedBy.size(), "download_num", w.downloads,
                "is_thumbUp", w.likedBy.contains(uid), "is_collected", w.collectedBy.containsKey(uid),
                "user_info", obj("uid", w.userId, "nickname", author == null ? null : author.nickname,
                        "avatar", author == null ? null : fileUrl(author.avatar)),
                "tag", tags).entrySet()) {
            d.add(e.getKey(), e.getValue());
        }
        return d;
    }

    private Object thumbUp(Wallpaper w, int uid, String action) {
        if ("add".equals(action)) {
            if (!w.likedBy.add(uid)) throw refuse(CONFLICT, "已经点过赞了 (already liked)");
        } else if ("cancel".equals(action)) {
            if (!w.likedBy.remove(uid)) throw refuse(CONFLICT, "还没有点赞 (not liked)");
        } else {
            throw refuse(BAD_PARAM, "action 只能是 add 或 cancel (action must be add or cancel)");
        }
        return obj("like_num", w.likedBy.size(), "is_thumbUp", w.likedBy.contains(uid));
    }

    private Object collectWallpaper(Wallpaper w, int uid, String action) {
        if ("add".equals(action)) {
            if (w.collectedBy.containsKey(uid)) throw refuse(CONFLICT, "已经收藏过了 (already collected)");
            w.collectedBy.put(uid, ++seq);
        } else if ("cancel".equals(action)) {
            if (w.collectedBy.remove(uid) == null) throw refuse(CONFLICT, "还没有收藏 (not collected)");
        } else {
            throw refuse(BAD_PARAM, "action 只能是 add 或 cancel (action must be add or cancel)");
        }
        return obj("collect_num", w.collectedBy.size(), "is_collected", w.collectedBy.containsKey(uid));
    }

    /** The file's URL and extension (the video for a video wallpaper); counts the download. */
    private Object download(Req r, int uid) {
        Wallpaper w = wallpaper(r.intParam("wallpaper_id", -1));
        String file = w.type == 2 && w.video != null ? w.video : w.image;
        if (file == null) throw refuse(NOT_FOUND, "壁纸文件不存在 (wallpaper has no file)");
        w.downloads++;
        return obj("wallpaper_id", w.id, "url", fileUrl(file), "ext", ext(file));
    }

    private Object myPosts(Req r, int uid) {
        return page(r, posts.values().stream().filter(p -> p.userId == uid)
                .sorted(Comparator.comparingInt((Post p) -> p.id).reversed()).map(p -> postItem(p, uid)).collect(Collectors.toList()), 20);
    }

    private Object myCollectedPosts(Req r, int uid) {
        return page(r, posts.values().stream().filter(p -> p.collectedBy.containsKey(uid))
                .sorted(Comparator.comparingLong((Post p) -> p.collectedBy.get(uid)).reversed())
                .map(p -> postItem(p, uid)).collect(Collectors.toList()), 20);
    }

    private Wallpaper wallpaper(int id) {
        Wallpaper w = wallpapers.get(id);
        if (w == null) throw refuse(NOT_FOUND, "壁纸不存在 (no such wallpaper): " + id);
        return w;
    }

    /** Heat: the seed's base value plus likes, collections and downloads. */
    private int heat(Wallpaper w) {
        return w.heat + w.likedBy.size() + w.collectedBy.size() + w.downloads;
    }

    /** Matches the request's type (0 = any) and platform (a wallpaper without platforms is on all). */
    private static boolean listed(Wallpaper w, Req r) {
        int type = r.intParam("type", 0);
        int platform = r.intParam("platform", 0);
        return (type <= 0 || w.type == type) && (platform <= 0 || w.platforms.isEmpty() || w.platforms.contains(platform));
    }

    private static boolean matches(Wallpaper w, String text) {
        return text.isEmpty() || w.title.toLowerCase(Locale.ROOT).contains(text) || w.desc.toLowerCase(Locale.ROOT).contains(text);
    }

    private JsonObject listItem(Wallpaper w) {
        return obj("id", w.id, "title", w.title, "resource", obj("type", w.type, "wallpaper_id", w.id,
                "preview_img_url", fileUrl(w.image), "preview_video_url", fileUrl(w.video)));
    }

    /** A post in PostListBean's shape, with the caller's like and collect flags (0/1). */
    private JsonObject postItem(Post p, int uid) {
        User author = users.get(p.userId);
        return obj("id", p.id, "title", p.title, "desc", p.desc, "cover_img", fileUrl(p.cover), "created_at", p.createdAt,
                "like_num", p.likedBy.size(), "collection_num", p.collectedBy.size(), "reply_num", p.replyNum,
                "is_liked", p.likedBy.contains(uid) ? 1 : 0, "is_collected", p.collectedBy.containsKey(uid) ? 1 : 0,
                "top_sort", 0, "user_id", p.userId, "tag", new JsonArray(),
                "user_info", obj("user_id", p.userId, "nickname", author == null ? null : author.nickname,
                        "avatar", author == null ? null : fileUrl(author.avatar)));
    }

    /** One page of items (page, page_size) with the paging fields the list beans read, total above all. */
    private static JsonObject page(Req r, List<JsonObject> items, int defaultSize) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = Math.max(1, r.intParam("page_size", defaultSize));
        int total = items.size();
        int from = (int) Math.min(total, (page - 1L) * size);
        int to = Math.min(total, from + size);
        JsonArray data = new JsonArray();
        items.subList(from, to).forEach(data::add);
        return obj("current_page", page, "data", data, "per_page", String.valueOf(size),
                "last_page", Math.max(1, (total + size - 1) / size), "from", from < to ? from + 1 : null,
                "to", from < to ? to : null, "total", total);
    }

    // ---------------------------------------------------------------- uploads, feedback, config, events

    private Object upload(Req r, int uid) {
        Req.Upload file = r.files.get("file");
        if (file == null || file.bytes.length == 0) throw refuse(BAD_PARAM, "没有收到文件 (no file)");
        String prefix = r.param("prefix").replaceAll("[^A-Za-z0-9_-]", "");
        String ext = ext(file.filename).replaceAll("[^a-z0-9]", "");
        String rel = "uploads/" + (prefix.isEmpty() ? "file" : prefix) + "/" + uid + "-" + (++seq) + (ext.isEmpty() ? "" : "." + ext);
        try {
            Path dest = uploadDir.resolve(rel);
            Files.createDirectories(dest.getParent());
            Files.write(dest, file.bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("uid", String.valueOf(uid));
        rec.put("prefix", r.param("prefix"));
        rec.put("filename", file.filename);
        rec.put("size", String.valueOf(file.bytes.length));
        rec.put("url", fileUrl(rel));
        uploads.add(rec);
        return obj("url", fileUrl(rel));
    }

    private Object feedback(Req r) {
        if (r.param("desc").isEmpty()) throw refuse(BAD_PARAM, "请描述您的问题 (desc is empty)");
        if (r.param("contact").isEmpty()) throw refuse(BAD_PARAM, "请留下联系方式 (contact is empty)");
        Map<String, String> rec = new LinkedHashMap<>();
        for (String k : new String[]{"from_type", "from_id", "title", "desc", "contact"}) rec.put(k, r.param(k));
        int uid = authUid(r);
        if (uid > 0) rec.put("uid", String.valueOf(uid));
        feedbacks.add(rec);
        return obj("id", feedbacks.size());
    }

    /** GET /api/config?key=K answers {K: value}, e.g. hot_search -> {"hot_search": [...]}. */
    private Object config(Req r) {
        String key = r.param("key");
        if (key.isEmpty() || !config.has(key)) throw refuse(NOT_FOUND, "配置不存在 (no such config): " + key);
        return obj(key, config.get(key));
    }

    private Object collect(Req r) {
        if (r.param("report_type").isEmpty()) throw refuse(BAD_PARAM, "report_type 不能为空 (report_type required)");
        JsonObject rec = r.json.deepCopy();
        int uid = authUid(r);
        if (uid > 0) rec.addProperty("uid", uid);
        collectEvents.add(rec);
        return new JsonObject();
    }

    private Object version() {
        if (version == null) throw refuse(NOT_FOUND, "暂无版本信息 (no version)");
        JsonObject d = version.deepCopy();
        d.addProperty("download_url", fileUrl(str(version, "download_url", null)));
        return d;
    }

    // ---------------------------------------------------------------- ad service

    /**
     * The seed's ad config in the shape AdManager.parseResponse reads (status 0, basic, slots), each
     * ad given report templates (clc = start, exp = stop, req = error) that point at /report here.
     * A request whose app pid / package differ from the seed's basic gets status 1.
     */
    private Object adConfig(Req r) {
        JsonObject basic = ads != null && ads.has("basic") ? ads.getAsJsonObject("basic") : new JsonObject();
        JsonObject app = r.json.has("app") && r.json.get("app").isJsonObject() ? r.json.getAsJsonObject("app") : new JsonObject();
        if (ads == null || !str(app, "pid", "").equalsIgnoreCase(str(basic, "pid", ""))
                || !str(app, "package", "").equalsIgnoreCase(str(basic, "package", ""))) {
            return new Raw(obj("status", 1, "message", ads == null ? "no ad config" : "app not registered (pid/package)"));
        }
        JsonArray slots = arr(ads, "slots").deepCopy();
        for (JsonObject slot : objects(slots)) {
            for (JsonObject ad : objects(arr(slot, "ads"))) {
                String[][] events = {{"clc", "start"}, {"exp", "stop"}, {"req", "error"}};
                for (String[] ev : events) {
                    if (!ad.has(ev[0])) {
                        ad.addProperty(ev[0], url() + "/report?event=" + ev[1] + "&slot_id=" + enc(str(slot, "slot_id", ""))
                                + "&codeid=" + enc(str(ad, "codeid", "")) + "&media=" + enc(str(ad, "media", ""))
                                + "&ts=__TS__&ip=__CIP__&pkg=__PACKAGE__&ver=__VER__&dev=__DEV_ID__&os=__OS__");
                    }
                }
            }
        }
        return new Raw(obj("status", 0, "message", "", "basic", basic, "slots", slots));
    }

    private Object reportHit(Req r) {
        reportHits.add(new LinkedHashMap<>(r.params));
        return new Raw(obj("status", 0));
    }

    // ---------------------------------------------------------------- small helpers

    /** A JSON object from key, value pairs (String, Number, Boolean, JsonElement or null values). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? ((JsonElement) v).deepCopy() : GSON.toJsonTree(v));
        }
        return o;
    }

    private static Refused refuse(int code, String message) {
        return new Refused(200, code, message);
    }

    /** A seed path (relative to the files folder) as a URL on this server; absolute URLs stay. */
    private String fileUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return url() + "/files/" + path.replaceFirst("^/+", "");
    }

    /** A path id, or -1 (unknown) when it is not a number. */
    private static int id(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String ext(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        return objects(arr(o, key));
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private static int num(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    private static List<Integer> ints(JsonObject o, String key) {
        List<Integer> out = new ArrayList<>();
        arr(o, key).forEach(e -> out.add(e.getAsInt()));
        return out;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        return list.stream().map(LinkedHashMap::new).collect(Collectors.toList());
    }
}
