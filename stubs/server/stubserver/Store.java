// Stand-in for the app's server: the in-memory state, loaded from seed.json, and the helpers the
// endpoint handlers share (lookups, ids, paging, the {"success","message","data"} envelope).
// Keys that start with "_" are the server's own and never leave it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Holds the server's whole state as one Gson tree parsed from seed.json, plus side maps for SMS
 * codes, detail pages and uploaded pictures. load rebuilds all of it: it parses the seed, clears
 * codes and uploads, gives each news item a detailUrl, then walks the tree to register every page
 * URL. Handlers read and change the live objects through array, where, find and add. They answer
 * through ok or fail, whose data goes through pub.
 */
abstract class Store {

    /** A refused request: answered as success false with this message. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /**
     * Root URL ending in "/", as StubServer passes it; walk relies on that last "/" to cut page
     * paths.
     */
    final String base;
    final Random rnd = new Random();
    /**
     * Null until the first load, so every lookup needs load to have run; each load replaces it.
     */
    JsonObject db;
    /** "phone/type" to the last SMS code issued. */
    final Map<String, String> codes = new HashMap<>();
    /** Page path to {title, text}, for the detail URLs in the state. */
    final Map<String, String[]> pages = new HashMap<>();
    /**
     * Request path such as /upload/3_….png to the raw bytes of an uploaded picture; emptied by
     * load.
     */
    final Map<String, byte[]> uploads = new HashMap<>();

    Store(String base) {
        this.base = base;
    }

    void load() {
        try (InputStream in = open()) {
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("@/", base);
            db = new JsonParser().parse(text).getAsJsonObject();
        } catch (IOException e) {
            // Only read failures land here; a malformed seed throws Gson's own unchecked exception
            // from parse.
            throw new IllegalStateException("seed.json", e);
        }
        codes.clear();
        uploads.clear();
        // Runs before walk so walk also registers these pages: news with id 3 gets base +
        // "page/news3.html".
        for (JsonObject n : all("news")) {
            n.addProperty("detailUrl", base + "page/news" + str(n, "id") + ".html");
        }
        pages.clear();
        walk(db);
    }

