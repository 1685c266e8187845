/*
 * Generic API reply: a success flag, a code and a message, plus a data map that starts empty and
 * keeps insertion order.
 */
package com.brivitra.commons.response;

import lombok.Data;

import java.util.LinkedHashMap;
import java.util.Map;

@Data
public class Response {

    private boolean success;

    private String code;

    private String message;

    private Map<String, Object> data = new LinkedHashMap<>();

    /**
     * Shortcut for one entry of data; a missing key gives null, just as a key stored with a null
     * value does.
     */
    public Object getData(String key) {
        return data.get(key);
    }
}
