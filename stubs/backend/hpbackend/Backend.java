/*
 * Part of the stand-in for the app's backend server (stubs/backend): the app's real server can't
 * be had, so this small HTTP server on 127.0.0.1 answers the endpoints the app calls, from the
 * seed data in stubs/backend/seed.json and from what the app sent before. Start it with
 * `java -cp <test class path> hpbackend.Backend [port]` or from a test with Backend.start(port).
 */
package hpbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server and its router. A route is a method and a path; a path registered with a trailing
 * "/" is a prefix, and what follows it (an id, say) reaches the handler as {@link Req#rest}.
 * Each area of the API (AuthApi, StartupApi, Pages ...) registers its handlers in
 * {@link #routes()}. Requests are served one at a time, so handlers need no locking.
 */
public class Backend {
    public static final int DEFAULT_PORT = 18080;

    /** One endpoint: turns a parsed request into a reply. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    final Store store;
    final int port;

    private Backend(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = server.getAddress().getPort();
        this.store = Store.load(this.port);
        routes();
        server.createContext("/", this::serve);
        server.setExecutor(executor);
    }

    private void routes() {
        new StartupApi(store).register(this);
        new AuthApi(store).register(this);
        new Pages(store).register(this);
        new ProfileApi(store).register(this);
        new PhrApi(store).register(this);
        new AppointmentApi(store).register(this);
        new NetworkApi(store).register(this);
        new TrackerApi(store).register(this); // after StartupApi's template route: serves it with the trackers' templates
        new FamilyApi(store).register(this); new JournalApi(store).register(this); // after PhrApi's attachment route: hands on to it
        MonitoringApi monitoring = new MonitoringApi(store);
        monitoring.register(this); new CreditsApi(store).register(this); // after the trackers' and the portal's routes: hands on to them
        new QuestionApi(store, monitoring).register(this); // after the portal's route: hands on to it
        new DeviceApi(store).register(this); new IHealthCloudApi().register(this);
        new DocumentApi().register(this);
    }

    /** Registers a handler; a path ending in "/" matches every path below it. */
    public void route(String method, String path, Handler handler) {
        (path.endsWith("/") ? prefixes : exact).put(method + " " + path, handler);
    }

    /** The handler registered for this method and path, or null (to hand on to it from a new one). */
    public Handler handler(String method, String path) {
        return (path.endsWith("/") ? prefixes : exact).get(method + " " + path);
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one). */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return port;
    }

    /** The last one-time code "sent" to the account with this e-mail or phone, or null. */
    public String lastOtp(String username) {
        return store.lastOtp(username);
    }

    /** For tests only: payment and subscription answers say paid/active once this is set. */
    public void setPaid(boolean paid) {
        store.paid = paid;
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("hpbackend listening on http://127.0.0.1:" + backend.port + "/");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = Req.parse(exchange);
            Handler handler = find(req);
            if (handler == null) {
                System.out.println("No endpoint for " + req.method + " " + req.path);
                reply = Reply.status(404, Reply.fail("No endpoint " + req.method + " " + req.path));
            } else {
                try {
                    reply = handler.handle(req);
                } catch (Store.Denied d) {
                    reply = Reply.denied(d.req);
                }
            }
            System.out.println(req.method + " " + req.path + " -> " + reply.code);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, Reply.fail("Server error: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Handler find(Req req) {
        Handler handler = exact.get(req.method + " " + req.path);
        if (handler != null) {
            return handler;
        }
        String best = null;
        for (String key : prefixes.keySet()) {
            String prefix = key.substring(key.indexOf(' ') + 1);
            if (key.startsWith(req.method + " ") && req.path.startsWith(prefix)
                    && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        if (best == null) {
            return null;
        }
        req.rest = req.path.substring(best.length());
        return prefixes.get(req.method + " " + best);
    }
}
