/* Stand-in for the watch-face web API (not reachable here): serves faces.json on 127.0.0.1. */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class WatchFaceApiServer {
    private static final int PAGE_SIZE = 20;
    private static final AtomicInteger requests = new AtomicInteger();
    private static volatile boolean failing;
    private static String baseUrl;
    private static List<JsonObject> faces;
    private static byte[] thumb;

    private WatchFaceApiServer() {
    }

    public static synchronized String start() {
        if (baseUrl != null) return baseUrl;
        try {
            try (InputStream in = WatchFaceApiServer.class.getResourceAsStream("/standin/api/faces.json")) {
                faces = new ArrayList<>();
                for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                    faces.add(e.getAsJsonObject());
                }
            }
            try (InputStream in = WatchFaceApiServer.class.getResourceAsStream("/standin/api/placeholder.png")) {
                thumb = in.readAllBytes();
            }
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", WatchFaceApiServer::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] faceBytes(String name) {
        byte[] line = ("WATCHFACE:" + name + "\n").getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (out.size() + line.length <= 40 * 1024) out.write(line, 0, line.length);
        return out.toByteArray();
    }

    public static void setFailing(boolean on) {
        failing = on;
    }

    public static int requestCount() {
        return requests.get();
    }

    public static void reset() {
        failing = false;
        requests.set(0);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/thumbs/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", thumb);
            } else if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                if (fileExists(name)) send(ex, 200, "application/octet-stream", faceBytes(name));
                else send(ex, 404, "text/plain", new byte[0]);
            } else {
                requests.incrementAndGet();
                if (failing) {
                    send(ex, 500, "application/json", "{\"message\":\"server error\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (path.endsWith("/faces")) {
                    send(ex, 200, "application/json", json(faces(query(ex.getRequestURI().getRawQuery()), body)));
                } else if (path.endsWith("/favorites")) {
                    send(ex, 200, "application/json", json(favorites(body)));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject faces(Map<String, String> q, JsonObject body) {
        List<JsonObject> found = new ArrayList<>();
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        for (JsonObject face : faces) {
            boolean ok = face.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search);
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                String feature = e.getValue().isJsonNull() ? "" : e.getValue().getAsString();
                if (!feature.isEmpty() && !face.getAsJsonArray("features").contains(new JsonPrimitive(feature))) ok = false;
            }
            if (ok) found.add(face);
        }
        int page = Integer.parseInt(q.getOrDefault("page", "0"));
        int from = Math.min(found.size(), Math.max(0, page) * PAGE_SIZE);
        return response(found.subList(from, Math.min(found.size(), from + PAGE_SIZE)),
                (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private static JsonObject favorites(JsonObject body) {
        JsonArray ids = body.getAsJsonArray("ids");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject face : faces) {
            if (ids != null && ids.contains(face.get("id"))) found.add(face);
        }
        return response(found, 1);
    }

    private static JsonObject response(List<JsonObject> items, int totalPages) {
        JsonArray array = new JsonArray();
        for (JsonObject face : items) {
            JsonObject served = face.deepCopy();
            served.remove("features");
            served.addProperty("thumb_normal", baseUrl + face.get("thumb_normal").getAsString());
            JsonArray urls = new JsonArray();
            for (JsonElement u : face.getAsJsonArray("downloadUrls")) urls.add(baseUrl + u.getAsString());
            served.add("downloadUrls", urls);
            array.add(served);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total", totalPages);
        JsonObject result = new JsonObject();
        result.add("items", array);
        result.add("pagination", pagination);
        return result;
    }

    private static boolean fileExists(String name) {
        for (JsonObject face : faces) {
            for (JsonElement u : face.getAsJsonArray("downloadUrls")) {
                if (u.getAsString().equals("files/" + name)) return true;
            }
        }
        return false;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static byte[] json(JsonObject o) {
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
