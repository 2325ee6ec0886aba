/*
 * Stand-in for the app's server (stubs/server), which runs on this machine in its place. This
 * file: starts the JDK's HTTP server with every part's paths on this machine (port 8085 by
 * default) and the messenger's socket.io server.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The app's server on this machine: the JDK's HTTP server, its data in memory, seeded from the JSON
 * files in seed/. Each part of the app has its own handler class, which registers its paths.
 * Start: mvn -q -pl stubs/server exec:java (port 8085, or -Dregulator.port=N; the messenger's
 * socket.io server on 8086, or -Dregulator.socketPort=N; with port 0 both take free ports).
 */
public class StubServer {

    /** The handler classes of the app's parts. */
    static List<Routes> parts(Store store) {
        return List.of(new CoreRoutes(store), new MenuRoutes(store), new DealersRoutes(store),
                new OrdersRoutes(store), new CheckoutRoutes(store), new MediaRoutes(store),
                new ProductionRoutes(store), new S3Routes(store));
    }

    private final HttpServer http;
    public final Store store;
    private final Router router;
    private final List<Routes> routes;
    private final int socketPort;

    public StubServer(int port) throws IOException {
        socketPort = port == 0 ? 0 : Integer.getInteger("regulator.socketPort", 8086);
        store = Store.seeded();
        router = new Router();
        routes = parts(store);
        for (Routes part : routes) part.register(router);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", router::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** The handler object of a part, for tests that look at what it keeps. */
    public <T extends Routes> T routes(Class<T> type) {
        for (Routes part : routes) if (type.isInstance(part)) return type.cast(part);
        throw new IllegalArgumentException(type.getName());
    }

    public StubServer start() {
        http.start();
        try {
            routes(CheckoutRoutes.class).messenger.start(socketPort);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public void stop() {
        http.stop(0);
        try {
            routes(CheckoutRoutes.class).messenger.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port of the messenger's socket.io server. */
    public int socketPort() {
        return routes(CheckoutRoutes.class).messenger.port();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("regulator.port", 8085);
        StubServer server = new StubServer(port).start();
        System.out.println("stub server on http://localhost:" + port + "/, socket.io on port " + server.socketPort());
    }
}
