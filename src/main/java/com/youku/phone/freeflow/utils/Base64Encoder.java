/*
 * Base64-encodes strings or bytes with the standard alphabet and '=' padding, and wraps an md5
 * helper.
 */
package com.youku.phone.freeflow.utils;

import com.draralor.utils.Util;

public final class Base64Encoder {

    /**
     * Delegates straight to Util.md5; despite the class name, no Base64 step is involved.
     */
    public static String md5(String algorithmData) {
        return Util.md5(algorithmData);
    }

    public static String encodeString(String message) {
        // A null message gives null. getBytes() uses the platform default charset.
        return message != null ? encode(message.getBytes()): null;
    }

    /**
     * Each pass consumes up to 3 bytes and emits 4 chars, padding with '=' when bytes run out. For
     * example, "Man" (0x4D 0x61 0x6E) gives indexes 19, 22, 5, 46, which is "TWFu", and "Ma" gives
     * "TWE=".
     */
    public static String encode(byte[] message) {
        int l = message.length;

        StringBuffer out = new StringBuffer((l / 3 + 1) * 4);

        for (int i = 0; i < l; i++) {
            // The & 0x3f masks strip sign extension, so negative bytes still map to indexes 0 to
            // 63.
            out.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt((message[i] >> 2) & 0x3f));

            int tmp = (message[i] << 4) & 0x3f;
            ++i;
            if (i < l) {
                tmp |= (message[i] >> 4) & 0xf;
            }
            out.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(tmp));
            if (i < l) {
                tmp = (message[i] << 2) & 0x3f;
                ++i;
                if (i < l) {
                    tmp |= (message[i] >> 6) & 0x3;
                }

                out.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(tmp));
            } else {
                // Advances past the end so the check below also emits '=', which gives two pad
                // chars for a single trailing byte.
                ++i;
                out.append('=');
            }
            if (i < l) {
                out.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(message[i] & 0x3f));
            } else {
                out.append('=');
            }
        }

        return out.toString();
    }
}
