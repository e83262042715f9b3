/*
 * Adds no behavior of its own; it only passes the Context to BasePlayerModule.
 */
package com.youku.player2;

import android.content.Context;

import com.youku.playerservice.axp.modules.base.BasePlayerModule;

public class PlayerModule extends BasePlayerModule {

    public PlayerModule(Context context) {
        super(context);
    }
}
