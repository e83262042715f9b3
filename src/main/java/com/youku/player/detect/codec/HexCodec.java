/*
 * Converts bytes to uppercase hexadecimal text and back, two characters per byte. hexToBytes
 * ignores whitespace, accepts either letter case and returns null when the remaining character
 * count is odd.
 */
package com.youku.player.detect.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HexCodec {
    public static String toString(byte[] data) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i++) {
            // Masking to 0-255 keeps both nibble indexes within 0-15, for example byte -1 becomes
            // 255 and prints as "FF".
            short value = (short) (data[i] & 0xff);
            byte high_bits = (byte) (value >> 4);
            byte low_bits = (byte) (value & 0x0f);

            byteArrayOutputStream.write("0123456789ABCDEF".charAt(high_bits));
            byteArrayOutputStream.write("0123456789ABCDEF".charAt(low_bits));
        }
        return new String(byteArrayOutputStream.toByteArray());
    }

    public static byte[] hexToBytes(String data) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bs = data.getBytes();
        for (int i = 0; i < bs.length; i++) {
            if (!Character.isWhitespace((char) bs[i])) {
                byteArrayOutputStream.write(bs[i]);
            }
        }

        bs = byteArrayOutputStream.toByteArray();
        // An odd count cannot pair into bytes, for example "ABC" returns null.
        if (bs.length % 2 != 0) {
            return null;
        }

        byteArrayOutputStream.reset();
        DataOutputStream dataOutputStream = new DataOutputStream(
                byteArrayOutputStream);
        for (int i = 0; i < bs.length; i += 2) {
            // High nibble shifted left by 4 plus the low nibble: "a7" gives 10*16 + 7 = 167, and
            // writeByte keeps the low 8 bits, so the stored byte is -89.
            int byteValue = ((byte) "0123456789ABCDEF".indexOf(Character.toUpperCase((char) bs[i])) << 4) + (byte) "0123456789ABCDEF"
                    .indexOf(Character.toUpperCase((char) bs[i + 1]));
            try {
                dataOutputStream.writeByte(byteValue);
            } catch (IOException e) {
                // never happen
            }
        }
        return byteArrayOutputStream.toByteArray();
    }
}
