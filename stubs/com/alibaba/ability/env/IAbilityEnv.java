// Stand-in for the MegaAbility capability hub SDK (outside code, not served by any registry).
package com.alibaba.ability.env;

import android.content.Context;

/** Where abilities run: business name, namespace and context. */
public interface IAbilityEnv {
    String getBusinessId();

    String getNamespace();

    Context getContext();
}
