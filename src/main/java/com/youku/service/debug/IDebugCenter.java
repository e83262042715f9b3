/*
 * Read access to debug settings; three getters take a fallback default.
 */
package com.youku.service.debug;

public interface IDebugCenter {
    int getDebug(int defaultValue);

    String getDevice(String defaultValue);

    int getGray(int defaultValue);

    boolean isDebugPre();
}
