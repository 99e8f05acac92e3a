// Stand-in for the ticketing servers (the ticketing SDK's identity, OAuth, web, order history,
// reporting and marketplace hosts), for tests and the start command: lifecycle and HTTPS glue.
package ticketserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The ticketing servers on https://localhost:8443, one path prefix per host of the SDK's
 * production_* strings (/identity, /notification, /oauth, /user, /default, /order_history,
 * /reporting, /veritex, /flash_seats, /telesign), with the state in {@link Store} (seeded from
 * ticketserver/seed.json) and marketplace payments through {@link Billing}. The certificate is
 * tls/localhost.p12 (password changeit), which the tests and the start trust.
 *
 * <p>Tests: the test runner starts it once ({@code start()} is idempotent; port 8443 unless the
 * system property ticketserver.port says otherwise); {@code reset()} in each @Before.
 *
 * <p>Seed: API client standin-partner / standin_android / standin-secret (also the marketplace's
 * Basic auth user); web user jo@example.com / Tickets2024! (id 501, orders "R 1001" and "R 1002");
 * marketplace members jo@example.com / Seats2024! (7001, on no device yet), sam@example.com /
 * Seats2024! (7002, selling), kim@example.com / Seats2024! (7003, signed in on another device).
 */
public final class TicketServer {
    public static final int DEFAULT_PORT = 8443;

    private static HttpsServer server;
    private static ExecutorService executor;
    private static int port = DEFAULT_PORT;
    private static final Store STORE = new Store();
    private static final Router ROUTER = routes(STORE);
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    private TicketServer() {
    }

    private static Router routes(Store store) {
        Router r = new Router();
        AxsAccounts.register(r, store);
        AxsOrders.register(r, store);
        Marketplace.register(r, store);
        return r;
    }

    /** Starts on the configured port (8443 by default); does nothing when already running. */
    public static synchronized void start() {
        start(Integer.getInteger("ticketserver.port", DEFAULT_PORT));
    }

    public static synchronized void start(int wantedPort) {
        if (server != null) {
            return;
        }
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            executor = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "ticketserver");
                t.setDaemon(true);
                // The app under test may install its own default handler; server faults stay here.
                t.setUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
                return t;
            });
            s.setExecutor(executor);
            s.createContext("/", TicketServer::handle);
            s.start();
            server = s;
            port = s.getAddress().getPort();
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("Cannot start the ticketing stand-in on port " + wantedPort, e);
        }
    }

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

    /** Reloads the seed, forgets tokens, sessions, reports and recorded requests, refuses payments again. */
    public static void reset() {
        synchronized (STORE) {
            STORE.reset();
        }
        Billing.reset();
        REQUESTS.clear();
    }

    public static int port() {
        return port;
    }

    /** "METHOD /path" of every request since the last reset, in arrival order. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** Rows the requests left in a table ("identities", "reports", "mails", ...), as JSON text. */
    public static List<String> rows(String table) {
        List<String> out = new ArrayList<>();
        synchronized (STORE) {
            STORE.rows(table).forEach(o -> out.add(J.GSON.toJson(o)));
        }
        return out;
    }

    /** The last verification code the TeleSign path took for the phone number (the test is the phone), or null. */
    public static String phoneCode(String phoneNumber) {
        synchronized (STORE) {
            JsonObject o = STORE.first("phone_codes", r -> phoneNumber.equals(J.str(r, "phone_number")));
            return o == null ? null : J.str(o, "verify_code");
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("ticketserver.port", DEFAULT_PORT));
        System.out.println("Ticketing stand-in listening on https://localhost:" + port);
        ROUTER.describe().forEach(route -> System.out.println("  " + route));
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws IOException, java.security.GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = keyStore()) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static InputStream keyStore() throws IOException {
        InputStream in = TicketServer.class.getClassLoader().getResourceAsStream("tls/localhost.p12");
        return in != null ? in : Files.newInputStream(Paths.get("stubs/data/tls/localhost.p12"));
    }

    private static void handle(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getRawPath();
        Res res;
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Req req = new Req(ex.getRequestMethod(), Req.decode(rawPath.replace("+", "%2B")), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), body);
            REQUESTS.add(req.method + " " + req.path);
            synchronized (STORE) {
                res = ROUTER.dispatch(req, rawPath);
            }
        } catch (Fail e) {
            res = Res.json(e.status, e.body);
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            res = Res.json(500, Fail.axs(500, "server_error", "Internal error: " + e).body);
        }
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        if (res.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }
}
