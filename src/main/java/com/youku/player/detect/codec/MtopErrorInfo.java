/*
 * Formats a range of bytes as a hex dump. The output is a header of the byte count plus an
 * optional description in parentheses, then each byte as two uppercase hex digits and a space. The
 * lines wrap so the dump stays within about 80 columns, and later lines are tab-indented to line
 * up with the first byte.
 */
package com.youku.player.detect.codec;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Hex dump formatting.
 */
public class MtopErrorInfo {
    /**
     * When AndroidInstantRuntime.support accepts a method's key, that method passes its arguments
     * to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String hexDump(String description, byte[] data, int offset, int length) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21828")) {
            return (String) ipChange.ipc$dispatch("21828", new Object[]{description, data, Integer.valueOf(offset), Integer.valueOf(length)});
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            // header width rounded up to the next tab stop
            int indent = (stringBuffer.append(length + "b").append(description != null ? " (" + description + ")" : "").append(':').toString().length() + 8) & -8;
            stringBuffer.append('\t');
            // Each byte takes three characters, so an 8-column indent allows (80 - 8) / 3 = 24
            // bytes per line and a 16-column indent allows 21.
            int bytesPerLine = (80 - indent) / 3;
            int i = 0;
            while (i < length) {
                // Starts a new line before every bytesPerLine-th byte except the first, then adds
                // indent / 8 tabs so the row lines up under the first row.
                if (!(i == 0 || i % bytesPerLine != 0)) {
                    stringBuffer.append('\n');
                    for (int j = 0; j < indent / 8; j++) {
                        stringBuffer.append('\t');
                    }
                }
                // Reads data[offset .. offset + length - 1], and masking with 255 turns a signed
                // byte into 0..255, so the byte -81 becomes 175 and prints as "AF ".
                int value = data[i + offset] & 255;
                stringBuffer.append(HEX_DIGITS[value >> 4]).append(HEX_DIGITS[value & 15]).append(' ');
                i++;
            }
            stringBuffer.append('\n');
            return stringBuffer.toString();
        }
    }

    public static String hexDump(String description, byte[] data) {
        IpChange ipChange = $ipChange;
        // Dumps the whole array, so data must not be null because its length is read.
        return AndroidInstantRuntime.support(ipChange, "21831") ? (String) ipChange.ipc$dispatch("21831", new Object[]{description, data}) : hexDump(description, data, 0, data.length);
    }
}
