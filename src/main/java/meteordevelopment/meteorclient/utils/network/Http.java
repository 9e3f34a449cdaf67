/*
 * Sends GET requests through one shared HttpClient and returns the body as a stream. get only
 * records the URL; sendInputStream builds, sends and checks the request, blocking the caller.
 */
package meteordevelopment.meteorclient.utils.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/**
 * Plain HTTP requests over java.net.http.
 */
public class Http {
    /**
     * HTTP/1.1, follows redirects except from HTTPS to HTTP, and allows 10 seconds to connect.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder()
        .version(HttpClient.Version.HTTP_1_1)
        .followRedirects(HttpClient.Redirect.NORMAL)
        .connectTimeout(Duration.ofSeconds(10))
        .build();

    private Http() {
    }

    public static Request get(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;

        private Request(String url) {
            this.url = url;
        }

        /**
         * Sends the request; the body of a 2xx answer, or null on any failure or other status.
         */
        public InputStream sendInputStream() {
            try {
                HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(30))
                    .header("User-Agent", "meteor-client")
                    .GET()
                    .build();
                // The body is streamed; on success the caller owns it and must close it.
                HttpResponse<InputStream> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofInputStream());
                // Integer division keeps the hundreds digit, so only 200 to 299 succeed.
                if (response.statusCode() / 100 == 2) return response.body();
                // Closing the unread body frees the connection.
                response.body().close();
                return null;
            } catch (InterruptedException e) {
                // Restores the interrupt flag for callers further up.
                Thread.currentThread().interrupt();
                return null;
            } catch (IOException | IllegalArgumentException e) {
                // IllegalArgumentException comes from URI.create on a malformed URL; IOException
                // also covers the 30-second timeout.
                return null;
            }
        }
    }
}
