/*
 * Stand-in for the app's audio server, serving a folder on this machine:
 *
 *   java stubs/AudioServer.java PORT FOLDER
 *
 * Each subfolder of FOLDER is a category (id: its place in name order, from 1; name: the folder's
 * name) and its files are that category's audio.
 *   GET /categories                -> [{"id":1,"name":"..."}, ...]
 *   GET /audio?cat_id=ID&page=P    -> {"totalAudio":N,"audioList":[...]}, 20 rows a page from page 0
 *   GET /files/CATEGORY/FILE       -> the file
 */
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Each request rescans the folder, so category ids follow the current name order of its
 * subfolders, and page slices and file urls come from the same sorted arrays. A runtime exception
 * while handling, such as a query with no parameters or a category id out of range, is answered as
 * a 404 carrying the exception's text. The server listens on the loopback address only.
 */
public class AudioServer {
    private static final int PAGE_SIZE = 20;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File root = new File(args[1]);
        String base = "http://localhost:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, root, base);
            } catch (RuntimeException e) {
                send(exchange, 404, "text/plain", e.toString().getBytes(UTF_8));
            }
        });
        server.start();
        System.out.println("Serving " + root + " at " + base);
    }

    private static void handle(HttpExchange exchange, File root, String base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File[] categories = sorted(root.listFiles(File::isDirectory));
        if (path.equals("/categories")) {
            StringJoiner json = new StringJoiner(",", "[", "]");
            for (int i = 0; i < categories.length; i++) {
                json.add("{\"id\":" + (i + 1) + ",\"name\":" + quote(categories[i].getName()) + "}");
            }
            send(exchange, 200, "application/json", json.toString().getBytes(UTF_8));
        } else if (path.equals("/audio")) {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            int catId = Integer.parseInt(query.get("cat_id"));
            int page = Integer.parseInt(query.get("page"));
            File category = categories[catId - 1];
            File[] files = sorted(category.listFiles(File::isFile));
            StringJoiner list = new StringJoiner(",", "[", "]");
            for (int i = page * PAGE_SIZE; i < Math.min(files.length, (page + 1) * PAGE_SIZE); i++) {
                String name = files[i].getName();
                String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                list.add("{\"id\":" + (i + 1) + ",\"audio_id\":" + (i + 1) + ",\"audio_cat_id\":" + catId
                        + ",\"audio_title\":" + quote(title) + ",\"audio_name\":" + quote(name)
                        + ",\"audio_url\":" + quote(base + "files/" + encode(category.getName()) + "/" + encode(name)) + "}");
            }
            String json = "{\"totalAudio\":" + files.length + ",\"audioList\":" + list + "}";
            send(exchange, 200, "application/json", json.getBytes(UTF_8));
        } else if (path.startsWith("/files/") && new File(root, path.substring(7)).isFile()) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(new File(root, path.substring(7)).toPath()));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(UTF_8));
        }
    }

    private static File[] sorted(File[] files) {
        Arrays.sort(files);
        return files;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String encode(String name) {
        return URLEncoder.encode(name, UTF_8).replace("+", "%20");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
