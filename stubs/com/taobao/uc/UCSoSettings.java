// Stand-in for the UC web core's download settings (outside code, not served by any registry): keeps the core
// URLs; the web container here is Android's WebView, so no core is downloaded.
package com.taobao.uc;

public class UCSoSettings {

    private static final UCSoSettings INSTANCE = new UCSoSettings();

    public String ucCoreDebug32;
    public String ucCoreDebug64;
    public String ucCoreRelease32;
    public String ucCoreRelease64;

    public static UCSoSettings getInstance() {
        return INSTANCE;
    }

    public UCSoSettings setUCCoreDebug32(String url) {
        ucCoreDebug32 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug64(String url) {
        ucCoreDebug64 = url;
        return this;
    }

    public UCSoSettings setUCCoreRelease32(String url) {
        ucCoreRelease32 = url;
        return this;
    }

    public UCSoSettings setUCCoreRelease64(String url) {
        ucCoreRelease64 = url;
        return this;
    }
}
