/*
 * Produces a one-off identifier: createUniqueId joins the output of getTime, then randomDigit,
 * then UTDevice.getUtdid, and hashes that string with md5 into 32 lowercase hex characters. Each
 * call that reaches the body also sets the static idGenerated flag.
 */
package com.youku.playerservice.util;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.device.UTDevice;
import com.youku.player.util.PlayerLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IdGenerator {
    private static transient IpChange $ipChange;
    public static Map<String, String> valueCache = new HashMap();
    public static String cachedId;
    private static boolean idGenerated;

    public static String createUniqueId(Context context) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts $ipChange for this key, ipc$dispatch supplies
        // the result and the body is skipped; each method here starts with the same guard.
        if (AndroidInstantRuntime.support(ipChange, "20776")) {
            return (String) ipChange.ipc$dispatch("20776", new Object[]{context});
        }
        idGenerated = true;
        // The hashed input is 15 time characters, then one digit from 0 to 9, then the utdid; if
        // md5 fails the id is an empty string.
        return md5(getTime() + randomDigit() + UTDevice.getUtdid(context));
    }

    public static int randomDigit() {
        IpChange ipChange = $ipChange;
        // Math.random() lies in [0, 1), so multiplying by 10 and truncating gives 0 to 9.
        return AndroidInstantRuntime.support(ipChange, "20773") ? ((Integer) ipChange.ipc$dispatch("20773", new Object[0])).intValue() : (int) (Math.random() * 10.0d);
    }

    public static String md5(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20810")) {
            return (String) ipChange.ipc$dispatch("20810", new Object[]{s});
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] bytes = digest.digest();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff turns a signed byte into 0 to 255, so -1 becomes ff and 10
                // becomes a, padded to 0a; 16 digest bytes give 32 characters.
                String hex = Integer.toHexString(bytes[i] & 0xff);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                buffer.append(hex);
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            PlayerLog.e("Util.md5()", String.valueOf(e));
            return "";
        }
    }

    // Current time as yyMMddhhmmss followed by "000"
    public static String getTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20809")) {
            return (String) ipChange.ipc$dispatch("20809", new Object[0]);
        }
        // hh is the 12-hour field with no AM/PM marker; each replace call removes one of the two
        // dashes or colons, and substring(2) drops the century digits.
        return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()).replace("-", "").replace("-", "")
                .replace(":", "").replace(":", "").replace(" ", "").substring(2) + "000";
    }
}
