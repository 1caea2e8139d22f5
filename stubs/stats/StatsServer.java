// Stand-in for the stats server behind https://stats.example/saveappcount.php, which can't be had here.
// It answers GET /saveappcount.php?name=...&imei=... with the number of calls for that app name so far.
// It serves TLS with a certificate for stats.example that keytool makes at start, behind a tunnel that
// takes HTTP CONNECT on getPort(). Point the app at it with the JVM settings https.proxyHost=127.0.0.1
// and https.proxyPort=getPort(), and have it trust getSslContext().
package stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StatsServer {
    private static final char[] PASSWORD = "stats-stand-in".toCharArray();
    private final HttpsServer server;
    private final ServerSocket tunnel;
    private final SSLContext sslContext;
    private final Map<String, List<String>> imeisByName = new HashMap<>();

    /** Starts the server on the given port of 127.0.0.1, 0 for a free one. */
    public StatsServer(int port) throws IOException {
        sslContext = makeSslContext();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/saveappcount.php", this::saveAppCount);
        server.start();
        tunnel = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accepting = new Thread(this::acceptTunnels);
        accepting.setDaemon(true);
        accepting.start();
    }

    public int getPort() {
        return tunnel.getLocalPort();
    }

    /** Holds the server's key, and trusts its certificate alone. */
    public SSLContext getSslContext() {
        return sslContext;
    }

    /** The device ids sent for this app name, one a call. */
    public synchronized List<String> callsFor(String name) {
        return new ArrayList<>(imeisByName.getOrDefault(name, new ArrayList<>()));
    }

    public void stop() throws IOException {
        tunnel.close();
        server.stop(0);
    }

    private static SSLContext makeSslContext() throws IOException {
        File keys = new File(System.getProperty("java.io.tmpdir"), "stats-" + System.nanoTime() + ".p12");
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", keys.getPath(), "-storepass", new String(PASSWORD), "-alias", "stats",
                    "-keyalg", "RSA", "-dname", "CN=stats.example", "-ext", "SAN=dns:stats.example")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                store.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(store, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            keys.delete();
        }
    }

    /** Answers each CONNECT, whatever host it names, and then joins the client to the TLS server. */
    private void acceptTunnels() {
        try {
            while (true) {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                for (int last4 = 0, c; last4 != 0x0d0a0d0a && (c = in.read()) != -1; ) {
                    last4 = last4 << 8 | c;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket back = new Socket("127.0.0.1", server.getAddress().getPort());
                pipe(in, back.getOutputStream());
                pipe(back.getInputStream(), client.getOutputStream());
            }
        } catch (IOException closed) {
            // stop() closed the tunnel
        }
    }

    private static void pipe(InputStream from, OutputStream to) {
        Thread piping = new Thread(() -> {
            try (from; to) {
                from.transferTo(to);
            } catch (IOException closed) {
                // either end has gone
            }
        });
        piping.setDaemon(true);
        piping.start();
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
