/*
 * Converts between little-endian byte arrays and 16-bit or 32-bit integers, and checks an array
 * for a zero byte. In every conversion the lowest-order byte sits at index 0.
 */
package com.dalroria.android.multidex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ByteUtils {
    private static transient IpChange $ipChange;

    public static short bytesToShort(byte[] value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16568")) {
            return ((Short) ipChange.ipc$dispatch("16568", new Object[]{value})).shortValue();
        }
        // Reads only indexes 0 and 1, so the array needs at least two bytes; masking with 255
        // stops a negative byte from sign-extending. Example: {0x34, 0x12} gives 0x1234, and {-1,
        // -1} gives -1 after the short cast.
        int result = (value[0] & 255) | ((value[1] & 255) << 8);
        return (short) result;
    }

    public static int bytesToInt(byte[] value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16566")) {
            return ((Integer) ipChange.ipc$dispatch("16566", new Object[]{value})).intValue();
        }
        // Needs at least four bytes; {1, 0, 0, 0} gives 1 and {0, 0, 0, -128} gives
        // Integer.MIN_VALUE.
        int result = (value[0] & 255) | ((value[1] & 255) << 8) | ((value[2] & 255) << 16) | ((value[3] & 255) << 24);
        return result;
    }

    public static byte[] longToBytes(long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16574")) {
            return (byte[]) ipChange.ipc$dispatch("16574", new Object[]{Long.valueOf(value)});
        }
        // Only the low 32 bits survive in four bytes: 4294967297, which is 2^32 + 1, becomes {1,
        // 0, 0, 0}, so bytesToInt returns 1.
        byte[] bytes = {(byte) ((int) (value & 255)), (byte) ((int) ((value >> 8) & 255)), (byte) ((int) ((value >> 16) & 255)), (byte) ((int) ((value >> 24) & 255))};
        return bytes;
    }

    public static byte[] shortToBytes(int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16614")) {
            return (byte[]) ipChange.ipc$dispatch("16614", new Object[]{Integer.valueOf(value)});
        }
        // Bits above 16 are dropped: 65537 gives {1, 0}.
        byte[] bytes = {(byte) (value & 255), (byte) ((value >> 8) & 255)};
        return bytes;
    }

    public static boolean hasZeroByte(byte[] value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16572")) {
            return ((Boolean) ipChange.ipc$dispatch("16572", new Object[]{value})).booleanValue();
        }
        // An empty array returns false.
        for (byte b : value) {
            if (b == 0) {
                return true;
            }
        }
        return false;
    }
}
