/*
 * Posts JSON bodies by delegating to HttpService.post with a JSON Content-Type, taking on its
 * timeouts and error handling.
 */
package com.brivitra.commons;

import java.io.IOException;

public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * Posts a JSON body and returns the response body.
     */
    public static String post(String url, String body) throws IOException {
        return HttpService.post(url, body, "application/json;charset=UTF-8");
    }
}
