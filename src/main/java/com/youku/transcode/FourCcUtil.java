/*
 * Packs the first four bytes of a string into an int, first byte in the top eight bits.
 */
package com.youku.transcode;

public class FourCcUtil {

	public static int fourCcToInt(String fourCcString) {
        byte[] data = fourCcString.getBytes();
        int i = ((data[0] << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF));

        return i;
    }
}
