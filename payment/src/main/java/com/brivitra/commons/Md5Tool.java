/*
 * Hashes text to MD5 hex through Commons Codec; encoding as UTF-8 keeps non-ASCII text hashing the
 * same on every platform.
 */
package com.brivitra.commons;

import org.apache.commons.codec.digest.DigestUtils;

import java.nio.charset.StandardCharsets;

public final class Md5Tool {

    private Md5Tool() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMD5Hex(String text) {
        return DigestUtils.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
