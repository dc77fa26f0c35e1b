// Stand-in for the app's backend server, which can't be had here. Its catalogue is catalogue.tsv beside
// it (a movie's name and whether it has a poster; poster.png serves as each poster). It answers:
//   /video/search (query): the movies whose name holds the query, ignoring case; they become the last searched
//   /video/fetchRecent (timestamp): a page of the movies last searched before that time, newest first
//   /video/update (vcode): whether a version newer than the caller's is out
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    static final Path FOLDER = Path.of("stubs/server/backend");
    static final int PAGE_SIZE = 16;

    private final Map<String, Long> lastSearched = new HashMap<>();
    private final List<String> movies, posters = new ArrayList<>();
    private final int latestVersion;
    private final String update;
    private long clock = System.currentTimeMillis();

    private BackendServer(int latestVersion, boolean force, String url, String message) throws IOException {
        this.latestVersion = latestVersion;
        update = "\",\"min_version\":\"" + latestVersion + "\",\"force\":\"" + force + "\",\"message\":" + quote(message) + ",\"url\":" + quote(url) + "}";
        movies = Files.readAllLines(FOLDER.resolve("catalogue.tsv"));
        for (int i = 0; i < movies.size(); i++) {
            String[] fields = movies.get(i).split("\t");
            movies.set(i, fields[0]);
            if (fields.length > 1) {
                posters.add(fields[0]);
            }
            // The catalogue lists the movies last searched first, a minute apart.
            lastSearched.put(fields[0], clock - 60_000L * (i + 1));
        }
    }

    /** Starts it on that port (0: a free one), with the update: [LATEST_VERSION [FORCE [URL [MESSAGE]]]]. */
    public static HttpServer start(int port, String... update) throws IOException {
        BackendServer backend = new BackendServer(update.length > 0 ? Integer.parseInt(update[0]) : 0, update.length > 1 && Boolean.parseBoolean(update[1]),
                update.length > 2 ? update[2] : "", update.length > 3 ? update[3] : null);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/poster.png")) {
            send(exchange, Files.readAllBytes(FOLDER.resolve("poster.png")));
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), field.length < 2 ? "" : URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        List<String> found = new ArrayList<>();
        if (path.equals("/video/update")) {
            send(exchange, ("{\"update\":\"" + (Integer.parseInt(form.getOrDefault("vcode", "0")) < latestVersion) + update).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.equals("/video/search")) {
            movies.stream().filter(name -> name.toLowerCase().contains(form.getOrDefault("query", "").toLowerCase())).forEach(found::add);
            clock = Math.max(clock + found.size(), System.currentTimeMillis());
            for (int i = 0; i < found.size(); i++) {
                lastSearched.put(found.get(i), clock - i);
            }
        } else {
            long before = Long.parseLong(form.getOrDefault("timestamp", "" + Long.MAX_VALUE));
            movies.stream().filter(name -> lastSearched.get(name) < before)
                    .sorted(Comparator.comparing(lastSearched::get).reversed()).limit(PAGE_SIZE).forEach(found::add);
        }
        List<String> items = new ArrayList<>();
        for (String name : found) {
            items.add("{\"id\":" + quote("https://movies.example.org/" + name.toLowerCase().replaceAll("[^a-z0-9]+", "-")) + ",\"name\":" + quote(name)
                    + ",\"imageUrl\":" + quote(posters.contains(name) ? "http://" + exchange.getRequestHeaders().getFirst("Host") + "/poster.png" : null)
                    + ",\"lastSearchTimestamp\":\"" + lastSearched.get(name) + "\"}");
        }
        send(exchange, ("[" + String.join(",", items) + "]").getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
