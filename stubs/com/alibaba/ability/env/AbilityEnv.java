// Stand-in for the MegaAbility capability hub SDK (outside code, not served by any registry).
package com.alibaba.ability.env;

import android.content.Context;

public class AbilityEnv implements IAbilityEnv {
    private final String businessId;
    private final String namespace;
    private Context context;

    public AbilityEnv(String businessId, String namespace) {
        this.businessId = businessId;
        this.namespace = namespace;
    }

    public AbilityEnv withContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public String getBusinessId() {
        return businessId;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
