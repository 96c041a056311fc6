/*
 * Stand-in for the app's back-end server (which can't be had), not that server's code: a small
 * in-memory HTTP server that answers the app's Retrofit interfaces UserApi, CustomerApi, EXProApi
 * and BeautyApi from one port on 127.0.0.1, seeded from stubs/server/data/data.json. The three
 * roots of com.selrenix.library.http.Http map to "/" (main), "/EX-PRO/" and "/beauty/".
 */
package com.galvito.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The server: its state (accounts, sessions, SMS codes, stored files, archives, shares...), the
 * request plumbing and the helpers the route files share. Start it with {@link #start(int)}.
 */
public final class StubServer {

    /** Answers one request with a JSON tree, a {@link Bytes} reply, or null for 404. */
    interface Route {
        Object handle(Req q) throws Exception;
    }

    /** A raw reply: an uploaded file, a generated image or a ZIP. */
    static final class Bytes {
        final String type;
        final byte[] data;

        Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** A file stored on the server: the account that uploaded it ("" for none) and its bytes. */
    static final class Stored {
        String owner;
        final Bytes bytes;

        Stored(String owner, Bytes bytes) {
            this.owner = owner;
            this.bytes = bytes;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Platform codes the app sends (1 WeChat, 3 Apple, 4 QQ) and the account field each fills. */
    static final Map<String, String> PLATFORM = Map.of("1", "wxid", "3", "appleid", "4", "qqid");
    static final long CODE_LIFE = 5 * 60 * 1000L;

    private static volatile StubServer running;

    final int port;
    final String base;
    final Path dataDir;
    final JsonObject data;
    final Random random = new Random();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final CustomerRoutes customers;
    private final ExProRoutes exPro;

    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** phone -> {code, millis sent} */
    final Map<String, String[]> smsCodes = new HashMap<>();
    /** "files/N.ext" -> stored file */
    final Map<String, Stored> files = new LinkedHashMap<>();
    /** account id -> (customer uid -> customer as uploaded, with its projects and pictures) */
    final Map<String, Map<String, JsonObject>> cloud = new HashMap<>();
    final List<JsonObject> shares = new ArrayList<>();
    final List<JsonObject> usage = new ArrayList<>();
    final List<JsonObject> suggestions = new ArrayList<>();
    private String lastMail;
    private long nextId = 1000;
    /** Account ids only grow, so a forgotten account's id is never handed out again. */
    private long lastAccountId = 10000;

    private StubServer(int port) throws IOException {
        this.port = port;
        this.base = "http://127.0.0.1:" + port + "/";
        this.dataDir = dataDir();
        String text = new String(Files.readAllBytes(dataDir.resolve("data.json")), StandardCharsets.UTF_8);
        this.data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            accounts.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("cloud").entrySet()) {
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                archive(e.getKey()).put(str(c.getAsJsonObject(), "uid"), c.getAsJsonObject().deepCopy());
            }
        }
        on("img/", q -> new Bytes("image/png", png(q.path)));
        on("files/", q -> {
            Stored f = files.get(q.path);
            return f == null ? null : f.bytes;
        });
        new UserRoutes(this);
        customers = new CustomerRoutes(this);
        exPro = new ExProRoutes(this);
        new BeautyRoutes(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    // ------------------------------------------------------------------ public API

    /** Starts the server on 127.0.0.1:port with fresh state from data.json; a running one is returned as is. */
    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                running = new StubServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /** Stops the running server; its state is dropped. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** Starts the server on the port given as first argument (default 8090) and blocks. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 8090);
        start(port);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    /** The last SMS code sent to phone, or null. */
    public static String lastSmsCode(String phone) {
        StubServer s = running;
        if (s == null) {
            return null;
        }
        synchronized (s) {
            String[] sent = s.smsCodes.get(phone);
            return sent == null ? null : sent[0];
        }
    }

    /** Copies of the usage rows received (batchSetUsage / setUsage), oldest first. */
    public static List<JsonObject> usageRows() {
        List<JsonObject> rows = new ArrayList<>();
        StubServer s = running;
        if (s != null) {
            synchronized (s) {
                s.usage.forEach(r -> rows.add(r.deepCopy()));
            }
        }
        return rows;
    }

    /**
     * The feedback and sales-lead rows received (suggestionEntitys/add) as JSON texts, oldest first
     * (texts, as the tests' sandboxes load Gson classes of their own).
     */
    public static List<String> suggestions() {
        List<String> rows = new ArrayList<>();
        StubServer s = running;
        if (s != null) {
            synchronized (s) {
                s.suggestions.forEach(r -> rows.add(GSON.toJson(r)));
            }
        }
        return rows;
    }

    /** The last mail sent (headers, blank line, body), or null. */
    public static String lastMail() {
        StubServer s = running;
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.lastMail;
        }
    }

    // ------------------------------------------------------------------ plumbing

    /** Registers a route; a path ending in "/" matches every path below it. */
    void on(String path, Route route) {
        (path.endsWith("/") ? prefixRoutes : routes).put(path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req q = new Req(ex);
            Object out;
            synchronized (this) {
                Route route = routes.get(q.path);
                if (route == null) {
                    for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                        if (q.path.startsWith(e.getKey())) {
                            route = e.getValue();
                            break;
                        }
                    }
                }
                out = route == null ? null : route.handle(q);
            }
            if (out == null) {
                send(ex, 404, new Bytes("text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
            } else if (out instanceof Bytes) {
                sendPart(ex, (Bytes) out);
            } else {
                send(ex, 200, new Bytes("application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new Bytes("text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    /**
     * A raw reply, whole or, for a "Range: bytes=first-[last]" request, that part (206), as a file
     * server answers a downloader that resumes (Aria asks for bytes=0- first).
     */
    private static void sendPart(HttpExchange ex, Bytes b) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (!m.matches() || Long.parseLong(m.group(1)) >= b.data.length) {
            send(ex, 200, b);
            return;
        }
        int first = Integer.parseInt(m.group(1));
        int last = m.group(2).isEmpty() ? b.data.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), b.data.length - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + b.data.length);
        send(ex, 206, new Bytes(b.type, Arrays.copyOfRange(b.data, first, last + 1)));
    }

    private static void send(HttpExchange ex, int status, Bytes b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", b.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(b.data.length));
        }
        ex.sendResponseHeaders(status, head || b.data.length == 0 ? -1 : b.data.length);
        if (!head) {
            ex.getResponseBody().write(b.data);
        }
    }

    /** One request: its path without the leading "/", its query and form fields, headers and body. */
    final class Req {
        final String path;
        final String method;
        final HttpExchange ex;
        final byte[] body;
        final Map<String, String> p = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath().substring(1);
            this.body = ex.getRequestBody().readAllBytes();
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** A field's value, trimmed; "" when absent. */
        String p(String name) {
            String v = p.get(name);
            return v == null ? "" : v.trim();
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The JSESSIONID cookie, when its sign header matches md5(sessionId + salt) as the app computes it. */
        String sid() {
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
            if (!m.find() || !md5(m.group(1) + str(data, "signSalt")).equals(ex.getRequestHeaders().getFirst("sign"))) {
                return null;
            }
            return m.group(1);
        }

        /** The signed-in account of this request's session, or null. */
        JsonObject user() {
            String sid = sid();
            return sid == null ? null : accounts.get(sessions.get(sid));
        }

        /** The session's account, else the account the request names by id. */
        JsonObject who(String idField) {
            JsonObject u = user();
            return u != null ? u : accounts.get(p(idField));
        }
    }

    // ------------------------------------------------------------------ shared helpers

    /** {statusCode, msg}: the reply head every model class of the main API reads. */
    static JsonObject res(String code, String msg) {
        return obj("statusCode", code, "msg", msg);
    }

    /** Result&lt;T&gt;: {statusCode, msg, partyView}. */
    static JsonObject result(String code, String msg, Object partyView) {
        return obj("statusCode", code, "msg", msg, "partyView", partyView);
    }

    /** The reply when no signed-in account is known (the app's "session expired" code). */
    static JsonObject noLogin() {
        return res("84512", "登录已失效");
    }

    /** A JSON object from alternating keys and values; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Parses a JSON object sent as a form field; null when it is not one. */
    static JsonObject json(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** One page (1-based number) of items. */
    static JsonArray page(List<? extends JsonElement> items, int size, int number) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (number - 1) * size);
        for (int i = from; i < items.size() && i < from + size; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    JsonObject byPhone(String phone) {
        return byField("phone", phone);
    }

    JsonObject byField(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject a : accounts.values()) {
            if (value.equals(str(a, field))) {
                return a;
            }
        }
        return null;
    }

    /** The account as LoginModel.UserInfo reads it (no password). */
    static JsonObject view(JsonObject a) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "profile", "province", "city", "age", "sex", "realName", "addr", "phone",
                "wxid", "qqid", "appleid", "maxMemory", "memoryExpirationTime"}) {
            v.add(k, a.has(k) ? a.get(k) : GSON.toJsonTree(""));
        }
        return v;
    }

    /** A new account with the default storage quota of data.json. */
    JsonObject newAccount(String phone) {
        for (String k : accounts.keySet()) {
            lastAccountId = Math.max(lastAccountId, Long.parseLong(k));
        }
        JsonObject a = obj("id", String.valueOf(++lastAccountId), "phone", phone, "passWord", "", "realName", "", "profile", "",
                "sex", "", "age", "", "province", "", "city", "", "addr", "", "wxid", "", "qqid", "", "appleid", "",
                "maxMemory", num(data, "defaultMaxMemory"), "memoryExpirationTime", 0);
        accounts.put(str(a, "id"), a);
        return a;
    }

    /** The archive (customers by uid) an account keeps in the cloud. */
    Map<String, JsonObject> archive(String accountId) {
        return cloud.computeIfAbsent(accountId, k -> new LinkedHashMap<>());
    }

    /** Checks an SMS code; on success a used code is dropped. Returns null or the error reply. */
    JsonObject checkCode(String phone, String code, boolean use) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code)) {
            return res("1001", "验证码错误");
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFE) {
            return res("1484", "验证码过期");
        }
        if (use) {
            smsCodes.remove(phone);
        }
        return null;
    }

    /** Bytes an account has stored. */
    long used(String accountId) {
        long sum = 0;
        for (Stored f : files.values()) {
            sum += f.owner.equals(accountId) ? f.bytes.data.length : 0;
        }
        return sum;
    }

    /** Whether the account's storage is in force (not expired) and has room for more bytes. */
    boolean room(JsonObject a, long more) {
        long exp = num(a, "memoryExpirationTime");
        return (exp == 0 || exp > System.currentTimeMillis()) && used(str(a, "id")) + more <= num(a, "maxMemory");
    }

    /** Stores a file for owner (null: nobody) and returns its URL, or null when the quota refuses it. */
    String store(JsonObject owner, String name, byte[] content) {
        if (owner != null && !room(owner, content.length)) {
            return null;
        }
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "bin";
        String type = ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : "application/octet-stream";
        String key = "files/" + newId() + "." + ext;
        files.put(key, new Stored(owner == null ? "" : str(owner, "id"), new Bytes(type, content)));
        return base + key;
    }

    /** Drops the owner's stored files named in removed that nothing kept still names. */
    void release(String owner, JsonElement removed) {
        String kept = GSON.toJson(cloud.get(owner)) + GSON.toJson(shares) + GSON.toJson(accounts.get(owner));
        Matcher m = Pattern.compile(Pattern.quote(base) + "(files/[^\"\\\\]+)").matcher(GSON.toJson(removed));
        while (m.find()) {
            Stored f = files.get(m.group(1));
            if (f != null && f.owner.equals(owner) && !kept.contains(m.group())) {
                files.remove(m.group(1));
            }
        }
    }

    /** Forgets an account: its sessions, archive, stored files and the rest of what it owned. */
    void forget(JsonObject a) {
        String id = str(a, "id");
        accounts.remove(id);
        sessions.values().removeIf(id::equals);
        cloud.remove(id);
        files.values().removeIf(f -> f.owner.equals(id));
        customers.forget(id);
        exPro.forget(str(a, "phone"));
    }

    /** Moves what a phoneless third-party account holds into the account it is merged with, then forgets it. */
    void absorb(JsonObject from, JsonObject into) {
        String id = str(into, "id");
        archive(str(from, "id")).forEach(archive(id)::putIfAbsent);
        cloud.remove(str(from, "id"));
        files.values().forEach(f -> f.owner = f.owner.equals(str(from, "id")) ? id : f.owner);
        forget(from);
    }

    void mail(String to, String subject, String body) {
        lastMail = "To: " + to + "\nSubject: " + subject + "\n\n" + body;
        System.out.println("[stub-server] MAIL " + lastMail.replace("\n", "\n    "));
    }

    // ------------------------------------------------------------------ data files

    private static Path dataDir() {
        String set = System.getProperty("stubserver.data");
        if (set != null) {
            return Paths.get(set);
        }
        try {
            Path p = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) {
                if (Files.isDirectory(p.resolve("stubs/server/data"))) {
                    return p.resolve("stubs/server/data");
                }
            }
        } catch (Exception ignored) {
            // fall back to the working directory
        }
        return Paths.get("stubs/server/data");
    }

    byte[] dataFile(String name) throws IOException {
        return Files.readAllBytes(dataDir.resolve(name));
    }

    /** A ZIP holding the given entries (name -> content). */
    static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue());
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** A 240x160 PNG whose colours follow from name: the pictures banners, cases and guides point to. */
    static byte[] png(String name) throws IOException {
        int w = 240, h = 160, c = name.hashCode();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int shade = (x + y) * 96 / (w + h);
                raw.write(((c >> 16) & 0xff) / 2 + shade);
                raw.write(((c >> 8) & 0xff) / 2 + shade);
                raw.write((c & 0xff) / 2 + shade);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(idat)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(content);
        out.writeBytes(ByteBuffer.allocate(4).putInt(content.length).array());
        out.writeBytes(t);
        out.writeBytes(content);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A fresh session id for an account. */
    String signIn(JsonObject a) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, str(a, "id"));
        return sid;
    }
}
