// Stand-in for the app's backend server, for tests and the start command: lifecycle and HTTP glue.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's REST backend on localhost: V1 under /v1.1/device/{deviceId}/{appId}/, V2 under /v2/,
 * V3 under /v3/, with the state in {@link Store} (seeded from stubserver/seed.json) and payments
 * through {@link Billing}.
 *
 * <p>Tests: {@code BackendServer.start()} (idempotent, port 8765 unless the system property
 * stubserver.port says otherwise) in a @BeforeClass or @Before, {@code BackendServer.reset()} in
 * each @Before so no state leaks between tests, {@code BackendServer.stop()} when done. The start
 * command runs {@link #main}.
 *
 * <p>Seed (stubs/data/stubserver/seed.json): users alex@example.com / Password1! (id 1, V1 user_id
 * "u-alex-7f3a9c", saved VISA card, 7.50 credit, orders 9001-9002, tickets, ticket account
 * alex.tickets / Tix2024!) and sam@example.com / Secret123 (id 2, "u-sam-51d2e8"); venues 1
 * Riverside Arena and 2 Northgate Stadium; events 101-104; offers 301-305; app client
 * academy-app / academy-secret.
 */
public final class BackendServer {
    public static final int DEFAULT_PORT = 8765;

    private static HttpServer server;
    private static ExecutorService executor;
    private static int port = DEFAULT_PORT;
    private static final Store STORE = new Store();
    private static final Router ROUTER = routes(STORE);
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    private BackendServer() {
    }

    private static Router routes(Store store) {
        Router r = new Router();
        String v1 = "/v1.1/device/{deviceId}/{appId}";
        V1Catalog.register(r, store, v1);
        V1Account.register(r, store, v1);
        V1Shop.register(r, store, v1);
        V1Social.register(r, store, v1);
        V1Social.registerWeb(r, store);
        V3Auth.register(r, store);
        V2Content.register(r, store);
        V3Content.register(r, store);
        return r;
    }

    /** Starts on the configured port (8765 by default); does nothing when already running. */
    public static synchronized void start() {
        start(Integer.getInteger("stubserver.port", DEFAULT_PORT));
    }

    public static synchronized void start(int wantedPort) {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 50);
            executor = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.createContext("/", BackendServer::handle);
            s.start();
            server = s;
            port = s.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the backend stand-in on port " + wantedPort, e);
        }
    }

    /** Stops the server (no-op when stopped); the data stays until reset(). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    /** Reloads the seed, forgets tokens, uploads and recorded requests, and refuses payments again. */
    public static void reset() {
        synchronized (STORE) {
            STORE.reset();
        }
        Billing.reset();
        REQUESTS.clear();
    }

    /** Expires every issued access token, so the app's next V2/V3 call has to refresh. */
    public static void expireAccessTokens() {
        synchronized (STORE) {
            STORE.expireAccessTokens();
        }
    }

    /** Ends the quiz's playing time now (it stays open for its results until close_at). */
    public static void endQuiz(int quizId) {
        synchronized (STORE) {
            STORE.find("quizzes", quizId).addProperty("inactive_at", System.currentTimeMillis() - 1000);
        }
    }

    public static int port() {
        return port;
    }

    /** e.g. "http://localhost:8765". */
    public static String baseUrl() {
        return "http://localhost:" + port;
    }

    /** "METHOD /path" of every request since the last reset, in arrival order. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** Runs the server until the process is stopped; optional argument: the port. */
    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", DEFAULT_PORT));
        System.out.println("Backend stand-in listening on " + baseUrl());
        for (String route : ROUTER.describe()) {
            System.out.println("  " + route);
        }
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getRawPath();
        Res res;
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Req req = new Req(ex.getRequestMethod(), Req.decodePath(rawPath), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), body);
            REQUESTS.add(req.method + " " + req.path);
            synchronized (STORE) {
                res = ROUTER.dispatch(req, rawPath);
            }
        } catch (ApiError e) {
            res = error(rawPath, e);
        } catch (Exception | Error e) {
            e.printStackTrace();
            res = error(rawPath, new ApiError(500, "server_error", "Internal error: " + e));
        }
        for (java.util.Map.Entry<String, String> h : res.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (res.contentType != null) {
            ex.getResponseHeaders().set("Content-Type", res.contentType);
        }
        boolean empty = res.body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(res.status, empty ? -1 : res.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }

    /** The error in the shape of the API that was called. */
    private static Res error(String rawPath, ApiError e) {
        JsonObject body = rawPath.startsWith("/v2/") || rawPath.startsWith("/v3/") ? e.v3Body() : e.v1Body();
        return Res.json(e.status, body);
    }
}
