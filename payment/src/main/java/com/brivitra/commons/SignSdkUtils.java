/*
 * Builds the string to be signed from request parameters, optionally ending with the secret.
 */
package com.brivitra.commons;

import java.util.Map;
import java.util.TreeMap;

public final class SignSdkUtils {

    private SignSdkUtils() {
    }

    /**
     * The string to sign: "k1=v1&k2=v2...&key=secret" over the non-empty parameters in key order;
     * without a secret the key part is left out.
     */
    public static StringBuilder spliceString(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys in case-sensitive String order, so upper-case keys
        // come before lower-case ones; a null key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // Example: {b=2, a=1, c=empty} with secret s gives a=1&b=2&key=s; with no parameters and a
        // secret the result is just key=s.
        if (secret != null) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append("key=").append(secret);
        }
        return sb;
    }
}
