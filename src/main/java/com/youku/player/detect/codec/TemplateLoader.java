/*
 * Converts bytes to and from Base64 text using the standard alphabet with '=' padding, and can
 * split the encoded text into prefixed lines. Encoding maps each group of three bytes to four
 * 6-bit indices into the alphabet string. Decoding removes whitespace and reverses that mapping
 * four characters at a time. It returns null when the remaining length is not a multiple of four,
 * or when a padded group leaves nonzero unused bits.
 */
package com.youku.player.detect.codec;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base64 encoding and decoding helpers.
 */
public class TemplateLoader {
    private static transient IpChange $ipChange;

    public static String toString(final byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21821")) {
            return (String) ipChange.ipc$dispatch("21821", new Object[]{data});
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i = 0;
            // Produces (length + 2) / 3 groups of four characters, so 4 bytes give 2 groups and 8
            // characters, and an empty array gives an empty string.
            while (i < (data.length + 2) / 3) {
                short[] input = new short[3];
                short[] output = new short[4];
                // -1 marks bytes past the end of the input
                for (int j = 0; j < 3; j++) {
                    int index = (i * 3) + j;
                    if (index < data.length) {
                        input[j] = (short) (data[index] & 255);
                    } else {
                        input[j] = -1;
                    }
                }
                // Index 0 is the top six bits of the first byte, and index 1 joins that byte's low
                // two bits with the next byte's high four bits. For "Man", the bytes 77, 97 and
                // 110 become 19, 22, 5 and 46, which gives "TWFu".
                output[0] = (short) (input[0] >> 2);
                output[1] = input[1] == -1 ? (short) ((input[0] & 3) << 4) : (short) (((input[0] & 3) << 4) + (input[1] >> 4));
                // 64 is the index of the '=' padding character
                if (input[1] == -1) {
                    output[3] = 64;
                    output[2] = 64;
                } else if (input[2] == -1) {
                    // With only two input bytes, the third index holds the second byte's low four
                    // bits shifted left by two, so "Ma" encodes as "TWE=".
                    output[2] = (short) ((input[1] & 15) << 2);
                    output[3] = 64;
                } else {
                    output[2] = (short) (((input[1] & 15) << 2) + (input[2] >> 6));
                    output[3] = (short) (input[2] & 63);
                }
                for (int k = 0; k < 4; k++) {
                    // Every alphabet character is ASCII, so writing it as a single byte keeps one
                    // byte per output character.
                    byteArrayOutputStream.write("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(output[k]));
                }
                i++;
            }
            return new String(byteArrayOutputStream.toByteArray());
        }
    }

    /**
     * Encodes data, then emits chunks of lineLength characters, each preceded by prefix. Every
     * chunk except the last ends in a newline, and the last gets " )" when closeParen is set. For
     * example, 10 encoded characters with lineLength 4 give chunks of 4, 4 and 2, and empty data
     * gives an empty string with no prefix or parenthesis.
     */
    public static String wrapBase64(final byte[] data, final int lineLength, final String prefix, final boolean closeParen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21813")) {
            return (String) ipChange.ipc$dispatch("21813", new Object[]{data, Integer.valueOf(lineLength), prefix, Boolean.valueOf(closeParen)});
        } else {
            String encoded = toString(data);
            StringBuffer stringBuffer = new StringBuffer();
            int start = 0;
            while (start < encoded.length()) {
                stringBuffer.append(prefix);
                int end = start + lineLength;
                if (end >= encoded.length()) {
                    stringBuffer.append(encoded.substring(start));
                    if (closeParen) {
                        stringBuffer.append(" )");
                    }
                } else {
                    stringBuffer.append(encoded.substring(start, end));
                    stringBuffer.append("\n");
                }
                start = end;
            }
            return stringBuffer.toString();
        }
    }

    public static byte[] decodeBase64(final String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21818")) {
            return (byte[]) ipChange.ipc$dispatch("21818", new Object[]{text});
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Uses the platform default charset, then drops whitespace so wrapped or indented text
            // decodes the same as a single line.
            byte[] bytes = text.getBytes();
            for (int i = 0; i < bytes.length; i++) {
                if (!Character.isWhitespace((char) bytes[i])) {
                    byteArrayOutputStream.write(bytes[i]);
                }
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            if (byteArray.length % 4 != 0) {
                return null;
            }
            byteArrayOutputStream.reset();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            // Because the length was checked to be a multiple of four, this loop runs exactly
            // length / 4 times.
            for (int i = 0; i < (byteArray.length + 3) / 4; i++) {
                short[] input = new short[4];
                short[] output = new short[3];
                for (int j = 0; j < 4; j++) {
                    // The alphabet string puts '=' at index 64, which the checks below use to
                    // detect padding.
                    input[j] = (short) "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".indexOf(byteArray[(i * 4) + j]);
                }
                // The first byte is all six bits of index 0 followed by the top two bits of index
                // 1, for example (19 << 2) + (22 >> 4) = 77 for "TW".
                output[0] = (short) ((input[0] << 2) + (input[1] >> 4));
                // A group of the form "xx==" yields one byte, and index 1's low four bits must be
                // zero because they belong to no byte.
                if (input[2] == 64) {
                    output[2] = -1;
                    output[1] = -1;
                    if ((input[1] & 15) != 0) {
                        return null;
                    }
                } else if (input[3] == 64) {
                    // Masking with 255 drops the bits already used by the previous byte.
                    output[1] = (short) (((short) ((input[1] << 4) + (input[2] >> 2))) & 255);
                    output[2] = -1;
                    if ((input[2] & 3) != 0) {
                        return null;
                    }
                } else {
                    output[1] = (short) (((short) ((input[1] << 4) + (input[2] >> 2))) & 255);
                    output[2] = (short) (((short) ((input[2] << 6) + input[3])) & 255);
                }
                for (int k = 0; k < 3; k++) {
                    try {
                        // A value of -1 marks a byte that padding removed, so it is not written.
                        if (output[k] >= 0) {
                            dataOutputStream.writeByte(output[k]);
                        }
                    } catch (IOException e) {
                        // An IOException only ends this group's inner loop, and decoding continues
                        // with the next group.
                        break;
                    }
                }
            }
            return byteArrayOutputStream.toByteArray();
        }
    }
}
