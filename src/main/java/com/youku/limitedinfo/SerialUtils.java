/*
 * Returns the serial string from the SerialProvider singleton.
 */
package com.youku.limitedinfo;

import com.youku.limitedinfo.impl.SerialProvider;

public class SerialUtils {
    public static String getSerial() {
        return SerialProvider.getInstance().getSerial();
    }
}
