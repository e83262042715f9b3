/*
 * Copies one stream to another in 4096-byte chunks while computing MD5 over the same bytes,
 * returning lowercase hex; neither stream is closed here, so the caller must close them.
 */
package com.taobao.android.sopatch.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StreamHashUtils {
    public static String copyAndHashStream(InputStream in, OutputStream out) throws NoSuchAlgorithmException,
            IOException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf, 0, buf.length)) != -1) {
            digest.update(buf, 0, len);
            out.write(buf, 0, len);
        }
        return Md5Utils.digestToHex(digest);
    }
}
