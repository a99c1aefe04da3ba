// Replacement of the app's own servers for this project: the HTTP API, the upload service and the media files,
// and the chat socket (SocketServer), on this machine only (loopback). Start: Server.start(port), or main(port [apiKey]).
package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.server.Store.Account;

public class Server {

    /** The key requests are signed with before login, as the app's ApiEndpoints.API_KEY. */
    public static final String API_KEY = "veltetro-local-api-key";

    public static final int NOT_LOGGED_IN = 10001, BAD_SIG = 10002, BAD_CODE = 10003, BAD_LOGIN = 10004, BAD_PARAM = 10005,
            NOT_ALLOWED = 10006, NOT_FOUND = 10007, TAKEN = 10008, FEED_DELETED = 10034, COMMENT_DELETED = 10035, FEED_REMOVED = 10037;

    static final List<String> UPLOAD_KINDS = List.of("img", "video", "voice");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Call c);
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One API request: its fields (all strings), the signed-in account (or null) and its session. */
    static class Call {
        final Map<String, String> p;
        final Account me;
        final String session;

        Call(Map<String, String> p, Account me, String session) {
            this.p = p;
            this.me = me;
            this.session = session;
        }

        String str(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String k) {
            String v = str(k);
            if (v == null) throw new ApiError(BAD_PARAM, "missing " + k);
            return v;
        }

        long lng(String k, long def) {
            try {
                return str(k) == null ? def : Long.parseLong(str(k).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, "bad " + k);
            }
        }

        int num(String k, int def) {
            return (int) lng(k, def);
        }

        /** A comma-joined id list ("1,2,3"); empty when absent. */
        List<Long> ids(String k) {
            List<Long> ids = new ArrayList<>();
            try {
                if (str(k) != null) for (String s : str(k).split(",")) if (!s.isBlank()) ids.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, "bad " + k);
            }
            return ids;
        }
    }

    private record Route(boolean login, Handler handler) {
    }

    final Store store = new Store();
    final Views views = new Views(store);
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The web pages the app opens (the user agreement), by their path under the base URL. */
    final Map<String, byte[]> pages = new ConcurrentHashMap<>();
    private final Map<String, String> lastBodies = new ConcurrentHashMap<>();
    final String apiKey;
    private final String uploadSecret = Store.random(16);
    private final HttpServer http;
    private final ExecutorService pool;
    volatile String socketUrl;
    private SocketServer socket;

    private Server(int port, String apiKey) throws IOException {
        this.apiKey = apiKey;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "fun-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        new AccountApi(this);
        new CircleApi(this);
        new FeedApi(this);
        Seed.load(this);
    }

    public static Server start(int port) throws IOException {
        return start(port, API_KEY);
    }

    public static Server start(int port, String apiKey) throws IOException {
        Server s = new Server(port, apiKey);
        s.http.start();
        log("listening on " + s.baseUrl());
        s.socket = SocketServer.start(s);
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The server's URL as the app's ApiEndpoints.setServerUrl takes it: the API under api/, media under files/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The host:port the Qiniu SDK's upload configuration points at (form upload to "/"). */
    public String uploadHost() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** The chat socket's address that config hands out (e.g. ws://127.0.0.1:9000/); start sets it to its own socket. */
    public void setSocketUrl(String url) {
        socketUrl = url;
    }

    /** Ends every session of a user: HTTP calls then fail, and its socket connections get SessionInvalidNotify with msg. */
    public void invalidateSessions(long uid, String msg) {
        synchronized (store) {
            store.sessions.values().removeIf(s -> s.uid == uid);
            socket.sessionInvalid(uid, msg);
        }
    }

    /** Publishes an app release (null: none): a socket login from another version is told to update to it. */
    public void publishRelease(String version, String url, String intro, boolean forced) {
        socket.release = version == null ? null : new SocketServer.Release(version, url, intro, forced ? 2 : 1);
    }

    /** The last SMS code sent to a phone (any formatting of the number), or null. */
    public String lastSmsCode(String mobile) {
        return store.lastCodes.get(Store.phoneKey(mobile));
    }

    /** The reports on a circle, each "uid:type:reason", oldest first. */
    public List<String> circleReports(long circleId) {
        synchronized (store) {
            return new ArrayList<>(store.circles.get(circleId).reports);
        }
    }

    /** The body of the last API request to a path (e.g. "search") as it arrived, or null. */
    public String lastBody(String path) {
        return lastBodies.get(path);
    }

    public static void main(String[] args) throws IOException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088, args.length > 1 ? args[1] : API_KEY);
        log("API key " + s.apiKey + ", upload host " + s.uploadHost());
    }

    static void log(String msg) {
        System.out.println("[fun-server] " + msg);
    }

    void on(String path, boolean login, Handler h) {
        routes.put(path, new Route(login, h));
    }

    String putFile(String name, byte[] data) {
        files.put(name, data);
        return baseUrl() + "files/" + name;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") || method.equals("HEAD")) {
                byte[] data = path.startsWith("/files/") ? files.get(path.substring(7)) : pages.get(path.substring(1));
                if (data == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, contentType(path), method.equals("HEAD") ? new byte[0] : data);
                return;
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type.startsWith("multipart/form-data") && path.equals("/")) upload(ex, body, type);
            else api(ex, path.startsWith("/api/") ? path.substring(5) : "", body, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(String path) {
        String t = URLConnection.guessContentTypeFromName(path);
        if (t == null && path.endsWith(".mp4")) t = "video/mp4";
        return t == null ? "application/octet-stream" : t;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        ex.close();
    }

    private void api(HttpExchange ex, String path, byte[] body, String type) throws IOException {
        Route route = routes.get(path);
        lastBodies.put(path, new String(body, StandardCharsets.UTF_8));
        JsonObject out;
        if (route == null) {
            out = Views.o("code", 404, "msg", "no such path: " + path);
        } else {
            Map<String, String> p = fields(new String(body, StandardCharsets.UTF_8), type);
            synchronized (store) {
                try {
                    out = Views.o("code", 0, "msg", "", "data", answer(route, p));
                } catch (ApiError e) {
                    out = Views.o("code", e.code, "msg", e.getMessage());
                }
            }
        }
        log(path + " -> " + out.get("code"));
        send(ex, route == null ? 404 : 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(Route route, Map<String, String> p) {
        String session = p.get("session");
        Account me = null;
        String key = apiKey;
        if (session != null && !session.isEmpty()) {
            Store.Session s = store.sessions.get(session);
            if (s == null) throw new ApiError(NOT_LOGGED_IN, "session expired, please log in again");
            me = store.accounts.get(s.uid);
            key = s.secret;
        }
        if (!sign(p, key).equals(p.get("sig"))) throw new ApiError(BAD_SIG, "bad signature");
        if (route.login && me == null) throw new ApiError(NOT_LOGGED_IN, "please log in");
        if (me != null) me.lastSeen = System.currentTimeMillis();
        Object data = route.handler.handle(new Call(p, me, session));
        return data == null ? new JsonObject() : data;
    }

    /** As the app's CommonParameters: MD5 of the values by key descending, each followed by ':', then the key. */
    static String sign(Map<String, String> p, String key) {
        List<String> keys = new ArrayList<>(p.keySet());
        keys.remove("sig");
        keys.sort((a, b) -> b.compareTo(a));
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(p.get(k)).append(':');
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.append(key).toString().getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> fields(String body, String type) {
        Map<String, String> p = new HashMap<>();
        if (body.isBlank()) return p;
        if (type.contains("json")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull())
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            for (String pair : body.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    // ---- uploads (the Qiniu SDK's form upload: multipart with token, optional key, file) ----

    Map<String, Object> uploadTokens() {
        Map<String, Object> t = new HashMap<>();
        long expire = System.currentTimeMillis() + 3600_000L;
        for (String kind : UPLOAD_KINDS) {
            String policy = b64(GSON.toJson(Views.o("scope", kind, "deadline", expire / 1000)).getBytes(StandardCharsets.UTF_8));
            // Laid out like a Qiniu upload token (access key, URL-safe Base64 HMAC-SHA1 of the
            // encoded policy, encoded policy), but the access key is the fixed word "local", the
            // key is a random secret made per Server, and the policy's scope holds the media kind
            // where Qiniu expects a bucket name.
            t.put((kind.equals("img") ? "image" : kind) + "_token", "local:" + hmac(policy) + ":" + policy);
        }
        t.put("expire_time", expire);
        return t;
    }

    private String hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(uploadSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    /** The kind (img, video, voice) a token was handed out for, or null when it is forged or past its deadline. */
    private String tokenKind(String token) {
        String[] t = token == null ? new String[0] : token.split(":");
        if (t.length != 3 || !hmac(t[2]).equals(t[1])) return null;
        JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        return policy.get("deadline").getAsLong() * 1000 < System.currentTimeMillis() ? null : policy.get("scope").getAsString();
    }

    private void upload(HttpExchange ex, byte[] body, String type) throws IOException {
        Map<String, Object[]> parts = multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        Object[] token = parts.get("token"), file = parts.get("file");
        String kind = token == null ? null : tokenKind(new String((byte[]) token[1], StandardCharsets.UTF_8));
        if (kind == null || file == null) {
            send(ex, 401, "application/json", "{\"error\":\"bad token or no file\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = (byte[]) file[1];
        String name = String.valueOf(file[0]);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : kind.equals("img") ? ".jpg" : kind.equals("video") ? ".mp4" : ".aac";
        int[] size = imageSize(kind, data);
        Store.Media m;
        synchronized (store) {
            m = store.addMedia(kind, null, size[0], size[1]);
            // Qiniu saves a form upload under its key part when one is sent; this stub reads no
            // key part and always names the file by the new media id plus the file's extension, or
            // .jpg, .mp4 or .aac by kind.
            m.url = putFile(m.id + ext, data);
        }
        log("upload " + kind + " " + m.url);
        ex.getResponseHeaders().set("X-Reqid", Store.random(8));
        JsonObject media = Views.o("id", m.id, "url", m.url, "width", m.width, "height", m.height);
        // Without a returnBody in the policy, Qiniu answers a form upload with the file's hash and
        // key; this stub instead sends a code/msg/data envelope holding the media's id, url, width
        // and height under the kind's name.
        send(ex, 200, "application/json", GSON.toJson(Views.o("code", 0, "msg", "", "data", Views.o(kind, media))).getBytes(StandardCharsets.UTF_8));
    }

    private static int[] imageSize(String kind, byte[] data) {
        try {
            java.awt.image.BufferedImage img = kind.equals("img") ? ImageIO.read(new ByteArrayInputStream(data)) : null;
            return img == null ? new int[2] : new int[]{img.getWidth(), img.getHeight()};
        } catch (IOException e) {
            return new int[2];
        }
    }

    /** Parts of a multipart body by name: {file name or null, bytes}. */
    private static Map<String, Object[]> multipart(byte[] body, String boundary) {
        Map<String, Object[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile(" name=\"([^\"]*)\""), fileName = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher n = name.matcher(head), f = fileName.matcher(head);
            if (n.find()) parts.put(n.group(1), new Object[]{f.find() ? f.group(1) : null, Arrays.copyOfRange(body, headEnd + 4, next - 2)});
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
