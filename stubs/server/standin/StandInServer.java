// Stand-in for the app's servers (apps.example, wallpapers.example, appserver.example) and the
// Flickr photo API, because the closed network can't reach them. Serves catalogues from stubs/data
// (one JSON entry per line) and images from stubs/data/img, over HTTP on port 80 and HTTPS on port 443.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final Path DATA = Paths.get("stubs/data");
    static final int APP_LIST_PAGE_SIZE = 10;

    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> secureRequests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StandInServer() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.setExecutor(executor);
            server.start();
        }
    }

    public static StandInServer start() {
        try {
            return new StandInServer();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdown();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String request = exchange.getRequestMethod() + " " + path;
        requests.add(request);
        if (exchange instanceof HttpsExchange) {
            secureRequests.add(request);
        }
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));

        if (path.equals("/and_lib_exitapp/Api_exitapp/get_four_packages")) {
            sendJson(exchange, "{\"status_code\":1,\"msg\":\"Success\",\"info1\":" + array(lines("four_packages_info1.jsonl"))
                    + ",\"info2\":" + array(lines("four_packages_info2.jsonl")) + "}");
        } else if (path.equals("/api/wallpaper_app_list")) {
            int pageNo = number(params.get("page_no"), 1);
            List<String> page = page(lines("wallpaper_app_list.jsonl"), pageNo, APP_LIST_PAGE_SIZE);
            if (page.isEmpty()) {
                sendJson(exchange, "{\"status_code\":1,\"msg\":\"No more apps\",\"info\":[],\"page_no\":-1}");
            } else {
                sendJson(exchange, "{\"status_code\":1,\"msg\":\"Success\",\"info\":" + array(page) + ",\"page_no\":" + pageNo + "}");
            }
        } else if (path.equals("/services/rest/") && "flickr.photosets.getPhotos".equals(params.get("method"))) {
            String id = params.getOrDefault("photoset_id", "");
            Path file = DATA.resolve("photosets").resolve(id + ".jsonl");
            if (!id.matches("[0-9]+") || !Files.exists(file)) {
                sendJson(exchange, "{\"stat\":\"fail\",\"code\":1,\"message\":\"Photoset not found\"}");
            } else {
                // Flickr caps per_page at 500, which is also its default; here 500 is only the
                // default, so a larger per_page returns that many entries.
                List<String> page = page(Files.readAllLines(file), number(params.get("page"), 1), number(params.get("per_page"), 500));
                // A real Flickr photoset object also carries page, pages, perpage and total
                // counts, which this answer leaves out.
                sendJson(exchange, "{\"photoset\":{\"id\":\"" + id + "\",\"photo\":" + array(page) + "},\"stat\":\"ok\"}");
            }
        } else if (path.equals("/lib/and_lib_exitapp/Api_exitapp/get_noti_app_list")) {
            String group = params.getOrDefault("group_id", "");
            Path file = DATA.resolve("noti_groups").resolve(group + ".jsonl");
            if (group.matches("[0-9]+") && Files.exists(file)) {
                sendJson(exchange, "{\"status_code\":1,\"data\":" + array(Files.readAllLines(file)) + "}");
            } else {
                sendJson(exchange, "{\"status_code\":0,\"data\":[]}");
            }
        } else if (path.startsWith("/img/") && path.substring(5).matches("[A-Za-z0-9_-]+\\.png")
                && Files.exists(DATA.resolve("img").resolve(path.substring(5)))) {
            send(exchange, 200, "image/png", Files.readAllBytes(DATA.resolve("img").resolve(path.substring(5))));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static List<String> lines(String name) throws IOException {
        return Files.readAllLines(DATA.resolve(name));
    }

    // Entries of page pageNo (from 1) when the list is cut into pages of pageSize entries.
    private static List<String> page(List<String> entries, int pageNo, int pageSize) {
        int from = (pageNo - 1) * pageSize;
        if (pageNo < 1 || pageSize < 1 || from >= entries.size()) {
            return Collections.emptyList();
        }
        return entries.subList(from, Math.min(from + pageSize, entries.size()));
    }

    private static String array(List<String> entries) {
        List<String> nonEmpty = new ArrayList<>();
        for (String entry : entries) {
            if (!entry.trim().isEmpty()) {
                nonEmpty.add(entry.trim());
            }
        }
        return "[" + String.join(",", nonEmpty) + "]";
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
