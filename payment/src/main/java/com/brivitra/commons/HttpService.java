/*
 * Sends POST requests over one shared java.net.http client with a 10-second connect timeout and a
 * 30-second request timeout; sendPost and HttpUtils.post differ only in the Content-Type they hand
 * to post.
 */
package com.brivitra.commons;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public final class HttpService {

    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    private HttpService() {
    }

    /**
     * Posts a form-encoded body and returns the response body.
     */
    public static String sendPost(String url, String formBody) throws IOException {
        return post(url, formBody, "application/x-www-form-urlencoded;charset=UTF-8");
    }

    static String post(String url, String body, String contentType) throws IOException {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(30))
                .header("Content-Type", contentType)
                .POST(HttpRequest.BodyPublishers.ofString(body == null ? "" : body, StandardCharsets.UTF_8))
                .build();
        try {
            HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            // Only 4xx and 5xx count as failures; the client does not follow redirects by default,
            // so a 3xx answer comes back as its body.
            if (response.statusCode() >= 400) {
                throw new IOException("POST " + url + " answered HTTP " + response.statusCode());
            }
            return response.body();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into an IOException, so
            // callers further up can still see it.
            Thread.currentThread().interrupt();
            throw new IOException("POST " + url + " interrupted", e);
        }
    }
}
