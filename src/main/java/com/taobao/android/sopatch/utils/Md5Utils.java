/*
 * Computes lowercase hex MD5 strings for files and strings, feeding a MessageDigest into the
 * shared digestToHex formatter; failures are logged and reported as null instead of being thrown.
 */
package com.taobao.android.sopatch.utils;

import android.text.TextUtils;

import com.taobao.android.sopatch.log.PatchLogger;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Utils {
    public static String getFileMd5(File file) {
        try {
            // Missing, non-regular or zero-length files give null, so an empty file gets no MD5
            // here instead of the digest of zero bytes.
            if (file == null || !file.exists() || !file.isFile() || file.length() <= 0)
                return null;

            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                // Only the len bytes actually read are hashed, since the last read may fill less
                // than the 1024-byte buffer.
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                return digestToHex(digest);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                CloseUtils.close(in);
            }
        } catch (Throwable e) {
            PatchLogger.printThrowable(e);
        }
        return null;
    }

    public static String getStringMd5(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // The bytes use the platform default charset, so the result matches other MD5s
                // only for text encoded the same way.
                byte[] bs = s.getBytes();
                digest.update(bs, 0, bs.length);
                return digestToHex(digest);
            } catch (Exception e) {
                PatchLogger.printThrowable(e);
            }
        }
        return null;
    }

    public static String digestToHex(MessageDigest digest) {
        byte[] digests = digest.digest();
        StringBuilder buf = new StringBuilder();
        for (byte b : digests) {
            int d = b;
            if (d < 0) {
                // Since + binds tighter than &, this is b & 0xff, the unsigned byte value; e.g.
                // byte -1 becomes 255, written as "ff".
                d = b & 0x7f + 128;
            }
            // Values below 16 get a leading zero so each byte is two hex digits; e.g. 10 gives
            // "0a", and a 16-byte MD5 gives 32 characters.
            if (d < 16) {
                buf.append(0);
            }
            buf.append(Integer.toHexString(d));
        }
        return buf.toString().toLowerCase();
    }
}
