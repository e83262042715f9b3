// Stand-in for the on-device log SDK's setup (outside code, not served by any registry).
package com.taobao.tao.log;

public class TLogInitializer {

    private static final TLogInitializer INSTANCE = new TLogInitializer();

    private volatile boolean debugMode;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
