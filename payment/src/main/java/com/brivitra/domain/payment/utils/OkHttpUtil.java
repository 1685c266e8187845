/*
 * Sends a JSON POST through one shared OkHttpClient and returns the reply text. A malformed URL or
 * a non-2xx status becomes an IOException.
 */
package com.brivitra.domain.payment.utils;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class OkHttpUtil {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * A single client for all calls lets OkHttp reuse its connection pool. Connecting may take up
     * to 10 seconds and each read up to 30.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private OkHttpUtil() {
    }

    /**
     * Posts the JSON body to the URL and returns the reply body.
     */
    public static String doPostJson(String json, String url) throws IOException {
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL, so
        // both null and bad input end in the IOException below.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("not an http(s) URL: " + url);
        }
        Request request = new Request.Builder()
                .url(httpUrl)
                .post(RequestBody.create(json == null ? "" : json, JSON))
                .build();
        // try-with-resources closes the response and releases its connection on every path,
        // including the throws.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("POST " + url + " answered HTTP " + response.code());
            }
            ResponseBody body = response.body();
            // Returns an empty string when the response has no body.
            return body == null ? "" : body.string();
        }
    }
}
