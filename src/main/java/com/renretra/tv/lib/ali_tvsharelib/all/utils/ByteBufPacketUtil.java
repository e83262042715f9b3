/*
 * Serializes strings and byte arrays into a ByteBuffer as a 4-byte int length followed by the raw
 * bytes. The length helpers give the bytes a write will take, and the read methods consume the
 * same layout.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * <pre>
 * ByteBuffer-based Packet Util
 * @note    : #FEAT #IMPL
 *          : Provides convenient api to serialize/deserialize byte-array/string to a byte-buffer.
 */
public class ByteBufPacketUtil {
    public static int stringLength(String s) {
        // Null or empty strings count as just the 4-byte length field; "hi" gives 4 + 2 = 6.
        return 4/* length in bytes */ + (StrUtil.isNotEmpty(s) ? (s.getBytes().length) : 0);
    }
    public static void writeString(String s, ByteBuffer bb) {
        if (StrUtil.isNotEmpty(s)) {
            byte[] bs;
            try {
                bs = s.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // will never happen
                throw new RuntimeException(e);
            }
            bb.putInt(bs.length);
            bb.put(bs);
        } else {
            // Null and empty strings are both written as length 0 with no payload.
            bb.putInt(0);
        }
    }
    public static String readString(ByteBuffer bb) {
        String s = null;
        
        // Consumes the 4-byte length. A negative length, or one larger than remaining(), leaves s
        // null and does not move past the payload.
        int length = bb.getInt();
        if (length >= 0) {
            if (0 == length) {
                s = new String(); // empty string
            } else if (bb.remaining() >= length) {
                try {
                    // Reads straight from the backing array at the current position, so the buffer
                    // must expose array(); the position is advanced by hand afterwards.
                    s = new String(bb.array(), bb.arrayOffset() + bb.position(), length, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // will never happen
                    LogEx.e("", "Exception: " + e.toString());
                    s = null;
                }
                ((Buffer) bb).position(bb.position() + length);
            }
        }

        // Every failure case and the empty case return "" rather than null.
        return StrUtil.isNotEmpty(s) ? s : "";
    }
    
    public static int bytesLength(byte[] bs) {
        // A null array counts as just the 4-byte length field.
        return 4 + ((null != bs) ? bs.length : 0);
    }
    public static void writeBytes(byte[] bs, ByteBuffer bb) {
        if (null != bs && bs.length > 0) {
            bb.putInt(bs.length);
            bb.put(bs);
        } else {
            bb.putInt(0);
        }
    }
    public static byte[] readBytes(ByteBuffer bb) {
        byte[] bs = null;
        int length = bb.getInt();
        if (length >= 0) {
            if (0 == length) {
                // Length 0 gives an empty array; a negative length or a short buffer returns null.
                bs = new byte[0];
            } else if (bb.remaining() >= length) {
                bs = new byte[length];
                bb.get(bs);
            }
        }
        return bs;
    }
}
