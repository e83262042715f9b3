/*
 * Encodes bytes as base32 text and decodes it back, using a caller-supplied alphabet of 32
 * symbols, optional '=' padding and optional lowercase output. Every 5 input bytes (40 bits)
 * become 8 five-bit symbols. A short final group writes fewer symbols, and getPaddingLength tells
 * the encoder how many to drop. The decoder reverses this, using getDecodedLength to turn the
 * count of trailing '=' back into a byte count. decode returns null on a bad length, an unknown
 * symbol or a padding count the encoder never produces.
 */
package com.youku.player.detect.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Base32Codec {
    private String alphabet;
    private boolean padded;
    private boolean lowerCase;

    public Base32Codec(String alphabet, boolean padded,
                          boolean lowerCase) {
        this.alphabet = alphabet;
        this.padded = padded;
        this.lowerCase = lowerCase;
    }

    public String toString(byte[] data) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Ceiling division over 5-byte groups: 7 bytes give (7+4)/5 = 2 groups, and an empty array
        // gives none, so the result is an empty string.
        for (int i = 0; i < (data.length + 4) / 5; i++) {
            short[] b = new short[5];
            int[] c = new int[8];

            // d ends as the number of real bytes in this group; missing positions stay zero so the
            // shifts below read zero bits.
            int d = 5;
            for (int index = 0; index < 5; index++) {
                if (i * 5 + index < data.length) {
                    b[index] = (short) (data[i * 5 + index] & 0xff);
                } else {
                    b[index] = 0;
                    d--;
                }
            }

            // With d=2, 16 real bits need 4 symbols (20 bits), so j=4 of the 8 symbols are dropped
            // or replaced by '='.
            int j = getPaddingLength(d);

            // The 40 bits of b[0..4] are cut high-first into eight 5-bit alphabet indexes.
            c[0] = (byte) ((b[0] >> 3) & 0x1f);
            c[1] = (byte) (((b[0] & 0x7) << 2) | (((b[1] >> 6) & 0x3)));
            c[2] = (byte) ((b[1] >> 1) & 0x1f);
            c[3] = (byte) (((b[1] & 0x1) << 4) | ((b[2] >> 4) & 0xf));
            c[4] = (byte) (((b[2] & 0xf) << 1) | ((b[3] >> 7) & 0x1));
            c[5] = (byte) ((b[3] >> 2) & 0x1f);
            c[6] = (byte) (((b[3] & 0x3) << 3) | ((b[4] >> 5) & 0x7));
            c[7] = (byte) (b[4] & 0x1f);

            // Only the first c.length - j symbols carry data; the rest are written as '=' only
            // when padding is on.
            for (int k = 0; k < c.length - j; k++) {
                char ch = alphabet.charAt(c[k]);
                if (lowerCase) {
                    ch = Character.toLowerCase(ch);
                }

                byteArrayOutputStream.write(ch);
            }

            if (padded) {
                for (int k = c.length - j; k < c.length; k++) {
                    byteArrayOutputStream.write('=');
                }
            }
        }
        return new String(byteArrayOutputStream.toByteArray());
    }

    public byte[] decode(String data) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Each byte of the string is treated as one character, then whitespace is stripped and
        // letters are uppercased before lookup.
        byte[] bs = data.getBytes();
        for (int i = 0; i < bs.length; i++) {
            char c = (char) bs[i];
            if (!Character.isWhitespace(c)) {
                byteArrayOutputStream.write((byte) Character.toUpperCase(c));
            }
        }

        // Padded input must already be a multiple of 8 symbols; unpadded input is filled with '='
        // instead, for example 10 symbols become 16.
        if (padded) {
            if (byteArrayOutputStream.size() % 8 != 0) {
                return null;
            }
        } else {
            while (byteArrayOutputStream.size() % 8 != 0) {
                byteArrayOutputStream.write('=');
            }
        }

        bs = byteArrayOutputStream.toByteArray();

        byteArrayOutputStream.reset();
        DataOutputStream dataOutputStream = new DataOutputStream(
                byteArrayOutputStream);

        for (int i = 0; i < bs.length / 8; i++) {
            short[] c = new short[8];
            int[] b = new int[5];

            // d starts at 8 and loses one per real symbol, so it ends as the number of trailing
            // pad symbols; anything after the first '=' in a block is ignored.
            int d = 8;
            for (int index = 0; index < 8; index++) {
                if ((char) bs[i * 8 + index] == '=') {
                    break;
                }

                c[index] = (short) alphabet.indexOf(bs[i * 8 + index]);
                if (c[index] < 0) {
                    return null;
                }
                d--;
            }

            // For example 4 real symbols leave d=4, giving 2 bytes; pad counts of 2, 5 or 7 have
            // no match and reject the input.
            int e = getDecodedLength(d);
            if (e < 0) {
                return null;
            }

            // Rebuilds the 5 bytes from the 5-bit values; positions after '=' stay zero, and bits
            // above the low 8 are dropped by the & 0xff when written.
            b[0] = c[0] << 3 | c[1] >> 2;
            b[1] = (c[1] & 0x3) << 6 | c[2] << 1 | c[3] >> 4;
            b[2] = (c[3] & 0xf) << 4 | c[4] >> 1 & 0xf;
            b[3] = c[4] << 7 | c[5] << 2 | c[6] >> 3;
            b[4] = (c[6] & 0x7) << 5 | c[7];

            // Only e bytes are written, so the zero filler of a short block never reaches the
            // output.
            for (int k = 0; k < e; k++) {
                try {
                    dataOutputStream.writeByte((byte) (b[k] & 0xff));
                } catch (IOException e1) {
                    // never happen
                    break;
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    // Number of '=' padding characters for a block holding the given count of input bytes
    private static int getPaddingLength(int d) {
        // d is the number of real bytes in a group (1 to 5); for example 3 bytes fill 24 bits,
        // which need 5 symbols, so 3 of the 8 are padding.
        switch (d) {
            case 1:
                return 6;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 1;
            case 5:
                return 0;
            default:
                return -1;
        }
    }

    // Number of decoded bytes for a block with the given count of padding characters
    private static int getDecodedLength(int d) {
        // d is the pad count found by decode; it is the inverse of getPaddingLength, so 3 pads
        // mean 3 bytes.
        switch (d) {
            case 0:
                return 5;
            case 1:
                return 4;
            case 3:
                return 3;
            case 4:
                return 2;
            case 6:
                return 1;
            default:
                return -1;
        }
    }
}
