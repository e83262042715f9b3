/*
 * Classifies video id strings and converts plain numeric ids into the X-prefixed form. isValidId
 * accepts either the legacy form (an X prefix, or digits only via isNumericId) or a 20-character
 * hex token with an optional z prefix. encode turns a decimal id into X followed by the Base64
 * text of the id times four, and leaves ids that already start with X untouched.
 */
package com.youku.playerservice.axp.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IdCodec {
    private static transient IpChange $ipChange;

    public static boolean isValidId(String vid) {
        if (AndroidInstantRuntime.support(IdCodec.$ipChange, "20933")) {
            return ((Boolean) IdCodec.$ipChange.ipc$dispatch("20933",
                    new Object[]{vid})).booleanValue();
        }

        return isLegacyId(vid) || isHexToken(vid);
    }

    public static boolean isLegacyId(String vid) {
        if (AndroidInstantRuntime.support(IdCodec.$ipChange, "20936")) {
            return ((Boolean) IdCodec.$ipChange.ipc$dispatch("20936",
                    new Object[]{vid})).booleanValue();
        }

        if (TextUtils.isEmpty(vid)) {
            return false;
        }

        if (vid.startsWith("X")) {
            return true;
        }

        if (isNumericId(vid)) {
            return true;
        }

        return false;
    }

    public static boolean isHexToken(String vid) {
        if (AndroidInstantRuntime.support(IdCodec.$ipChange, "20930")) {
            return ((Boolean) IdCodec.$ipChange.ipc$dispatch("20930",
                    new Object[]{vid})).booleanValue();
        }

        int len = vid.length();
        // An optional leading z is skipped, so "z" plus 20 hex digits (length 21) and 20 bare hex
        // digits both pass. Any other length fails before the character loop.
        int start = vid.startsWith("z") ? 1 : 0;
        if (len - start != 20) {
            return false;
        }
        for (int i = start; i < len; ++i) {
            char c = vid.charAt(i);

            // 0-9 in ASCII: 0x30-0x39
            // A-F in ASCII: 0x41-0x46
            // a-f in ASCII: 0x61-0x66
            if ((c >= 0x30 && c <= 0x39)
                    || (c >= 0x41 && c <= 0x46)
                    || (c >= 0x61 && c <= 0x66)) {
                // expected
                continue;
            }
            return false;
        }

        return true;
    }

    public static boolean isNumericId(String vid) {
        if (AndroidInstantRuntime.support(IdCodec.$ipChange, "20925")) {
            return ((Boolean) IdCodec.$ipChange.ipc$dispatch("20925",
                    new Object[]{vid})).booleanValue();
        }

        // Whitespace-only input is rejected here. isDigitsOnly then rejects any sign, space or
        // non-digit, so "-5" and " 5" are not numeric.
        if (vid == null || vid.trim().length() == 0) {
            return false;
        }

        return TextUtils.isDigitsOnly(vid);
    }

    public static String encode(String vid) {
        if (AndroidInstantRuntime.support(IdCodec.$ipChange, "20922")) {
            return (String) IdCodec.$ipChange.ipc$dispatch("20922",
                    new Object[]{vid});
        }

        if (TextUtils.isEmpty(vid)) {
            return vid;
        }

        if (vid.startsWith("X")) {
            return vid;
        }

        try {
            // Example: "25" parses to 25, and shifting left by 2 gives 100. The bytes of "100"
            // encode to "MTAw", giving "XMTAw". Non-decimal or out-of-range input throws, is
            // caught below, and returns vid unchanged.
            int result = Integer.parseInt(vid) << 2;
            // The regex strips whitespace and '*' characters, which removes the line break that
            // Base64 flag 0 (DEFAULT) appends.
            return "X" + new String(Base64.encode(String.valueOf(result).getBytes(), 0)).replaceAll("[\\s*\t\n\r]", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vid;
    }

}
