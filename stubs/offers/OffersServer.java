// Stand-in for the remote offers server (which can't be had here). Run from the project root:
//   java stubs/offers/OffersServer.java [port] [dataDir]     (defaults: 8089, stubs/offers)
// It listens on 127.0.0.1 only. POST /api/v1/loans with {"lang":"ru"} (or "en"; anything else
// falls back to "en") answers the offers in dataDir/offers-<lang>.json, their relative logo
// urls made absolute on this server; GET /logos/<name>.png serves dataDir/logos/<name>.png.
package offers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

public class OffersServer {

    private static final Pattern LANG = Pattern.compile("\"lang\"\\s*:\\s*\"ru\"");

    /**
     * Starts the server on the given port (0 = any free port) and returns it.
     */
    public static HttpServer start(int port, final File dataDir) throws IOException {
        final HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/loans", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "text/plain", new byte[0]);
                    return;
                }
                String body = new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8);
                String lang = LANG.matcher(body).find() ? "ru" : "en";
                String json = new String(Files.readAllBytes(
                        new File(dataDir, "offers-" + lang + ".json").toPath()), StandardCharsets.UTF_8);
                String base = "http://127.0.0.1:" + server.getAddress().getPort();
                json = json.replace("\"/logos/", "\"" + base + "/logos/");
                send(exchange, 200, "application/json; charset=utf-8",
                        json.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/logos/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File logo = new File(new File(dataDir, "logos"),
                        new File(exchange.getRequestURI().getPath()).getName());
                if (logo.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(logo.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/offers");
        HttpServer server = start(port, dataDir);
        System.out.println("Offers server: http://127.0.0.1:" + server.getAddress().getPort()
                + "/api/v1/");
    }
}
