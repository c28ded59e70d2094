// Stand-in for the board's Raspberry Pi: serves the mode service (port 8090) and the
// dart trainer page (port 8788) closely enough for tests and manual runs without hardware.
package board;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoardStandIn {
    public volatile int switchDelayMs = 1000;
    public volatile int powerStatus = 202;
    public volatile String lastPower;
    public final String version = "2.3.1";

    private final String address;
    private final boolean modeService, trainer;
    private String mode;      // current mode; guarded by this, like starting and reason
    private boolean starting; // true while a switch is on its way
    private String reason;    // detail.reason, null when there is none
    private ScheduledFuture<?> pendingSwitch;
    private HttpServer modeServer, trainerServer;
    private ScheduledExecutorService timer;
    private ExecutorService pool;

    public BoardStandIn(String address, String mode, boolean modeService, boolean trainer) {
        this.address = address;
        this.mode = mode;
        this.modeService = modeService;
        this.trainer = trainer;
    }

    public BoardStandIn start() throws IOException {
        // Daemon threads everywhere so a test JVM can exit even without calling stop().
        pool = Executors.newCachedThreadPool(r -> daemon(r, "board-http"));
        timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "board-timer"));
        try {
            if (modeService) modeServer = serve(8090, this::handleModeService);
            if (trainer) trainerServer = serve(8788, this::handleTrainer);
        } catch (IOException e) {
            stop(); // don't leave 8090 bound when 8788 is taken
            throw e;
        }
        return this;
    }

    private HttpServer serve(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
        server.createContext("/", handler);
        server.setExecutor(pool);
        // The JDK's dispatcher thread takes its daemon flag from the thread calling start(),
        // so start it on a (daemon) pool thread: a stand-in left running can't block JVM exit.
        try {
            pool.submit(server::start).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IOException("could not start server on port " + port, e);
        }
        return server;
    }

    public void stop() {
        if (modeServer != null) modeServer.stop(0);
        if (trainerServer != null) trainerServer.stop(0);
        if (timer != null) timer.shutdownNow();
        if (pool != null) pool.shutdownNow();
    }

    public synchronized String mode() {
        return mode;
    }

    /** Changes the board's mode immediately, cancelling any switch in progress. */
    public synchronized void setMode(String mode) {
        if (pendingSwitch != null) pendingSwitch.cancel(false);
        pendingSwitch = null;
        this.mode = mode;
        starting = false;
        reason = null;
    }

    private synchronized String modeJson() {
        String detail = reason == null ? "" : ",\"detail\":{\"reason\":\"" + escape(reason) + "\"}";
        return "{\"mode\":\"" + escape(mode) + "\",\"healthy\":true,\"starting\":" + starting + detail + "}";
    }

    /** Starts a switch to the given mode; returns false if one is already running. */
    private synchronized boolean beginSwitch(String target) {
        if (starting) return false;
        mode = target;
        starting = true;
        reason = "switching to " + target;
        pendingSwitch = timer.schedule(this::finishSwitch, switchDelayMs, TimeUnit.MILLISECONDS);
        return true;
    }

    private synchronized void finishSwitch() {
        starting = false;
        reason = null;
        pendingSwitch = null;
    }

    private synchronized boolean switching() {
        return starting;
    }

    private void handleModeService(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        if (path.equals("/api/mode") && method.equals("GET")) {
            send(ex, 200, "application/json", modeJson());
        } else if (path.equals("/api/mode") && method.equals("POST")) {
            String target = field(ex, "mode");
            if (target == null) {
                send(ex, 400, "application/json", "{\"error\":\"missing mode\"}");
            } else {
                // 200 with the mode now on its way; 409 with the current mode if a switch is running
                send(ex, beginSwitch(target) ? 200 : 409, "application/json", modeJson());
            }
        } else if (path.equals("/api/power") && method.equals("POST")) {
            String action = field(ex, "action");
            lastPower = action; // recorded even when refused, so tests can see what arrived
            if (switching()) {
                send(ex, 409, "application/json", "{\"error\":\"mode switch in progress\"}");
            } else {
                send(ex, powerStatus, "application/json",
                        "{\"action\":\"" + escape(String.valueOf(action)) + "\"}");
            }
        } else {
            send(ex, 404, "application/json", "{\"error\":\"not found\"}");
        }
    }

    private void handleTrainer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean get = ex.getRequestMethod().equals("GET");
        if (get && path.equals("/")) {
            send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>Dart Trainer</title>"
                    + "</head><body><h1>Dart Trainer</h1><p>Board stand-in.</p></body></html>");
        } else if (get && path.equals("/api/version")) {
            send(ex, 200, "application/json", "{\"version\":\"" + escape(version) + "\"}");
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    /** Reads a string field out of the tiny JSON request body, or null if it is absent. */
    private static String field(HttpExchange ex, String name) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        // 204 and 304 may not carry a body (a test can set powerStatus to 204)
        byte[] bytes = status == 204 || status == 304 ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        ex.close();
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: BoardStandIn <address> <mode> [--no-mode] [--no-trainer]");
            System.exit(2);
        }
        List<String> flags = Arrays.asList(args).subList(2, args.length);
        new BoardStandIn(args[0], args[1], !flags.contains("--no-mode"), !flags.contains("--no-trainer")).start();
        System.out.println("board stand-in on " + args[0] + " (mode " + args[1] + ")");
        // The server threads are daemons, so keep the main thread alive until killed.
        try { Thread.currentThread().join(); } catch (InterruptedException ignored) { }
    }
}
