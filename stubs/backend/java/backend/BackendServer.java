// Stand-in for the app's backend server, which can't be had: see the class comment.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend server (the real one can't be had), for tests and the start
 * command: an HTTP server on 127.0.0.1 at a free port.
 *
 * <ul>
 * <li>Every request is recorded ({@link #requests}: method, path, decoded query, body).</li>
 * <li>A registered {@link Route} answers first: {@code route("POST", "/api/2.0/appointments/booking",
 * handler)}; a route also gets the paths below its own (e.g. "/x" gets "/x/5"). Method "*" means
 * any method. Built in: "/profile" ({@link ProfileRoute} behind {@link ConnectRoute}), the loyalty card
 * ({@link LoyaltyRoute}), invoice and tire details ({@link UserPathRoute}).</li>
 * <li>Else a GET answers from the data folder stubs/backend/data (relative to the project root,
 * the tests' working directory): "/a/b/c" is answered by a/b/c.json (or .html), else a/b.json,
 * else a.json; the query never selects the file. Nothing found: 404.</li>
 * <li>Else a POST (or PUT, DELETE) is kept in {@link #store(String)} under its path (keys "1",
 * "2", ... in order) and answered by the data file of its path, or by "{}".</li>
 * </ul>
 * Routes keep what the app sends in {@link #store(String)} and answer later calls from it.
 */
public final class BackendServer {

    /** Answers one request. */
    public interface Route {
        Answer handle(Request request) throws IOException;
    }

    /** A received request. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Request(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** The body as JSON object, null when it is none. */
        public JsonObject json() {
            try {
                JsonElement json = JsonParser.parseString(body);
                return json.isJsonObject() ? json.getAsJsonObject() : null;
            } catch (JsonParseException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + " " + body;
        }
    }

    /** An answer: HTTP status, body and content type. */
    public static final class Answer {
        public final int status;
        public final String body;
        public final String contentType;

        public Answer(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Answer json(int status, JsonElement json) {
            return new Answer(status, json.toString(), "application/json; charset=utf-8");
        }

        public static Answer ok(JsonElement json) {
            return json(HttpURLConnection.HTTP_OK, json);
        }

        /** An error answer with a "message" (read by the app as RootBaseModel). */
        public static Answer error(int status, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("message", message);
            return json(status, json);
        }
    }

    public static final File DATA = new File("stubs/backend/data");

    /** Every request answered since the start or the last {@link #reset()}. */
    public static final List<Request> requests = new CopyOnWriteArrayList<>();

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    // The routes above; reset() drops the ones a test added.
    private static final Map<String, Route> BUILT_IN_ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, JsonElement>> store = new ConcurrentHashMap<>();
    private static HttpServer server;

    static {
        route("*", "/profile", new ConnectRoute(new ProfileRoute()));
        route("GET", "/verifymail", ConnectRoute::verify);
        route("GET", "/v1/invoice", new UserPathRoute("/v1/invoice"));
        route("GET", "/v1/tire", new UserPathRoute("/v1/tire"));
        route("GET", "/v1/card", new LoyaltyRoute());
        route("GET", "/v1/cardTransactions", new LoyaltyRoute());
        route("GET", "/v1/smartLoyaltyRequiredFields", new LoyaltyRoute());
        AppointmentRoutes.register();
        MessengerRoutes.register();
        ContentRoutes.register();
        BUILT_IN_ROUTES.putAll(routes);
    }

    private BackendServer() {
    }

    /** Starts the server (once) and returns its base URL, e.g. "http://127.0.0.1:41234/". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", BackendServer::exchange);
            server.start();
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Forgets the recorded requests, the store and the routes a test added. */
    public static void reset() {
        requests.clear();
        store.clear();
        routes.clear();
        routes.putAll(BUILT_IN_ROUTES);
    }

    /** Registers a route for a method ("GET", "POST", ..., "*") and a path such as "/api/2.0/x". */
    public static void route(String method, String path, Route route) {
        routes.put(method + " " + normalize(path), route);
    }

    /** The stored objects of a collection (e.g. "profile", by user hash); created when missing. */
    public static Map<String, JsonElement> store(String collection) {
        return store.computeIfAbsent(collection, key -> new ConcurrentHashMap<>());
    }

    /** The recorded requests to a path, oldest first. */
    public static List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(normalize(path))) {
                found.add(request);
            }
        }
        return found;
    }

    /** The data file answer of a path (see the class comment). */
    public static Answer file(String path) throws IOException {
        List<String> segments = new ArrayList<>(Arrays.asList(normalize(path).substring(1).split("/")));
        for (; !segments.isEmpty() && !segments.get(0).isEmpty(); segments.remove(segments.size() - 1)) {
            String name = String.join("/", segments);
            File json = new File(DATA, name + ".json");
            if (json.isFile()) {
                return new Answer(HttpURLConnection.HTTP_OK, read(json), "application/json; charset=utf-8");
            }
            File html = new File(DATA, name + ".html");
            if (html.isFile()) {
                return new Answer(HttpURLConnection.HTTP_OK, read(html), "text/html; charset=utf-8");
            }
        }
        return Answer.error(HttpURLConnection.HTTP_NOT_FOUND, "No data for " + path);
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = new Request(exchange.getRequestMethod(), normalize(exchange.getRequestURI().getPath()),
                    query(exchange.getRequestURI().getRawQuery()),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                answer = answer(request);
            } finally {
                // Listed once answered, so a test that sees the request also sees what it stored.
                requests.add(request);
            }
        } catch (IOException | RuntimeException e) {
            answer = Answer.error(HttpURLConnection.HTTP_INTERNAL_ERROR, String.valueOf(e));
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Answer answer(Request request) throws IOException {
        for (String path = request.path; !path.isEmpty(); path = path.substring(0, path.lastIndexOf('/'))) {
            Route route = routes.get(request.method + " " + path);
            if (route == null) {
                route = routes.get("* " + path);
            }
            if (route != null) {
                return route.handle(request);
            }
        }
        if (request.method.equals("GET")) {
            return file(request.path);
        }
        Map<String, JsonElement> sent = store(request.path);
        JsonObject json = request.json();
        sent.put(String.valueOf(sent.size() + 1), json != null ? json : new JsonPrimitive(request.body));
        Answer file = file(request.path);
        return file.status == HttpURLConnection.HTTP_OK ? file : Answer.ok(new JsonObject());
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int cut = pair.indexOf('=');
                query.put(decode(cut < 0 ? pair : pair.substring(0, cut)), cut < 0 ? "" : decode(pair.substring(cut + 1)));
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** "/a//b/" → "/a/b". */
    private static String normalize(String path) {
        String normalized = ("/" + path).replaceAll("/+", "/");
        return normalized.length() > 1 && normalized.endsWith("/") ? normalized.substring(0, normalized.length() - 1) : normalized;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
