/*
 * Static helpers used across the SDK: SHA-1 hex digests and a 0-999 style bucket derived from
 * them, a single-character string split and whole-item membership check, and small Android and map
 * helpers.
 */
package com.youku.nobelsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Common utils
 */
public class CommonUtils2 {

    /**
     * Hashes the SHA-1 hex string again with String.hashCode and takes abs mod 1000. -100 is
     * returned when no digest was produced; that value cannot come from the modulo branch. A null
     * id throws from getBytes in sha1Hex.
     */
    public static int hashBucket(String id) {
        String sha1 = sha1Hex(id);

        if (TextUtils.isEmpty(sha1)) {
            return -100;
        } else {
            return Math.abs(sha1.hashCode()) % 1000;
        }
    }

    /**
     * Keeps the first two dot-separated labels, e.g. "a.b.c" gives "a.b"; a host without a dot
     * gives "".
     */
    public static String getDomainPrefix(String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        List<String> partList = split(host, ".");
        if (partList.size() > 1) {
            return partList.get(0) + "." + partList.get(1);
        } else {
            return "";
        }
    }

    public static boolean isDebuggable(Context context) {
        // True only when the FLAG_DEBUGGABLE bit is set in the application's flags.
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static boolean containsDelimited(String text, String key, String delimiter) {
        // Wrapping both sides in the delimiter matches whole items only: text "1,12" with key "2"
        // checks ",1,12," for ",2," and gives false, while key "12" gives true.
        return (delimiter + text + delimiter).contains(delimiter + key + delimiter);
    }

    /**
     * Empty segments are kept, so "a..b" gives ["a", "", "b"] and a trailing delimiter adds a
     * final "". Null or empty text gives an empty list.
     */
    public static List<String> split(String text, String delimiter) {
        List<String> segs = new ArrayList<String>(11);
        if (TextUtils.isEmpty(text)) {
            return segs;
        } else {
            int beginIndex = 0;
            while (true) {
                int index = text.indexOf("" + delimiter, beginIndex);
                if (index == -1) {
                    segs.add(text.substring(beginIndex));
                    break;
                } else {
                    segs.add(text.substring(beginIndex, index));
                    // The next search starts one character past the match, which fits the
                    // single-character delimiter that getDomainPrefix passes.
                    beginIndex = index + 1;
                }
            }
            return segs;
        }
    }

    public static String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }

    /**
     * Digests the bytes in the platform default charset; returns null if SHA-1 is unavailable.
     */
    public static String sha1Hex(String plainText) {
        String sha1Str = null;
        byte[] srcBytes = plainText.getBytes();
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(srcBytes);
            sha1Str = toHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha1Str;
    }

    /**
     * Each byte becomes two lowercase hex digits, with a leading zero when needed (0x0A gives
     * "0a"), so a 20-byte SHA-1 gives 40 characters.
     */
    public static String toHexString(byte[] hash) {
        String result = "";
        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xFF & hash[i]);
            if (hex.length() == 1) {
                result += '0';
            }
            result += hex;
        }
        return result;
    }

    /**
     * Copies every entry, storing null values as "", so the container gets no null values from
     * this call; existing keys are overwritten.
     */
    public static void putAllNonNull(Map<String, String> container, Map<String, String> collection) {
        Iterator iterator = collection.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            String value = (String) entry.getValue();
            if (null == value) {
                value = "";
            }
            container.put((String) entry.getKey(), value);
        }

    }

}
