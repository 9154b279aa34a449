// A stand-in for the retired photo feed server, for tries and tests: it serves a folder's images as
// a GData JSON photo feed on 127.0.0.1. Run: java stubs/photofeed/PhotoFeedServer.java <folder> <port>
package photofeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class PhotoFeedServer {

    private final HttpServer server;
    private final File folder;
    private final List<String> requests = new ArrayList<>();

    private PhotoFeedServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try (exchange) {
                    serve(exchange);
                }
            }
        });
    }

    public static PhotoFeedServer start(File folder, int port) throws IOException {
        PhotoFeedServer feed = new PhotoFeedServer(folder, port);
        feed.server.start();
        return feed;
    }

    public String feedUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
    }

    /** "METHOD path" of each request so far. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + path);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        File file = new File(folder, path.replaceFirst("^/photos/", ""));
        if (path.equals("/feed") && (auth == null || !auth.startsWith("GoogleLogin auth="))) {
            send(exchange, 401, new byte[0]);
        } else if (path.equals("/feed")) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/photos/";
            List<String> entries = new ArrayList<>();
            for (File image : images()) {
                String name = quote(image.getName());
                String url = quote(base + URLEncoder.encode(image.getName(), "UTF-8").replace("+", "%20"));
                entries.add("{\"gphoto$id\":{\"$t\":" + name + "},\"title\":{\"$t\":" + name
                        + "},\"content\":{\"src\":" + url + "},\"media$group\":{\"media$thumbnail\":[{\"url\":" + url + "}]}}");
            }
            // The query string is never read, so the reply is always JSON. A GData feed answers in
            // Atom XML unless alt=json is asked for.
            String json = "{\"feed\":{\"entry\":[" + String.join(",", entries) + "]}}";
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/photos/") && images().contains(file)) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /** The folder's files (its images), by name. */
    private List<File> images() {
        File[] files = folder.listFiles(File::isFile);
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        // As web servers do, a client that accepts gzip gets the body compressed.
        String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (body.length > 0 && accepted != null && accepted.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Feed at " + start(new File(args[0]), Integer.parseInt(args[1])).feedUrl());
    }
}
