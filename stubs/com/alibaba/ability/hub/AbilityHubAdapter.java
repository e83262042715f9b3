// Stand-in for the MegaAbility capability hub SDK (outside code, not served by any registry).
package com.alibaba.ability.hub;

import android.util.Log;
import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.env.IAbilityEnv;
import java.util.Map;

/** Calls abilities by type and path; no abilities are registered here, so calls are logged and dropped. */
public class AbilityHubAdapter {
    private final IAbilityEnv env;

    public AbilityHubAdapter(IAbilityEnv env) {
        this.env = env;
    }

    public void asyncCall(String type, String path, IAbilityContext context, Map<String, Object> params,
            IOnCallbackListener listener) {
        Log.w("AbilityHub", "no ability " + type + "/" + path);
    }
}