    private InputStream open() throws IOException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        // The classpath copy wins; otherwise the path in system property stub.seed, else a path
        // relative to the working directory.
        return in != null ? in : new FileInputStream(System.getProperty("stub.seed", "stubs/server/stubserver/seed.json"));
    }

    /** Registers a page for every URL under page/, titled by the object that holds it. */
    private void walk(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                walk(x);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsString().startsWith(base + "page/")) {
                    String title = str(o, "title").isEmpty() ? str(o, "content") : str(o, "title");
                    pages.put(v.getAsString().substring(base.length() - 1), new String[]{title, str(o, "remark")});
                } else {
                    walk(v);
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Stops at end of stream, where read returns -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- lookups ----

    JsonArray array(String name) {
        JsonArray r = db.getAsJsonArray(name);
        if (r == null) {
            // The new list is added to db, so later adds to an unknown name land in the state and
            // not in a lost array.
            db.add(name, r = new JsonArray());
        }
        return r;
    }

    List<JsonObject> all(String name) {
        return where(name, o -> true);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : array(name)) {
            // Each element must be an object; anything else makes getAsJsonObject throw.
            if (p.test(e.getAsJsonObject())) {
                r.add(e.getAsJsonObject());
            }
        }
        return r;
    }

    JsonObject find(String name, String key, Object value) {
        // Compares string forms, so the number 7 and the string "7" both match; gives the first
        // match in list order.
        List<JsonObject> r = where(name, o -> str(o, key).equals(String.valueOf(value)));
        return r.isEmpty() ? null : r.get(0);
    }

    JsonObject found(JsonObject o, String message) {
        if (o == null) {
            throw new Fail(message);
        }
        return o;
    }

    JsonObject byPhone(String phone) {
        // A null or empty phone gives null without searching.
        return phone == null || phone.isEmpty() ? null : find("users", "phone", phone);
    }

    /** Adds o to the list with the next id. */
    JsonObject add(String name, JsonObject o) {
        int id = 0;
        for (JsonObject x : all(name)) {
            id = Math.max(id, num(x, "id"));
        }
        // The next id is one above the largest present, and 1 for an empty list: ids 1, 2 and 5
        // give 6.
        o.addProperty("id", id + 1);
        array(name).add(o);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key and JSON null both read as "", so callers treat them alike.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        String v = str(o, key);
        // Parsing as a double and truncating reads "3.0" and 3.7 as 3; text that is not a number
        // throws NumberFormatException.
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static int num(Map<String, String> q, String key) {
        String v = q.get(key);
        // Unlike the JsonObject form, "3.0" throws here.
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** Fields the app URL-encodes before Retrofit encodes them again. */
    static String dec(String v) throws UnsupportedEncodingException {
        // "+" turns into a space, and a malformed "%" escape throws IllegalArgumentException.
        return v == null ? "" : URLDecoder.decode(v, "UTF-8");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A JsonObject from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Keys and values must alternate, keys being Strings; a later duplicate key replaces the
        // earlier one.
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], json(kv[k + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof List) {
            JsonArray r = new JsonArray();
            for (Object x : (List<?>) v) {
                r.add(json(x));
            }
            return r;
        }
        // Strings and any other type end up as their toString text.
        return new JsonPrimitive(v.toString());
    }

    /** A copy of o with the given pairs added. */
    static JsonObject with(JsonObject o, Object... kv) {
        // The deep copy leaves the live object in the state untouched.
        JsonObject r = o.deepCopy();
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        return r;
    }

    /** Page pageIndex (from 0) of 10. */
    static List<JsonObject> page(List<JsonObject> l, int pageIndex) {
        // With 25 items, page 2 gives items 20 to 24 and page 3 an empty list; clamping keeps
        // subList in range for any pageIndex of 0 or more.
        int from = Math.min(l.size(), pageIndex * 10);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + 10)));
    }

    static <T> List<T> newest(List<T> l) {
        // Reverses in place; the lists that all and where return are fresh, so the state's order
        // stays unchanged.
        Collections.reverse(l);
        return l;
    }

    /** uid set stored under key: adds or removes uid, answering false when nothing changed. */
    static boolean mark(JsonObject o, String key, String uid, boolean on) {
        if (!o.has(key)) {
            // Created even when removing, so a key once marked always holds an array afterwards.
            o.add(key, new JsonArray());
        }
        JsonArray set = o.getAsJsonArray(key);
        JsonPrimitive p = new JsonPrimitive(uid);
        // Already in the wanted state, such as adding a uid that is present, changes nothing and
        // answers false.
        if (set.contains(p) == on) {
            return false;
        }
        if (on) {
            set.add(p);
        } else {
            set.remove(p);
        }
        return true;
    }

    static boolean in(JsonObject o, String key, String uid) {
        return o.has(key) && o.getAsJsonArray(key).contains(new JsonPrimitive(uid));
    }

    // ---- the envelope ----

    static JsonObject ok(Object data) {
        return ok(data, "成功");
    }

    static JsonObject ok(Object data, String message) {
        // The data goes through pub, so keys starting with "_" never appear in an answer.
        return obj("success", true, "message", message, "data", pub(json(data)));
    }

    static JsonObject fail(String message) {
        return obj("success", false, "message", message, "data", null);
    }

    /** A copy without the server's own keys. */
    static JsonElement pub(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray r = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                // Builds new arrays and objects at every level, so the answer can be changed
                // without touching the state.
                r.add(pub(x));
            }
            return r;
        } else if (e.isJsonObject()) {
            JsonObject r = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getKey().startsWith("_")) {
                    r.add(en.getKey(), pub(en.getValue()));
                }
            }
            return r;
        }
        return e;
    }
}
