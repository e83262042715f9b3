package com.youku.service.util;

import java.net.URLEncoder;
import java.security.MessageDigest;

/** The service layer's helpers under their older name, with the url helpers of the request builders. */
public class ServiceUtils extends NetworkUtils2 {

    /** Lower-case hex MD5 of the UTF-8 text; "" when it cannot be computed. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** URL-encoded in UTF-8; null becomes "". */
    public static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
