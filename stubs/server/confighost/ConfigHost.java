/*
 * Stand-in for the remote JSON host that the chat screen fetches its promo config from, for
 * ChatRun and the tests only. A JDK HTTP server on 127.0.0.1 serves a given config file at the
 * app's config path with a given status, and other files from beside it by name. Every https URL
 * that the JVM opens is sent to it, so nothing reaches the real host.
 */
package confighost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

public final class ConfigHost {
    public static final String CONFIG_PATH = "/api/jsonBlob/00000000-0000-0000-0000-000000000000";
    public static final String SAMPLE = "stubs/config/appdata.json";
    /** System properties, as each Robolectric sandbox loads this class anew. */
    private static final String PORT = "confighost.port";
    private static final String ROUTED = "confighost.routed";

    private static HttpServer server;

    private ConfigHost() {
    }

    /** Serves config with status at the config path, stopping the server this class started last. */
    public static void serve(File config, int status) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = path.equals(CONFIG_PATH) ? config : new File(config.getParentFile(), new File(path).getName());
            int code = file == config ? status : file.isFile() ? 200 : 404;
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        if (System.getProperty(ROUTED) == null) {
            System.setProperty(ROUTED, "true");
            // URL.setURLStreamHandlerFactory throws an Error if called twice in one JVM, so the
            // system property, seen by every sandbox's copy of this class, lets only the first
            // serve install it.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // Each https URL is opened as plain http on loopback at the port of the latest
                    // serve, keeping its path and query.
                    return new URL("http", "127.0.0.1", Integer.getInteger(PORT), url.getFile()).openConnection();
                }
            });
        }
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
