package com.nortator.jniutil;

/**
 * Base64 for text handed to the game's scripts: one line, no wrapping, so the result can sit
 * inside a JavaScript string literal.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
