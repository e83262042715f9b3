// Stand-in for the MegaAbility capability hub SDK (outside code, not served by any registry).
package com.alibaba.ability.env;

import java.util.Map;

/** One ability call's context: its env and caller data. */
public interface IAbilityContext {
    IAbilityEnv getEnv();

    void setUserDataMap(Map<String, Object> data);

    Map<String, Object> getUserDataMap();
}
