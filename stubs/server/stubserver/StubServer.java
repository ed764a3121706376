// Stand-in for the app's server: an HTTP server on 127.0.0.1 that answers the app's POST endpoints
// under ZhangShangYunShan/api/ (query or form parameters; UserPic is a multipart upload) and serves the
// pictures, pages and APK that its answers point at. Tests start it once per JVM and reset it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class StubServer extends Api {

    static final String API = "/ZhangShangYunShan/api/";
    /** The picture served for every /img/*.png: 4 x 4 pixels of the app's blue. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEUlEQVR42mPwXPMVjhiI4wAAEeEeob6NtKoAAAAASUVORK5CYII=");
    private static StubServer instance;
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        super("http://127.0.0.1:" + port + "/");
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once per JVM on port 8089 (system property stub.port) and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer(Integer.getInteger("stub.port", 8089));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    /** Stops the server (its thread would keep the JVM alive); a later start() starts a new one. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    // ---- what tests use ----

    /** Puts the state back to the seed. */
    public synchronized void reset() {
        load();
    }

    public String baseUrl() {
        return base;
    }

    /** The live user with this phone (UserBean keys; _pass, _pay, _spent, _clientId are the server's), or null. */
    public synchronized JsonObject user(String phone) {
        return byPhone(phone);
    }

    /** The last SMS code issued for phone and type and not yet used, or null. */
    public synchronized String lastCode(String phone, int type) {
        return codes.get(phone + "/" + type);
    }

    /** The live order with this number (QueryOrderEntity keys), or null. */
    public synchronized JsonObject order(String onumber) {
        return find("orders", "onumber", onumber);
    }

    /** The live list of the state: users, orders, addresses, packets, ledger, questions, answers, messages, charges, … */
    public synchronized JsonArray list(String name) {
        return array(name);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith(API)) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/")) {
                    multipart(body, type.substring(type.indexOf("boundary=") + 9), q);
                } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    q.putAll(query(new String(body, StandardCharsets.UTF_8)));
                }
                JsonObject r;
                synchronized (this) {
                    r = path.equals(API + "UserPic") ? avatar(q) : call(path.substring(API.length()), q);
                }
                send(ex, r == null ? 404 : 200, "application/json;charset=utf-8",
                        (r == null ? fail("no such endpoint") : r).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                file(ex, path);
            }
        } catch (Throwable e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int e = kv.indexOf('=');
                q.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
            }
        }
        return q;
    }

    /** Text parts go into q by name; the file part goes in as ISO-8859-1 text under "file". */
    private static void multipart(byte[] body, String boundary, Map<String, String> q) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote("--" + boundary.replace("\"", "")))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4, part.length() - 2);
            q.put(name, name.equals("file") ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** UserPic: stores the picture, makes it the user's head picture and answers its URL. */
    private JsonObject avatar(Map<String, String> q) {
        JsonObject u = find("users", "id", q.get("uid"));
        if (u == null || q.get("file") == null) {
            return fail(u == null ? "请先登录" : "请选择图片");
        }
        String path = "/upload/" + str(u, "id") + "_" + System.currentTimeMillis() + ".png";
        uploads.put(path, q.get("file").getBytes(StandardCharsets.ISO_8859_1));
        u.addProperty("headPic", base + path.substring(1));
        return ok(base + path.substring(1), "上传成功");
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] data;
        String[] page;
        synchronized (this) {
            data = uploads.get(path);
            page = pages.get(path);
        }
        if (data != null) {
            send(ex, 200, "image/png", data);
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", PNG);
        } else if (page != null) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h1>"
                    + page[0] + "</h1><p>" + page[1] + "</p></body></html>";
            send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/files/app.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", "PK\3\4 new version".getBytes(StandardCharsets.ISO_8859_1));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
