/*
 * Static helpers that turn bytes into Base64 text and back, turn bytes into uppercase hexadecimal,
 * and compute the MD5 digest of a file's contents. The methods share no state apart from the
 * HEX_DIGITS table that toHexString reads, and they need no call order. computeMd5 and toHexString
 * can be chained to get a printable file checksum. Each method first checks the static $ipChange
 * hook: when it is set and supports the method's key, the call and its arguments go to it, and its
 * result is returned instead of running the body.
 */
package com.youku.playerservice.axp.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class DigestUtil {

    /**
     * Each index is a 4-bit value from 0 to 15, so the table must hold exactly 16 entries in
     * ascending order; its letters are uppercase, so the hex output is uppercase too.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Null until something installs it at runtime; while it stays null, every method runs its own
     * body.
     */
    private static transient IpChange $ipChange;

    public static String toBase64String(byte[] buf) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20111")) {
            return (String) change.ipc$dispatch("20111", new Object[]{buf});
        }
        // The single-argument encoder does not split its output into lines, and Base64 output is
        // ASCII, so decoding it with the default charset leaves it unchanged.
        return new String(Base64.encodeBase64(buf));
    }

    public static byte[] fromBase64String(String encoded) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20108")) {
            return (byte[]) change.ipc$dispatch("20108", new Object[]{encoded});
        }
        // A null encoded throws here, since there is no catch.
        return Base64.decodeBase64(encoded.getBytes());
    }

    public static byte[] computeMd5(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20100")) {
            return (byte[]) change.ipc$dispatch("20100", new Object[]{file});
        }
        // Reads the file in 1024-byte chunks so it never sits in memory whole, and hashes only
        // numRead bytes of each chunk, since the last read is usually shorter than the buffer.
        byte[] buffer = new byte[1024];
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                while (true) {
                    int numRead = fis.read(buffer, 0, 1024);
                    if (numRead != -1) {
                        digest.update(buffer, 0, numRead);
                    } else {
                        break;
                    }
                }
                fis.close();
                return digest.digest();
            } catch (Exception e2) {
                if (fis == null) {
                    return null;
                }
                try {
                    fis.close();
                    return null;
                } catch (Exception e3) {
                    return null;
                }
            } catch (Throwable th) {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e4) {
                    }
                }
                throw th;
            }
        } catch (NoSuchAlgorithmException e5) {
            // Also gives null when no MD5 implementation is available.
            return null;
        }
    }

    public static String toHexString(byte[] data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20090")) {
            return (String) change.ipc$dispatch("20090", new Object[]{data});
        }
        // A null array throws here, and an empty array gives an empty string.
        int len = data.length;
        char[] out = new char[(len << 1)];
        for (int i = 0; i < len; i++) {
            // The byte widens to an int before the shift, so the mask is needed; for example byte
            // -85 (0xAB) gives (0xFFFFFFAB >>> 4) & 15 = 10, which is 'A', and the next line gives
            // 0xAB & 15 = 11, which is 'B'.
            out[i << 1] = HEX_DIGITS[(data[i] >>> 4) & 15];
            out[(i << 1) + 1] = HEX_DIGITS[data[i] & 15];
        }
        return new String(out);
    }
}
