/*
 * Answers the WindVane action getAllExp with the lifecycle's full experiment string under the key
 * result.
 */
package com.tmall.wireless.ant.internal.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;

public class AntPlugin extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        final WVResult result = new WVResult();

        // Any other action still returns true, but the callback is never called.
        if ("getAllExp".equals(action)) {
            result.addData("result", AntLifecycleManager.getLifecycle().getAllExperiments());
            callback.success(result);
        }

        return true;
    }
}
