/*
 * URL-encodes text as UTF-8 for query strings and turns null into "". Every Java platform must
 * support UTF-8, so the checked exception is only rewrapped.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtil {
    /** The UTF-8 URL encoding of s; "" for null. */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
