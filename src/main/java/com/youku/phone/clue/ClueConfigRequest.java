/*
 * Subscribes to the Orange namespaces listed in Constants.configNames. On each update the listener
 * passes the full key/value map of the changed namespace to the callback. An exception while
 * registering is logged at debug level and swallowed, so the caller gets no sign of failure.
 */
package com.youku.phone.clue;

import android.util.Log;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Map;

class ClueConfigRequest {

    /**
     * Registers a listener that passes updated online configs to the callback.
     * @return always null
     */
    static Map<String, String> queryOnlineConfig(final RequestCallback callback) {
        try {
            OrangeConfig.getInstance().registerListener(Constants.configNames, new OrangeConfigListenerV1() {
                @Override
                public void onConfigUpdate(String nameSpace, boolean b) {
                    // The map is read again from OrangeConfig when each update fires, so the
                    // callback always receives the current values for that namespace.
                    callback.onResponse(OrangeConfig.getInstance().getConfigs(nameSpace));
                }
            });
        } catch (Throwable e) {
            Log.d("Clue", "queryOnlineConfig exception", e);
        }
        return null;
    }

    interface RequestCallback {
        void onResponse(Map<String, String> configResult);
    }
}
