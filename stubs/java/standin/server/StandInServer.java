// Stand-in for the app's backend, which can't be had: a small HTTP server on this machine that
// answers the paths the app calls. What users create it stores; calendar and BaZi facts it
// computes with lunar-java; the maker's own analysis texts come from small data files.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class StandInServer {

    /** One endpoint: answers a request with the object that becomes the JSON body. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /**
     * A request as the endpoints see it: the path and its form, query or JSON-body fields (a JSON
     * body's members are in params too, nested values as JSON text).
     */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        /** The JSON body of a postJson request, or null. */
        public final JsonObject json;

        Request(String path, Map<String, String> params, Map<String, String> headers, JsonObject json) {
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.json = json;
        }

        /** The user the request is for: the userId field, else the userId header; "" for a guest. */
        public String user() {
            String id = params.get("userId");
            if (id == null || id.isEmpty()) {
                id = headers.get("userid");
            }
            return id == null ? "" : id;
        }

        public long getLong(String key, long fallback) {
            try {
                return (long) Double.parseDouble(params.get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The page number: "page", or "pageSize" where the app sends the page under that name. */
        public int page() {
            int page = getInt("page", -1);
            return page > 0 ? page : Math.max(1, getInt("pageSize", 1));
        }

        public int limit() {
            return Math.max(1, getInt("limit", 20));
        }

        /** A JSON array field (sent as JSON text in a form field, or as an array in a JSON body). */
        public JsonArray array(String key) {
            if (json != null && json.has(key) && json.get(key).isJsonArray()) {
                return json.getAsJsonArray(key);
            }
            String text = params.get(key);
            if (text == null || text.trim().isEmpty()) {
                return new JsonArray();
            }
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int getInt(String key, int fallback) {
            try {
                return (int) Double.parseDouble(params.get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** An endpoint that reads and answers the exchange itself (any method, binary bodies). */
    public interface RawHandler {
        void handle(HttpExchange exchange, String path) throws IOException;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, RawHandler> rawRoutes = new ConcurrentHashMap<>();
    /** Where the object-storage stand-in keeps uploaded files, as bucket/key; removed on stop. */
    public final Path objectDir;
    public final Store store = new Store();
    final Settings settings = new Settings(store);
    private HttpServer server;

    public StandInServer() {
        try {
            objectDir = Files.createTempDirectory("standin-oss-");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Endpoints.registerAll(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Every path that starts with prefix goes to handler as it came. */
    public void rawRoute(String prefix, RawHandler handler) {
        rawRoutes.put(prefix, handler);
    }

    /** Starts on the loopback address; port 0 takes a free port. */
    public StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's setting points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * Marks a user paid (VIP, member level 2) until the given number of days from now; a negative
     * number of days makes the membership permanent. For tests only: no path the app calls can do
     * this. Returns false when there is no such user.
     */
    public boolean markVip(String userId, String vipType, int days) {
        return UserApi.markVip(this, userId, vipType, days);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        try (Stream<Path> files = Files.walk(objectDir)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException ignored) {
            // left in the temp folder
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        for (Map.Entry<String, RawHandler> raw : rawRoutes.entrySet()) {
            if (path.startsWith(raw.getKey())) {
                raw.getValue().handle(exchange, path);
                return;
            }
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject json = null;
        if (headers.getOrDefault("content-type", "").contains("json") && !text.trim().isEmpty()) {
            json = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            parseForm(text, params);
        }
        Object body;
        int status = 200;
        Handler handler = routes.get(path);
        if (handler == null) {
            status = 404;
            body = Reply.fail(404, "unknown api: " + path);
        } else {
            try {
                body = handler.handle(new Request(path, params, headers, json));
            } catch (Exception e) {
                body = Reply.fail(500, String.valueOf(e.getMessage()));
            }
        }
        String contentType = "application/json; charset=utf-8";
        if (body instanceof Reply.Page) {
            contentType = ((Reply.Page) body).contentType;
            body = ((Reply.Page) body).text;
        }
        byte[] bytes = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: {@code java standin.server.StandInServer [port]}. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }
}
