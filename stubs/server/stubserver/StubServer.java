// Replacement server for the hosts the app talks to and that can't be had here: the index service
// (https://index-service.example), the data service (https://data-service.example), the music service
// (http://music-service.example) and the YouTube Data API v3 (https://www.googleapis.com/youtube/v3/).
// It answers from the data file data/data.json and the files under data/files/, and keeps users, favorites,
// plays, uploads and feedback in memory. stubs/hosts points the names at this machine; the TLS key is stubs/stub.p12.
// Start: StubServer.start(dataDir), or main() from the command line (see README).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final String DATA = "https://data-service.example";

    private final Gson gson = new Gson();
    private final File dataDir;
    private final JsonObject data;
    private final HttpServer http;
    private final HttpsServer https;

    /** user id -> user (id, name, deviceNum, headPic) */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** user id -> music ids, newest first */
    public final Map<String, List<String>> favorites = new HashMap<>();
    public final Map<String, List<String>> plays = new HashMap<>();
    /** uploaded file name -> bytes, served under /files/upload/ */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** each feedback: title, content and the names of its stored images */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** file name -> how many times it was served */
    public final Map<String, Integer> served = new ConcurrentHashMap<>();
    /** request path -> how many requests it refused: while a path is here it answers 503, as a service that is down */
    public final Map<String, Integer> down = new ConcurrentHashMap<>();

    private static StubServer running;

    /** Starts the server once per JVM on ports 443 (TLS) and 80 of the address the app's names resolve to. */
    public static synchronized StubServer start(File dataDir) throws Exception {
        if (running == null) running = new StubServer(dataDir);
        return running;
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        start(dir);
        System.out.println("stub server listening on " + InetAddress.getByName("data-service.example") + ":443 and :80");
        Thread.currentThread().join();
    }

    private StubServer(File dataDir) throws Exception {
        this.dataDir = dataDir;
        try (InputStreamReader r = new InputStreamReader(new FileInputStream(new File(dataDir, "data.json")), StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, JsonObject.class);
        }
        InetAddress address = InetAddress.getByName("data-service.example");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(new File(dataDir, "../../stub.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Retrofit sends the paths written with a leading space (" /recommend/list") as "/%20/...".
            String path = ex.getRequestURI().getPath().replace(" ", "").replaceAll("/+", "/");
            Map<String, List<String>> q = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), q);
            Map<String, byte[]> files = new LinkedHashMap<>();
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), q, files);
            else parseQuery(new String(body, StandardCharsets.UTF_8), q);
            String userId = ex.getRequestHeaders().getFirst("userId");
            if (down.containsKey(path)) {
                send(ex, 503, error("service unavailable"));
                down.computeIfPresent(path, (p, n) -> n + 1);
                return;
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            if (path.startsWith("/youtube/v3/")) {
                youtube(ex, path.substring(12), q);
                return;
            }
            send(ex, 200, route(path, userId, q, files));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, error("server error: " + e));
        }
    }

    private JsonObject route(String path, String userId, Map<String, List<String>> q, Map<String, byte[]> files) throws IOException {
        JsonObject user = userId == null ? null : users.get(userId);
        switch (path) {
            case "/index.php/Home/Index/getApi":
                if (!data.get("appid").getAsString().equals(one(q, "appid")) || one(q, "version").isEmpty()) return error("unknown appid or version");
                return data.getAsJsonObject("index");
            case "/user/devnum": {
                String devnum = one(q, "deviceNum");
                if (devnum.isEmpty()) return error("deviceNum is empty");
                for (JsonObject u : users.values()) if (u.get("deviceNum").getAsString().equals(devnum)) return result(u);
                JsonObject u = new JsonObject();
                u.addProperty("id", "u" + (users.size() + 1));
                u.addProperty("name", "User " + (users.size() + 1));
                u.addProperty("deviceNum", devnum);
                u.addProperty("headPic", DATA + "/files/" + data.get("avatar").getAsString());
                users.put(u.get("id").getAsString(), u);
                return result(u);
            }
            case "/user/edit": {
                if (user == null) return error("unknown user");
                if (!files.isEmpty()) {
                    Map.Entry<String, byte[]> pic = files.entrySet().iterator().next();
                    String name = user.get("id").getAsString() + "-" + uploads.size() + "-" + pic.getKey();
                    uploads.put(name, pic.getValue());
                    user.addProperty("headPic", DATA + "/files/upload/" + name);
                    return result(user);
                }
                if (one(q, "name").isEmpty()) return error("name is empty");
                user.addProperty("name", one(q, "name"));
                if (!one(q, "headerPic").isEmpty()) user.addProperty("headPic", one(q, "headerPic"));
                return result(user);
            }
            case "/recommend/list":
                return musics(songs(user, null), q);
            case "/recommend/rank": {
                List<JsonObject> list = songs(user, null);
                list.sort(Comparator.comparing((JsonObject s) -> s.get(q.containsKey("hot") ? "hot" : "date").getAsString()).reversed());
                return musics(list, q);
            }
            case "/music/more":
                if (one(q, "type").isEmpty()) return error("type is empty");
                return musics(songs(user, one(q, "type")), q);
            case "/music/list": {
                JsonArray types = new JsonArray();
                for (String t : q.getOrDefault("typeName", new ArrayList<>())) {
                    JsonObject cfy = new JsonObject();
                    cfy.addProperty("typeName", t);
                    cfy.addProperty("title", t);
                    cfy.add("list", page(songs(user, t), q));
                    types.add(cfy);
                }
                JsonObject r = result(types);
                r.addProperty("code", "0");
                return r;
            }
            case "/search/find": {
                String keyword = one(q, "keyword").toLowerCase();
                if (keyword.isEmpty()) return error("keyword is empty");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject s : songs(user, null))
                    if ((s.get("name").getAsString() + " " + s.get("singer").getAsString()).toLowerCase().contains(keyword)) found.add(s);
                return result(page(found, q));
            }
            case "/search/hot": {
                List<JsonObject> hot = new ArrayList<>();
                for (JsonElement k : data.getAsJsonArray("hot")) {
                    JsonObject o = new JsonObject();
                    o.add("k", k);
                    hot.add(o);
                }
                JsonArray keys = new JsonArray();
                for (JsonElement o : page(hot, q)) keys.add(o.getAsJsonObject().get("k"));
                return result(keys);
            }
            case "/play/music": {
                if (user == null || song(one(q, "musicId")) == null) return error("unknown user or music");
                List<String> list = plays.computeIfAbsent(userId, k -> new ArrayList<>());
                list.remove(one(q, "musicId"));
                list.add(0, one(q, "musicId"));
                return result(new JsonObject());
            }
            case "/play/list":
                if (user == null) return error("unknown user");
                return result(page(byIds(user, plays.get(userId)), q));
            case "/play/delete":
                if (user == null) return error("unknown user");
                plays.remove(userId);
                return result(new JsonObject());
            case "/favorite/list":
                if (user == null) return error("unknown user");
                return result(page(byIds(user, favorites.get(userId)), q));
            case "/favorite/collect": {
                JsonObject status = new JsonObject();
                if (user == null || song(one(q, "musicId")) == null) {
                    status.addProperty("explain", "unknown user or music");
                    status.addProperty("status", "-1");
                } else {
                    List<String> list = favorites.computeIfAbsent(userId, k -> new ArrayList<>());
                    boolean collected = !list.remove(one(q, "musicId"));
                    if (collected) list.add(0, one(q, "musicId"));
                    status.addProperty("explain", collected ? "collected" : "uncollected");
                    status.addProperty("status", collected ? "1" : "0");
                }
                return result(status);
            }
            case "/feedback": {
                if (user == null || one(q, "title").isEmpty() || one(q, "content").isEmpty()) return error("title or content is empty");
                JsonObject feedback = new JsonObject();
                feedback.addProperty("userId", userId);
                feedback.addProperty("title", one(q, "title"));
                feedback.addProperty("content", one(q, "content"));
                JsonArray images = new JsonArray();
                for (Map.Entry<String, byte[]> f : files.entrySet()) {
                    String name = "feedback-" + feedbacks.size() + "-" + f.getKey();
                    uploads.put(name, f.getValue());
                    images.add(name);
                }
                feedback.add("images", images);
                feedbacks.add(feedback);
                JsonObject r = error("ok");
                r.addProperty("code", "0");
                r.addProperty("data", "ok");
                return r;
            }
            default:
                return error("unknown path " + path);
        }
    }

    private void youtube(HttpExchange ex, String api, Map<String, List<String>> q) throws IOException {
        // The real API accepts any part list, such as part=id alone, and reports errors as an
        // error object whose code is the HTTP status, with a message and an errors array. Here a
        // part without snippet is refused, and the error object carries code 1, msg, message and
        // data instead.
        if (one(q, "key").isEmpty() || !one(q, "part").contains("snippet")) {
            JsonObject e = new JsonObject();
            e.add("error", error("key and part=snippet are required"));
            send(ex, 400, e);
            return;
        }
        // The real API's default page size is 5 for videos and search but 20 for comment threads,
        // and it rejects maxResults over 50 (100 for comment threads). Here every call defaults to
        // 5 and takes any number.
        int max = one(q, "maxResults").isEmpty() ? 5 : Integer.parseInt(one(q, "maxResults"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            boolean match;
            switch (api) {
                case "videos":
                    // Only chart=mostPopular with a regionCode listed in the video's regions
                    // matches. A videos request by id, which the real API answers with those
                    // videos, matches nothing here.
                    match = "mostPopular".equals(one(q, "chart"))
                            && v.getAsJsonArray("regions").contains(gson.toJsonTree(one(q, "regionCode")))
                            && (one(q, "videoCategoryId").isEmpty() || v.get("categoryId").getAsString().equals(one(q, "videoCategoryId")));
                    break;
                // The real search ranks by relevance over more than titles and also returns
                // channels and playlists unless type=video is given. Here only videos whose title
                // or channel title contains q match, in data-file order.
                case "search":
                    match = !one(q, "q").isEmpty() && (v.get("title").getAsString() + " " + v.get("channelTitle").getAsString())
                            .toLowerCase().contains(one(q, "q").toLowerCase());
                    break;
                case "commentThreads":
                    match = false;
                    break;
                default:
                    send(ex, 404, error("unknown api " + api));
                    return;
            }
            if (match) items.add(video(v, api.equals("search")));
        }
        // The real API refuses a comment thread request without a filter such as videoId, while
        // here a missing videoId just gives an empty list. The order parameter is ignored, so
        // threads always come newest first.
        if (api.equals("commentThreads")) {
            List<JsonObject> comments = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("comments"))
                if (e.getAsJsonObject().get("videoId").getAsString().equals(one(q, "videoId"))) comments.add(e.getAsJsonObject());
            comments.sort(Comparator.comparing((JsonObject c) -> c.get("publishedAt").getAsString()).reversed());
            for (JsonObject c : comments) items.add(comment(c));
        }
        JsonObject r = new JsonObject();
        r.addProperty("kind", "youtube#" + (api.equals("videos") ? "video" : api.equals("search") ? "search" : "commentThread") + "ListResponse");
        r.addProperty("etag", Integer.toHexString(items.hashCode()));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", Math.min(max, items.size()));
        r.add("pageInfo", pageInfo);
        // Only the first page is ever returned: unlike the real API, no nextPageToken is sent and
        // a pageToken parameter is ignored.
        r.add("items", gson.toJsonTree(items.subList(0, Math.min(max, items.size()))));
        send(ex, 200, r);
    }

    private JsonObject video(JsonObject v, boolean searchResult) {
        JsonObject snippet = new JsonObject();
        for (String k : new String[]{"publishedAt", "channelId", "title", "description", "channelTitle", "categoryId"}) snippet.add(k, v.get(k));
        JsonObject thumbnails = new JsonObject();
        // The real API gives search results only the default, medium and high thumbnails, and its
        // search snippets have no categoryId or localized fields. Here search results and videos
        // share one snippet with all five sizes.
        String[][] sizes = {{"default", "120", "90"}, {"medium", "320", "180"}, {"high", "480", "360"}, {"standard", "640", "480"}, {"maxres", "1280", "720"}};
        for (String[] s : sizes) {
            JsonObject t = new JsonObject();
            t.addProperty("url", DATA + "/files/" + v.get("thumbnail").getAsString());
            t.addProperty("width", Integer.parseInt(s[1]));
            t.addProperty("height", Integer.parseInt(s[2]));
            thumbnails.add(s[0], t);
        }
        snippet.add("thumbnails", thumbnails);
        JsonObject localized = new JsonObject();
        localized.add("title", v.get("title"));
        localized.add("description", v.get("description"));
        snippet.add("localized", localized);
        snippet.addProperty("liveBroadcastContent", "none");
        JsonObject item = new JsonObject();
        item.addProperty("kind", searchResult ? "youtube#searchResult" : "youtube#video");
        item.addProperty("etag", Integer.toHexString(v.hashCode()));
        if (searchResult) {
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.add("videoId", v.get("id"));
            item.add("id", id);
        } else {
            item.add("id", v.get("id"));
        }
        item.add("snippet", snippet);
        return item;
    }

    private JsonObject comment(JsonObject c) {
        JsonObject snippet = new JsonObject();
        snippet.add("authorDisplayName", c.get("author"));
        snippet.addProperty("authorProfileImageUrl", DATA + "/files/" + c.get("avatar").getAsString());
        snippet.addProperty("authorChannelUrl", DATA + "/channel/" + c.get("author").getAsString());
        JsonObject channel = new JsonObject();
        channel.add("value", c.get("author"));
        snippet.add("authorChannelId", channel);
        for (String k : new String[]{"videoId", "publishedAt", "likeCount"}) snippet.add(k, c.get(k));
        snippet.add("textDisplay", c.get("text"));
        snippet.add("textOriginal", c.get("text"));
        snippet.addProperty("canRate", true);
        snippet.addProperty("viewerRating", "none");
        snippet.add("updatedAt", c.get("publishedAt"));
        JsonObject top = new JsonObject();
        top.addProperty("kind", "youtube#comment");
        top.addProperty("etag", Integer.toHexString(c.hashCode()));
        top.add("id", c.get("id"));
        top.add("snippet", snippet);
        JsonObject threadSnippet = new JsonObject();
        threadSnippet.add("videoId", c.get("videoId"));
        threadSnippet.add("topLevelComment", top);
        threadSnippet.addProperty("canReply", true);
        threadSnippet.addProperty("totalReplyCount", 0);
        threadSnippet.addProperty("isPublic", true);
        JsonObject thread = new JsonObject();
        thread.addProperty("kind", "youtube#commentThread");
        thread.addProperty("etag", Integer.toHexString(c.hashCode() + 1));
        thread.add("id", c.get("id"));
        thread.add("snippet", threadSnippet);
        return thread;
    }

    /** The songs of the data file (of one type, or all) as the app's Music, with this user's favorite flag. */
    private List<JsonObject> songs(JsonObject user, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            if (type != null && !s.get("type").getAsString().equals(type)) continue;
            JsonObject m = s.deepCopy();
            for (String k : new String[]{"fileUrl", "lrcUrl", "imgUrl"}) m.addProperty(k, DATA + "/files/" + s.get(k).getAsString());
            m.addProperty("isdown", 0);
            List<String> favs = user == null ? null : favorites.get(user.get("id").getAsString());
            m.addProperty("iscollect", favs != null && favs.contains(s.get("id").getAsString()) ? 1 : 0);
            list.add(m);
        }
        return list;
    }

    private JsonObject song(String id) {
        for (JsonElement e : data.getAsJsonArray("songs")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private List<JsonObject> byIds(JsonObject user, List<String> ids) {
        List<JsonObject> list = new ArrayList<>();
        if (ids == null) return list;
        List<JsonObject> all = songs(user, null);
        for (String id : ids) for (JsonObject s : all) if (s.get("id").getAsString().equals(id)) list.add(s);
        return list;
    }

    /** limit/offset paging; a missing limit means all. */
    private JsonArray page(List<JsonObject> list, Map<String, List<String>> q) {
        int offset = one(q, "offset").isEmpty() ? 0 : Integer.parseInt(one(q, "offset"));
        int limit = one(q, "limit").isEmpty() ? list.size() : Integer.parseInt(one(q, "limit"));
        JsonArray a = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + limit); i++) a.add(list.get(i));
        return a;
    }

    private JsonObject musics(List<JsonObject> list, Map<String, List<String>> q) {
        JsonObject r = result(page(list, q));
        r.addProperty("code", "0");
        return r;
    }

    private JsonObject result(JsonElement value) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", "ok");
        r.add("data", value);
        return r;
    }

    /** The error the app's models read: a code other than 0 and a message, with an empty list as data. */
    private JsonObject error(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 1);
        r.addProperty("msg", msg);
        r.addProperty("message", msg);
        r.add("data", new JsonArray());
        return r;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = name.startsWith("upload/") ? uploads.get(name.substring(7)) : null;
        File file = new File(dataDir, "files/" + name);
        if (bytes == null && !name.contains("..") && file.isFile()) bytes = Files.readAllBytes(file.toPath());
        if (bytes == null) {
            send(ex, 404, error("no file " + name));
            return;
        }
        served.merge(name, 1, Integer::sum);
        // Range requests let a paused download go on where it stopped.
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (range != null) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        // A song file is offered under the song's name, as a download saves it.
        for (JsonElement s : data.getAsJsonArray("songs"))
            if (name.equals(s.getAsJsonObject().get("fileUrl").getAsString()))
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + s.getAsJsonObject().get("name").getAsString() + ".mp3\"");
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream");
        ex.sendResponseHeaders(range == null ? 200 : 206, bytes.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes, from, bytes.length - from);
        }
    }

    private void send(HttpExchange ex, int status, JsonObject json) throws IOException {
        byte[] out = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private static String one(Map<String, List<String>> q, String key) {
        List<String> values = q.get(key);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static void parseQuery(String s, Map<String, List<String>> q) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body: parts with a file name go to files (by file name), the others to q. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> q, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                files.put(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                String field = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                // A part sent as JSON (Retrofit's Gson converter writes a String part as "text") is read as its value.
                JsonElement json = head.toLowerCase().contains("application/json") ? new JsonParser().parse(field) : null;
                q.computeIfAbsent(name, x -> new ArrayList<>()).add(json != null && json.isJsonPrimitive() ? json.getAsString() : field);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
