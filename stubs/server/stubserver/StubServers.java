/*
 * Stub servers standing in for the servers the app talks to, which can't be had here: one HTTP
 * server for every HTTP host the app names (the app reaches it through the JVM proxy properties
 * http.proxyHost/http.proxyPort, so it keeps its host names and the server sees absolute URIs),
 * and the UDP push server (PushStub). Each Route answers from its data file in stubs/data.
 * Run on their own with `main`; tests and the start command call start().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServers {
    private static final List<String[]> hosts = new ArrayList<>();
    private static final List<Route> routes = new ArrayList<>();
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer http;
    private static volatile boolean down;

    private StubServers() {}

    private static void route(String host, String pathPrefix, Route route) {
        hosts.add(new String[] {host, pathPrefix});
        routes.add(route);
    }

    public static synchronized void start() throws IOException {
        if (http != null) return;
        route("api.news-portal.example", "/news/", new NewsStub());
        route("wenmarket.example", "/quote/", new QuoteStub());
        route("api.example", "/news/", new HomeNewsStub());
        route("m.news-portal.example", "/Upgrade.aspx", new UpgradeStub());
        route("wenmarket.example", "/wenmarket/", new MarketListStub());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 18080)), 0);
        http.createContext("/", StubServers::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        PushStub.start(Integer.getInteger("push.port", 18081));
    }

    /** While down, every HTTP request is dropped without an answer, as if no server were there. */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    /** The URLs asked so far, oldest first. */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The text of a data file in stubs/data (folder set by -Dstub.data). */
    public static String data(String name) {
        try {
            return new String(dataBytes(name), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] dataBytes(String name) throws IOException {
        return Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/data"), name));
    }

    /** Lowercase hex MD5 of the UTF-8 bytes: the digest of the request signs. */
    static String md5(String text) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }

    private static void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
        String path = uri.getRawPath();
        requests.add("http://" + host + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        if (down) {
            ex.close();
            return;
        }
        Reply reply;
        try {
            reply = answer(host, path, query(uri.getRawQuery()));
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply answer(String host, String path, Map<String, String> query) throws Exception {
        for (int i = 0; i < routes.size(); i++) {
            if (hosts.get(i)[0].equals(host) && path.startsWith(hosts.get(i)[1])) {
                return routes.get(i).handle(host, path, query);
            }
        }
        if (path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
            return Reply.bytes("image/png", dataBytes("placeholder.png"));
        }
        return Reply.status(404, "no such page: " + host + path);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** Runs the stub servers until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub HTTP server on 127.0.0.1:" + http.getAddress().getPort()
                + ", push server on UDP " + Integer.getInteger("push.port", 18081));
        Thread.currentThread().join();
    }
}
