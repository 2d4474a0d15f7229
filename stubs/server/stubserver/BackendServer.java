// Stand-in for the app's backend: serves ad settings, the background image list and the images.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BackendServer {
    private static final String BG_PREFIX = "/bg/bg/";
    private static final String THUMB_PREFIX = "/bg/bg/th/";

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java stubs/server/stubserver/BackendServer.java <image-folder> <port> [settings.json]");
            System.exit(2);
        }
        File folder = new File(args[0]);
        int port = Integer.parseInt(args[1]);
        File settings = new File(args.length > 2 ? args[2] : "stubs/server/ads.json");
        HttpServer server = start(folder, settings, port);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(File folder, File settingsFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, folder, settingsFile);
            } catch (IOException e) {
                try {
                    send(exchange, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
                } catch (IOException | RuntimeException ignored) {
                    // response already started
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File folder, File settingsFile) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getRawPath();
        if (path.equals("/ads/objectremoveads.php")) {
            send(exchange, 200, "application/json", Files.readAllBytes(settingsFile.toPath()));
        } else if (path.equals("/bg/backgrounderaser.php")) {
            send(exchange, 200, "application/json", listJson(folder).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith(THUMB_PREFIX)) {
            sendImage(exchange, folder, path.substring(THUMB_PREFIX.length()));
        } else if (path.startsWith(BG_PREFIX)) {
            sendImage(exchange, folder, path.substring(BG_PREFIX.length()));
        } else {
            notFound(exchange);
        }
    }

    private static void sendImage(HttpExchange exchange, File folder, String rawName) throws IOException {
        String name;
        try {
            name = URLDecoder.decode(rawName.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            notFound(exchange);
            return;
        }
        File file = new File(folder, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")
                || !isImage(name) || !file.isFile()) {
            notFound(exchange);
            return;
        }
        String type = name.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static String listJson(File folder) {
        List<String> names = new ArrayList<>();
        String[] files = folder.list();
        if (files != null) {
            for (String name : files) {
                if (isImage(name) && new File(folder, name).isFile()) {
                    names.add(name);
                }
            }
        }
        names.sort(null);
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < names.size(); i++) {
            String file = escape(names.get(i));
            String title = escape(names.get(i).substring(0, names.get(i).lastIndexOf('.')));
            if (i > 0) {
                json.append(',');
            }
            // The app loads a thumbnail from bg/bg/th/ plus thumbImg, but this stub sets thumbImg
            // to the same file name as image, so each thumbnail it serves is the full-size image
            // file.
            json.append("{\"id\":\"").append(i + 1)
                    .append("\",\"name\":\"").append(title)
                    .append("\",\"image\":\"").append(file)
                    .append("\",\"thumbImg\":\"").append(file)
                    .append("\"}");
        }
        return json.append("]}").toString();
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
