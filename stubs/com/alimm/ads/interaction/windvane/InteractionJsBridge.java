// Stand-in for the ad interaction service's JS bridge: with no interaction service, the bridge
// handles no action, so every call from a page is left to other plugins.
package com.alimm.ads.interaction.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class InteractionJsBridge extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
