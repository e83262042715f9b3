/*
 * Writes voice-understanding trace lines at error level under a fixed tag.
 */
package com.yc.module.common.voice;

import com.yc.foundation.util.Logger2;

public class NluLogger {

    public static void log(String key, String logInfo) {
        Logger2.error("CvNluManager", key + " " + logInfo);
    }

}
