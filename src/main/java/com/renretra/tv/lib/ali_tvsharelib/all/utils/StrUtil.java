/*
 * String helpers: emptiness and IPv4 checks, hex encoding, and reading an asset or file fully into
 * a String. Both readers open a stream, pass it to readStream, and close it in finally. An
 * IOException is logged and "" is returned instead of being thrown.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;

/**
 * <pre>
 * String Util
 * @note    : #FEAT
 */
@SuppressWarnings("unused")
public class StrUtil {
    @Contract("null -> false")
    public static boolean isNotEmpty(String s) { return null != s && s.length() > 0; }
    @Contract("null -> false")
    public static boolean isNotEmpty(CharSequence s) { return null != s && s.length() > 0; }
    @Contract("null -> false")
    public static boolean isValidStr(String s) { return isNotEmpty(s); }
    
    public static final Pattern IPV4_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
    @Contract ("null -> false")
    public static boolean isIpv4(String ip) { return isNotEmpty(ip) && IPV4_PATTERN.matcher(ip).matches(); }
    
    /**
     * Each byte becomes two lowercase hex digits; Formatter prints a negative Byte unsigned, so -1
     * becomes "ff".
     */
    public static String toHex(byte[] b) {
        AssertEx.check(null != b);
        
        String hex = "";
        for (Byte item : b) {
            hex += String.format(Locale.US, "%02x", item);
        }
        return hex;
    }
    
    public static String readAsset(Context context, String relativePath) {
        AssertEx.check(null != context);
        AssertEx.check(isNotEmpty(relativePath));

        String content = "";

        InputStream in = null;
        try {
            AssetManager rm = context.getResources().getAssets();
            in = rm.open(relativePath);
            // Any IOException from open or read is logged and leaves content as "".
            content = readStream(in);
        } catch (IOException e) {
            LogEx.e("", "IOException: " + e.toString());
        } finally {
            if (null != in) {
                try {
                    // The stream is closed on both the success and the failure path, and a failing
                    // close is only logged.
                    in.close();
                } catch (IOException e) {
                    LogEx.e("", "IOException while close input stream: " + e.toString());
                }
            }
        }
        return content;
    }
    public static String readFile(Context context, String fileFullPath) {
        AssertEx.check(null != context);
        AssertEx.check(isNotEmpty(fileFullPath));

        String content = "";

        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(fileFullPath));
            content = readStream(in);
        } catch (IOException e) {
            LogEx.e("", "IOException: " + e.toString());
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogEx.e("", "IOException while close input stream: " + e.toString());
                }
            }
        }
        return content;
    }
    /**
     * Reads to end of stream and decodes the bytes with the platform default charset.
     */
    private static String readStream(InputStream in) throws IOException {
        AssertEx.check(null != in);

        // The buffer starts at the size from available() and grows until end of stream.
        int length = in.available();
        ByteBuffer buf = ByteBuffer.allocate(length);
        int offset = 0;
        while (true) {
            // When the buffer is full it grows to capacity * 2 + 1, so a starting size of 0 from
            // available() grows to 1, then 3, 7 and so on.
            if (offset == buf.capacity()) {
                ByteBuffer bigger = ByteBuffer.allocate(buf.capacity() * 2 + 1);
                bigger.put(buf.array(), 0, offset);
                buf = bigger;
            }
            int cb_read = in.read(buf.array(), offset, buf.capacity() - offset);
            // Only a negative return ends the loop; a read of 0 bytes just loops again.
            if (cb_read < 0) {
                break;
            }
            offset += cb_read;
        }
        return new String(buf.array(), 0, offset);
    }

}
