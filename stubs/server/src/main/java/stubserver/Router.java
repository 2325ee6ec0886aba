/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: dispatches requests by method and path to the parts' handlers, keeps the login sessions
 * and writes the JSON answers.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dispatches requests by method and path pattern ("app/login", "forgot/verify/{hash}") to
 * handlers, keeps the sessions behind the cookie it sets at login, and writes JSON answers.
 */
public class Router {

    /** A handler answers null to leave the request to the next route of the same path. */
    public interface Handler {
        Object handle(Request request) throws IOException;
    }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler, boolean open) { }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, HttpHandler> raw = new LinkedHashMap<>();

    /** A path that needs a logged-in session (401 without one). */
    public void on(String method, String path, Handler handler) {
        add(method, path, handler, false);
    }

    /** A path open without a session. */
    public void open(String method, String path, Handler handler) {
        add(method, path, handler, true);
    }

    /** The paths under a prefix, open, whose handler writes the whole answer itself (bytes, headers). */
    public void raw(String prefix, HttpHandler handler) {
        raw.put(prefix, handler);
    }

    private void add(String method, String path, Handler handler, boolean open) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]*)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler, open));
    }

    /** Starts a session for a user and returns its cookie value. */
    public String login(JsonObject user) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, user);
        return "session=" + id;
    }

    public void logout(Request request) {
        if (request.sessionId != null) sessions.remove(request.sessionId);
    }

    void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "");
            String method = exchange.getRequestMethod();
            for (Map.Entry<String, HttpHandler> entry : raw.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    entry.getValue().handle(exchange);
                    return;
                }
            }
            Request request = null;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!route.method.equals(method) || !m.matches()) continue;
                if (request == null) request = new Request(this, exchange);
                for (int i = 0; i < route.names.size(); i++) request.path.put(route.names.get(i), decode(m.group(i + 1)));
                if (!route.open && request.user == null) {
                    send(exchange, 401, "{\"result\":\"unauthorized\"}");
                    return;
                }
                Object answer = route.handler.handle(request);
                if (answer == null) continue;
                if (request.cookie != null) exchange.getResponseHeaders().add("Set-Cookie", request.cookie);
                send(exchange, request.status, answer instanceof JsonElement ? answer.toString() : Json.GSON.toJson(answer));
                return;
            }
            send(exchange, 404, "{\"result\":\"not_found\",\"path\":\"" + path + "\"}");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "{\"result\":\"error\"}");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** One request: path and query values, the JSON body, the session's user. */
    public static class Request {
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final JsonObject body;
        public final JsonObject user;
        final String sessionId;
        String cookie;
        int status = 200;

        Request(Router router, HttpExchange exchange) throws IOException {
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    else if (!pair.isEmpty()) query.put(decode(pair), "");
                }
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = text.isBlank() ? null : JsonParser.parseString(text);
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            String session = null;
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String header : cookies) {
                    Matcher m = Pattern.compile("session=([\\w-]+)").matcher(header);
                    if (m.find()) session = m.group(1);
                }
            }
            sessionId = session;
            user = session == null ? null : router.sessions.get(session);
        }

        public String query(String name, String fallback) {
            return query.getOrDefault(name, fallback);
        }

        public String body(String name) {
            return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public void status(int status) {
            this.status = status;
        }
    }
}
