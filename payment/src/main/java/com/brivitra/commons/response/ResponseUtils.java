/*
 * Factory methods for Response: success builds a successful reply with empty data, optionally
 * holding one entry, and error sets the flag to false with a code and a message.
 */
package com.brivitra.commons.response;

public final class ResponseUtils {

    private ResponseUtils() {
    }

    public static Response success() {
        Response response = new Response();
        response.setSuccess(true);
        return response;
    }

    public static Response success(String key, Object value) {
        Response response = success();
        // Puts into the map created by Response's field initializer, so no null check is needed.
        response.getData().put(key, value);
        return response;
    }

    public static Response error(String code, String message) {
        Response response = new Response();
        response.setSuccess(false);
        response.setCode(code);
        response.setMessage(message);
        return response;
    }
}
