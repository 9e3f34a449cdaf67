// Stand-in for the radio modules' file host: serves a folder's files and a manifest listing them, on 127.0.0.1.
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

/**
 * {@code GET /manifest.json} gives {@code {"files": [{"name", "url", "sha256"}, ...]}} for the folder's files, made
 * when the host starts, like a published manifest; {@code GET /<name>} gives the file's bytes as they are when asked.
 * Anything else is 404.
 */
public class FileHost implements AutoCloseable {
    private final HttpServer server;
    private final byte[] manifest;

    public FileHost(Path folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        JsonArray files = new JsonArray();
        List<Path> paths;
        try (Stream<Path> list = Files.list(folder)) {
            paths = list.filter(Files::isRegularFile).sorted().toList();
        }
        for (Path path : paths) {
            JsonObject file = new JsonObject();
            file.addProperty("name", path.getFileName().toString());
            file.addProperty("url", url(path.getFileName().toString()));
            file.addProperty("sha256", sha256(Files.readAllBytes(path)));
            files.add(file);
        }
        JsonObject root = new JsonObject();
        root.add("files", files);
        manifest = root.toString().getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            Path file = folder.resolve(name).normalize();
            byte[] body = name.equals("manifest.json") ? manifest
                : folder.equals(file.getParent()) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    /** The address of a path on this host, e.g. {@code url("manifest.json")}. */
    public String url(String path) {
        try {
            return new URI("http", null, "127.0.0.1", server.getAddress().getPort(), "/" + path, null, null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String sha256(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
