package com.dalroria.android.game.recorder;

import java.nio.ByteOrder;

public class BytesTransUtil {

    private static BytesTransUtil instance;

    private String TAG = "BytesTransUtil";

    /**
     * Singleton
     */
    public static BytesTransUtil getInstance() {
        if (instance == null)
            instance = new BytesTransUtil();

        return instance;
    }

    public BytesTransUtil() {

    }

    /**
     * Whether the current CPU is big endian.
     *
     * @return true if big endian.
     */
    public boolean testCPU() {
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }


    /**
     * Convert from short value to a 2-byte array in the given endian.
     */
    public byte[] shortToBytes(short i, boolean bigEndian) {
        // Big endian fills from the last index back, so 0x1234 gives {0x12, 0x34}; little endian
        // gives {0x34, 0x12}.
        byte[] abyte0 = new byte[2];

        if (bigEndian) {
            for (int j = abyte0.length - 1; j >= 0; j--) {
                abyte0[j] = (byte) (i & 0xff);
                // The shift keeps the sign, but only two bytes are taken, so sign bits never reach
                // the result.
                i = (short) (i >> 8);
            }
        } else {
            for (int j = 0; j < abyte0.length; j++) {
                abyte0[j] = (byte) (i & 0xff);
                i = (short) (i >> 8);
            }
        }

        return abyte0;
    }


    /**
     * According to the endian of processor, convert from short value to byte
     * array.
     */
    public byte[] shortToBytesByCpu(short i) {
        return shortToBytes(i, testCPU());
    }


    /**
     * Convert from short array to byte array.
     */
    public byte[] shortsToBytes(short[] sArray) {
        // Two bytes per sample in native CPU order; an empty array yields an empty result.
        byte[] bArray = new byte[sArray.length * 2];

        for (int i = 0; i < sArray.length; i++) {
            byte[] shortByte = shortToBytesByCpu(sArray[i]);

            for (int j = 0; j < 2; j++) {
                bArray[i * 2 + j] = shortByte[j];
            }
        }
        return bArray;
    }

}
