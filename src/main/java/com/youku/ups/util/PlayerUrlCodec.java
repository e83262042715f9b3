package com.youku.ups.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes values for the query strings of player and UPS URLs.
 */
public class PlayerUrlCodec {

    /** URL-encodes as UTF-8; null or empty stays as it is. */
    public static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Appends key=encoded value, with '&' before it unless the query has just begun. */
    public static void appendParam(StringBuilder sb, String key, String value) {
        int length = sb.length();
        if (length > 0 && sb.charAt(length - 1) != '?' && sb.charAt(length - 1) != '&') {
            sb.append('&');
        }
        sb.append(key).append('=').append(value == null ? "" : encode(value));
    }
}
