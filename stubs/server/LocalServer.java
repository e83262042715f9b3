// Stand-in for the app's servers (the MTOP gateway, the UPS play-info service and the image and file hosts),
// which can't be reached from here: a small HTTP server on a loopback port. Answers are computed from the
// catalogue (stubs/server/catalogue.json), the request and the state kept in the state folder. The start
// host and the tests start it (start()); it then points the MTOP stand-in (system property mtop.gateway) and
// the remote-config stand-in (stubs/server/orange.properties) at itself.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class LocalServer {

    /** One MTOP API: the request in, the answer's "data" object out. */
    public interface Api {
        JsonElement answer(Call call) throws Failure;
    }

    /** An API's refusal: the answer carries "CODE::message" in "ret" instead of success. */
    public static final class Failure extends Exception {
        public final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What a request carries: the API and version, its data map, the query of the URL. */
    public static final class Call {
        public final String api;
        public final String v;
        public final JsonObject data;
        public final Map<String, String> query;

        Call(String api, String v, JsonObject data, Map<String, String> query) {
            this.api = api;
            this.v = v;
            this.data = data;
            this.query = query;
        }

        /** A data value as text ("" when absent); values sent as JSON text stay text. */
        public String str(String key) {
            JsonElement e = data.get(key);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int num(String key, int fallback) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A data value that is a JSON object itself or JSON text of one; empty when neither. */
        public JsonObject obj(String key) {
            JsonElement e = data.get(key);
            try {
                if (e != null && e.isJsonPrimitive()) {
                    e = JsonParser.parseString(e.getAsString());
                }
            } catch (RuntimeException ignored) {
                e = null;
            }
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private static final Map<String, Api> APIS = new ConcurrentHashMap<String, Api>();
    private static HttpServer server;
    private static String base;

    private LocalServer() {
    }

    /** Registers the handler of an MTOP API name (any version). */
    public static void mtop(String api, Api handler) {
        APIS.put(api, handler);
    }

    /** Registers a plain HTTP route under this path prefix. */
    public static void route(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** The server's address, as http://127.0.0.1:PORT; null before start(). */
    public static String base() {
        return base;
    }

    /** The folder of the catalogue and the files; the working folder is the project's root. */
    public static File dataDir() {
        return new File(System.getProperty("server.data", "stubs/server"));
    }

    /** The folder where kept state (per device) goes. */
    public static File stateDir() {
        File dir = new File(System.getProperty("server.state", "target/server-state"));
        dir.mkdirs();
        return dir;
    }

    /** A file the server serves, as a URL: path is relative to the data folder's files/. */
    public static String fileUrl(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : base + "/files/" + path;
    }

    /** Starts the server on a free loopback port once, and (on each call) points the stand-ins at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            serve();
        }
        System.setProperty("server.base", base);
        System.setProperty("mtop.gateway", base + "/gw");
        System.setProperty("orange.settings", new File(dataDir(), "orange.properties").getPath());
        return base;
    }

    private static void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/gw/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                gateway(exchange);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                file(exchange, new File(dataDir(), "files/" + exchange.getRequestURI().getPath().substring(7)));
            }
        });
        Apis.registerAll();
        server.start();
    }

    /** /gw/API/VERSION/ with the data map as the form field "data" (POST) or a query parameter (GET). */
    private static void gateway(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String api = parts.length > 2 ? parts[2] : "";
        String v = parts.length > 3 ? parts[3] : "1.0";
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        query.putAll(form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        JsonObject body = new JsonObject();
        body.addProperty("api", api);
        body.addProperty("v", v);
        JsonArray ret = new JsonArray();
        Api handler = APIS.get(api);
        try {
            if (handler == null) {
                throw new Failure("FAIL_SYS_API_NOT_FOUNDED", "API not found: " + api);
            }
            String data = query.get("data");
            JsonElement parsed = data == null || data.isEmpty() ? new JsonObject() : JsonParser.parseString(data);
            JsonElement answer = handler.answer(new Call(api, v,
                    parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject(), query));
            ret.add("SUCCESS::call succeeded");
            body.add("data", answer == null ? new JsonObject() : answer);
        } catch (Failure f) {
            ret.add(f.code + "::" + f.getMessage());
            body.add("data", new JsonObject());
        } catch (RuntimeException e) {
            ret.add("FAIL_SYS_SERVICE_INNER_FAULT::" + e);
            body.add("data", new JsonObject());
        }
        body.add("ret", ret);
        System.out.println("[server] " + api + " " + v + " " + query.get("data") + " -> " + ret.get(0).getAsString());
        send(exchange, 200, "application/json;charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a file of the data or state folder whole, or the part a "Range: bytes=START-END" header asks for. */
    public static void file(HttpExchange exchange, File f) throws IOException {
        System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (!f.isFile() || !f.getCanonicalPath().startsWith(dataDir().getCanonicalPath())
                && !f.getCanonicalPath().startsWith(stateDir().getCanonicalPath())) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = f.length();
        long start = 0;
        long end = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", 2);
            start = se[0].isEmpty() ? Math.max(0, length - Long.parseLong(se[1])) : Long.parseLong(se[0]);
            if (!se[0].isEmpty() && se.length > 1 && !se[1].isEmpty()) {
                end = Math.min(end, Long.parseLong(se[1]));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        byte[] bytes = new byte[(int) Math.max(0, end - start + 1)];
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.seek(start);
            in.readFully(bytes);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(exchange, range != null ? 206 : 200, type(f.getName()), bytes);
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The pairs of an URL-encoded query or form body. */
    public static Map<String, String> form(String s) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return out;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                out.put(k, v);
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String type(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        } else if (name.endsWith(".zip")) {
            return "application/zip";
        } else if (name.endsWith(".ts")) {
            return "video/mp2t";
        }
        return "application/octet-stream";
    }
}
