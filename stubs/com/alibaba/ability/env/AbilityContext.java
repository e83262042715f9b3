// Stand-in for the MegaAbility capability hub SDK (outside code, not served by any registry).
package com.alibaba.ability.env;

import java.util.HashMap;
import java.util.Map;

public class AbilityContext implements IAbilityContext {
    private final IAbilityEnv env;
    private Map<String, Object> userData = new HashMap<>();

    public AbilityContext(IAbilityEnv env) {
        this.env = env;
    }

    @Override
    public IAbilityEnv getEnv() {
        return env;
    }

    @Override
    public void setUserDataMap(Map<String, Object> data) {
        userData = data == null ? new HashMap<String, Object>() : data;
    }

    @Override
    public Map<String, Object> getUserDataMap() {
        return userData;
    }
}
