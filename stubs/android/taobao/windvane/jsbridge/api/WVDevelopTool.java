// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/** The developer tools bridge: knows no actions of its own. */
public class WVDevelopTool extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
