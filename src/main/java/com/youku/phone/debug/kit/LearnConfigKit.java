/*
 * Debug-panel kit that, after the AbstractDebugKit gate, starts DebugWindowService with floatPage
 * set to learnConfig, using the context passed to onClick. It returns category 7, as every
 * AbstractDebugKit subclass in this package does.
 */
package com.youku.phone.debug.kit;

import android.content.Context;
import android.content.Intent;

import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.debugwindow.DebugWindowService;

public class LearnConfigKit extends AbstractDebugKit {

    @Override
    public int getName() {
        return R.string.youku_learn_config;
    }

    @Override
    public int getIcon() {
        return R.drawable.kit_common_icon;
    }

    @Override
    public void startKit(Context context) {
        context.startService(new Intent(context, DebugWindowService.class).putExtra("floatPage", "learnConfig"));
    }

    @Override
    public int getCategory() {
        return 7;
    }

    @Override
    public void onAppInit(Context context) {

    }
}
