// Stand-in for the Spotify Web API's player endpoints and an image host, served on 127.0.0.1.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.LongSupplier;
import javax.imageio.ImageIO;

/**
 * A queue of tracks, the current one playing or paused at a position that advances by {@link #clock} while playing
 * (at its end the next track starts). Player endpoints need "Authorization: Bearer token" (else 401); any other path
 * serves the bytes put there with {@link #file}, or 404.
 */
public class SpotifyApi implements AutoCloseable {
    public record Track(String name, String artist, long durationMs, String image) {}

    private static final String PLAYER = "/v1/me/player/";
    private final HttpServer server;
    private final String token;
    private final List<Track> queue = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Player requests received, as "METHOD action Authorization-header". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile LongSupplier clock = System::currentTimeMillis;
    private int index;
    private boolean playing;
    private long position, since;

    public SpotifyApi(String token) throws IOException {
        this.token = token;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves the bytes at the path. */
    public void file(String path, byte[] body) {
        files.put(path, body);
    }

    /** Adds a track whose album image is a solid PNG of the colour. */
    public synchronized void add(String name, String artist, long durationMs, int rgb) {
        String image = "/image/" + queue.size() + ".png";
        file(image, png(64, 64, rgb));
        queue.add(new Track(name, artist, durationMs, image));
    }

    /** Jumps to a track (the queue's size: nothing plays) at a position, playing or paused. */
    public synchronized void play(int track, long positionMs, boolean play) {
        index = track;
        position = positionMs;
        playing = play;
        since = clock.getAsLong();
    }

    public synchronized boolean playing() {
        sync();
        return playing;
    }

    public static byte[] png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private void sync() {
        long now = clock.getAsLong();
        if (playing) position += now - since;
        since = now;
        while (index < queue.size() && position >= queue.get(index).durationMs) position -= queue.get(index++).durationMs;
        if (index >= queue.size()) {
            index = queue.size();
            playing = false;
            position = 0;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        int status = 404;
        byte[] body = files.get(path);
        if (path.startsWith(PLAYER)) {
            String action = path.substring(PLAYER.length()), auth = ex.getRequestHeaders().getFirst("Authorization");
            requests.add(method + " " + action + " " + auth);
            // A rejected request gets a bare 401 with no body here, whereas the Spotify Web API
            // answers with a JSON error object.
            if (!("Bearer " + token).equals(auth)) status = 401;
            else synchronized (this) {
                sync();
                status = 204;
                switch (method + " " + action) {
                    case "GET currently-playing" -> {
                        if (index < queue.size()) {
                            Track t = queue.get(index);
                            // The item carries only the name, duration, artist names and one album
                            // image URL without width or height; the Spotify response has many
                            // more fields.
                            body = new Gson().toJson(Map.of("is_playing", playing, "progress_ms", position, "item", Map.of(
                                "name", t.name, "duration_ms", t.durationMs, "artists", List.of(Map.of("name", t.artist)),
                                "album", Map.of("images", List.of(Map.of("url", url() + t.image)))))).getBytes(StandardCharsets.UTF_8);
                            status = 200;
                        }
                    }
                    // Play and pause never fail here, while the Spotify API can refuse them when
                    // no device is active.
                    case "PUT play" -> playing = index < queue.size();
                    case "PUT pause" -> playing = false;
                    case "POST next" -> play(Math.min(index + 1, queue.size()), 0, playing);
                    case "POST previous" -> play(Math.max(index - 1, 0), 0, playing);
                    default -> status = 404;
                }
            }
        } else if (body != null) status = 200;
        if (status != 200) body = null;
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) ex.getResponseBody().write(body);
        ex.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
