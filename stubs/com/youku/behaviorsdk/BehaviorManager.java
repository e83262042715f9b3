// Stand-in for the behavior SDK's manager: the on-device AI engine and its learning platform are not in this build, so trigger results are only logged.
package com.youku.behaviorsdk;

import android.util.Log;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.Map;

public class BehaviorManager {
    private static final String TAG = "BehaviorManager";
    private static final BehaviorManager INSTANCE = new BehaviorManager();

    public static BehaviorManager get() {
        return INSTANCE;
    }

    /** A model's trigger result, to be reported to the learning platform. */
    public void onTriggerCallback(String modelName, boolean result, Map outputData) {
        if (AppInfoProvider2.isDebuggable()) {
            Log.d(TAG, "trigger " + modelName + " result " + result + " output " + outputData);
        }
    }
}
