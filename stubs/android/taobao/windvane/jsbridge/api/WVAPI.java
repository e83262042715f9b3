// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.jsbridge.api;

/** Registers the built-in bridge plugins. */
public class WVAPI {
    public static void setup() {
        android.taobao.windvane.jsbridge.WVPluginManager.registerPlugin("WVDevelopTool", WVDevelopTool.class);
    }
}
