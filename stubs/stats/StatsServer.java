// Stand-in for the stats server behind http://stats.example/saveappcount.php, which can't be had here.
// It answers GET /saveappcount.php?name=...&imei=... with the number of calls for that app name so far.
// Point the app at it with the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=getPort().
package stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatsServer {
    private final HttpServer server;
    private final Map<String, List<String>> imeisByName = new HashMap<>();

    /** Starts the server on the given port of 127.0.0.1, 0 for a free one. */
    public StatsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/saveappcount.php", this::saveAppCount);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The device ids sent for this app name, one a call. */
    public synchronized List<String> callsFor(String name) {
        return new ArrayList<>(imeisByName.getOrDefault(name, new ArrayList<>()));
    }

    public void stop() {
        server.stop(0);
    }

    private void saveAppCount(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String name = query.get("name");
        int status = 400;
        String body = "name is missing";
        if (name != null) {
            synchronized (this) {
                List<String> imeis = imeisByName.computeIfAbsent(name, key -> new ArrayList<>());
                imeis.add(query.get("imei"));
                body = String.valueOf(imeis.size());
            }
            status = 200;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
