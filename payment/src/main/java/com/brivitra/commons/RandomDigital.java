/*
 * Builds random strings by picking each character uniformly from a fixed alphabet with one shared
 * SecureRandom: digits only, or upper-case letters, lower-case letters and digits.
 */
package com.brivitra.commons;

import java.security.SecureRandom;

public final class RandomDigital {

    private static final String DIGITS = "0123456789";
    private static final String LETTERS_AND_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomDigital() {
    }

    public static String randomOnlyNumber(int length) {
        return random(DIGITS, length);
    }

    public static String randomNumberAll(int length) {
        return random(LETTERS_AND_DIGITS, length);
    }

    private static String random(String alphabet, int length) {
        // Length 0 gives an empty string; a negative length throws when the StringBuilder capacity
        // is set.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
