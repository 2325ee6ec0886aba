/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: the messenger's live events, a socket.io server that emits to the participants of a
 * conversation.
 */
package stubserver;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoWebSocket;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.websocket.api.Callback;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The messenger's live events: a socket.io server (io.socket:socket.io-server) whose WebSocket
 * transport runs on Jetty at /socket/socket-io/. A client connects with the token of
 * get-socket-token and joins its user's room; the messenger paths emit to the rooms of a
 * conversation's participants, and "messenger:show-writing" from one participant is handed on to
 * the others.
 */
public class MessengerSocket {

    private final Store store;
    private final EngineIoServer engineIo = new EngineIoServer();
    private final SocketIoNamespace namespace = new SocketIoServer(engineIo).namespace("/");
    /** The open connections of each user. */
    private final Map<String, Set<SocketIoSocket>> online = new ConcurrentHashMap<>();
    private Server jetty;

    public MessengerSocket(Store store) {
        this.store = store;
        namespace.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            String token = socket.getInitialQuery().get("token");
            String userId = token == null ? "" : Json.str(store.object("socket_tokens"), token);
            if (userId.isEmpty()) {
                socket.disconnect(true);
                return;
            }
            socket.joinRoom(room(userId));
            online.computeIfAbsent(userId, id -> ConcurrentHashMap.newKeySet()).add(socket);
            socket.on("disconnect", reason -> online.get(userId).remove(socket));
            socket.on("messenger:show-writing", data -> {
                JSONObject event = (JSONObject) data[0];
                JSONArray ids = event.optJSONArray("ids");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    String id = ids.optString(i);
                    if (!id.equals(userId)) {
                        emit(id, "messenger:show-writing", Json.of("id", Integer.valueOf(userId),
                                "conversation_id", event.opt("conversation_id").toString()));
                    }
                }
            });
        });
    }

    private static String room(String userId) {
        return "user:" + userId;
    }

    /** Whether the user has an open connection. */
    public boolean online(String userId) {
        return !online.getOrDefault(userId, Set.of()).isEmpty();
    }

    /** Sends an event with a JSON object to every connection of a user. */
    public void emit(String userId, String event, com.google.gson.JsonObject payload) {
        namespace.broadcast(room(userId), event, new JSONObject(payload.toString()));
    }

    public MessengerSocket start(int port) throws Exception {
        jetty = new Server();
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);
        jetty.setHandler(WebSocketUpgradeHandler.from(jetty, container -> container.addMapping("/socket/socket-io/*",
                (request, response, callback) -> new Connection(request))));
        jetty.start();
        return this;
    }

    public int port() {
        return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    public void stop() throws Exception {
        if (jetty != null) jetty.stop();
        engineIo.shutdown();
    }

    /** One WebSocket, handed to engine.io. Writes wait for the one before them. */
    public class Connection extends EngineIoWebSocket implements Session.Listener.AutoDemanding {
        private final Map<String, String> query = new HashMap<>();
        private final Map<String, List<String>> headers = new HashMap<>();
        private Session session;

        Connection(Request request) {
            Request.extractQueryParameters(request).forEach(field -> query.put(field.getName(), field.getValue()));
            request.getHeaders().forEach(field -> headers.put(field.getName(), field.getValueList()));
        }

        @Override
        public Map<String, String> getQuery() {
            return query;
        }

        @Override
        public Map<String, List<String>> getConnectionHeaders() {
            return headers;
        }

        @Override
        public synchronized void write(String message) {
            Callback.Completable.with(done -> session.sendText(message, done)).join();
        }

        @Override
        public synchronized void write(byte[] message) {
            Callback.Completable.with(done -> session.sendBinary(ByteBuffer.wrap(message), done)).join();
        }

        @Override
        public void close() {
            session.close();
        }

        @Override
        public void onWebSocketOpen(Session session) {
            this.session = session;
            engineIo.handleWebSocket(this);
        }

        @Override
        public void onWebSocketText(String message) {
            emit("message", message);
        }

        @Override
        public void onWebSocketBinary(ByteBuffer payload, Callback callback) {
            byte[] bytes = new byte[payload.remaining()];
            payload.get(bytes);
            callback.succeed();
            emit("message", (Object) bytes);
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            emit("close");
        }

        @Override
        public void onWebSocketError(Throwable cause) {
            emit("error", "write error", cause.getMessage());
        }
    }
}
