// Stand-in for the app's media server and the ad icons server (outside services that can't be had here):
// serves files from a folder and computes its answers from them.
//
//   java stubs/server/StubServer.java [port] [datadir]      (defaults: 8765, stubs/server/data)
//
// POST /getvideostatusfortest.php  (form fields: package, password)
//      -> {"data":{"posts":[{"file_name":"http://<host>/<package>/<song>.mp3","filesize":"<bytes>"}, ...]}}
//         one post per <datadir>/<package>/*.mp3, sorted by name; unknown category -> no posts
// GET  /<path>         -> the file under datadir (mp3, lyrics txt, icon png), 404 when missing
// GET  /<dir>[/]       -> the names of the files in that folder, one per line, sorted
// Listens on 127.0.0.1 only.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StubServer {
    static Path root;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        root = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getvideostatusfortest.php", StubServer::songList);
        server.createContext("/", StubServer::files);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + port + "/ serving " + root);
    }

    // POST /getvideostatusfortest.php: the mp3 files of one category folder
    static void songList(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            send(ex, 405, "text/plain", "POST only\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String pkg = form.getOrDefault("package", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        StringBuilder posts = new StringBuilder();
        Path dir = root.resolve(pkg).normalize();
        if (!pkg.isEmpty() && !pkg.contains("/") && !pkg.contains("..") && dir.startsWith(root) && Files.isDirectory(dir)) {
            for (Path song : list(dir)) {
                String name = song.getFileName().toString();
                if (!name.endsWith(".mp3")) continue;
                if (posts.length() > 0) posts.append(',');
                posts.append("{\"file_name\":\"").append(json("http://" + host + "/" + pkg + "/" + name))
                     .append("\",\"filesize\":\"").append(Files.size(song)).append("\"}");
            }
        }
        String body = "{\"data\":{\"posts\":[" + posts + "]}}";
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    // GET of a file (its bytes) or of a folder (its file names, one per line)
    static void files(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("GET")) {
            send(ex, 405, "text/plain", "GET only\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path p = root.resolve(ex.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
        if (!p.startsWith(root) || !Files.exists(p)) {
            send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
        } else if (Files.isDirectory(p)) {
            StringBuilder names = new StringBuilder();
            for (Path f : list(p)) if (Files.isRegularFile(f)) names.append(f.getFileName()).append('\n');
            send(ex, 200, "text/plain; charset=utf-8", names.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(p.getFileName().toString()), Files.readAllBytes(p));
        }
    }

    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException badEscape) {
                // a malformed %-escape: skip that field
            }
        }
        return form;
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
