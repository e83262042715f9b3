/*
 * Converts between bytes and text and hashes files. It offers Base64 in both directions through
 * commons-codec, an MD5 digest of a file's contents, and uppercase hex rendering of byte arrays.
 * The methods are static and independent; md5File's output suits toHexString.
 */
package com.youku.playerservice.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;

public class EncodingUtils {
    private static transient IpChange $ipChange = null;
    /**
     * Indexed by a 4-bit value to give one uppercase hex digit.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toBase64String(byte[] data) {
        IpChange ipChange = $ipChange;
        // Encodes without line breaks; building the String with the default charset is sound
        // because Base64 output is ASCII.
        return AndroidInstantRuntime.support(ipChange, "19338") ? (String) ipChange.ipc$dispatch("19338", new Object[]{data}) : new String(Base64.encodeBase64(data));
    }

    public static byte[] fromBase64String(String encoded) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "19333") ? (byte[]) ipChange.ipc$dispatch("19333", new Object[]{encoded}) : Base64.decodeBase64(encoded.getBytes());
    }

    /**
     * Returns the 16-byte MD5 of the whole file, or null when MD5 is unavailable or opening or
     * reading throws an Exception. Other Throwables propagate after the stream is closed.
     */
    public static byte[] md5File(File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19318")) {
            return (byte[]) ipChange.ipc$dispatch("19318", new Object[]{file});
        }
        byte[] buffer = new byte[1024];
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException unused) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            while (true) {
                // Reads up to 1024 bytes at a time, and only the bytes actually read are hashed,
                // so a short final chunk is handled.
                int read = fileInputStream.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                md5.update(buffer, 0, read);
            }
            fileInputStream.close();
        } catch (Exception unused2) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception unused3) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception unused4) {
                }
            }
            throw th;
        }
        return md5.digest();
    }

    public static String toHexString(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19305")) {
            return (String) ipChange.ipc$dispatch("19305", new Object[]{bytes});
        }
        int length = bytes.length;
        char[] hexChars = new char[(length * 2)];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The byte is widened with sign extension before the shift, and the mask keeps only
            // the high nibble. Example: byte -1 gives 15 for both digits, so "FF"; 0x3A gives
            // "3A".
            hexChars[pos] = HEX_DIGITS[(bytes[i] >>> 4) & 15];
            hexChars[pos + 1] = HEX_DIGITS[bytes[i] & 15];
        }
        return new String(hexChars);
    }
}
