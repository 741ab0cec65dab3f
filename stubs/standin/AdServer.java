/*
 * STAND-IN: the engine's ad, registration and billing server, which cannot be had here. A small
 * HTTP server on this machine's loopback address; the app finds it only through the JAD's
 * Server-URL. It prints each request it gets.
 *   GET  ?app=..&imei=..            the settings file given at its start, as it stands
 *   GET  /NAME                      the file NAME beside the settings file (the ad images)
 *   POST email, app, imei, vendor, flag   "1" when email and app are given, else "0"
 *   POST buy=removeads              "0" (unpaid) unless a test's own call of setPaid made it "1"
 * Start: java -cp target/classes standin.AdServer SETTINGS_FILE PORT
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public final class AdServer implements HttpHandler {

    private static volatile boolean paid;
    private final File settings;
    private final HttpServer server;

    public AdServer(File settings, int port) throws IOException {
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AdServer adServer = new AdServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Stand-in ad server on port " + adServer.getPort() + " with " + args[0]);
    }

    /** For tests only: whether a purchase is answered as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String query = "POST".equals(method)
            ? new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next()
            : exchange.getRequestURI().getRawQuery();
        System.out.println("stand-in server: " + method + " " + exchange.getRequestURI() + ("POST".equals(method) ? " " + query : ""));
        Map<String, String> form = parse(query);
        byte[] reply;
        if ("POST".equals(method)) {
            boolean yes = form.containsKey("buy") ? paid : !form.getOrDefault("email", "").isEmpty() && !form.getOrDefault("app", "").isEmpty();
            reply = (yes ? "1" : "0").getBytes(StandardCharsets.UTF_8);
        } else if (form.containsKey("app")) {
            reply = Files.readAllBytes(settings.toPath());
        } else {
            File file = new File(settings.getAbsoluteFile().getParentFile(), new File(exchange.getRequestURI().getPath()).getName());
            reply = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
        if (reply != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
        exchange.close();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
                }
            }
        }
        return values;
    }
}
