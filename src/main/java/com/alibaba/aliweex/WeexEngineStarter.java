package com.alibaba.aliweex;

import com.taobao.weex.WXSDKEngine;

/**
 * Starts the Weex engine for the app that AliWeexManager was set up with.
 */
public class WeexEngineStarter {

    /** Call after AliWeexManager.init; does nothing before it or once the engine runs. */
    public static void bI() {
        if (AliWeexManager.getInstance().getApplication() != null && !WXSDKEngine.isInitialized()) {
            WXSDKEngine.initialize(AliWeexManager.getInstance().getApplication());
        }
    }
}
