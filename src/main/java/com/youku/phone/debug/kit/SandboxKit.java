/*
 * Debug-panel entry that, on click, calls Dispatcher.start with c_2.getContext() and the value 2,
 * the same call AlignRulerKit makes with 5. It implements IKit directly, so the click skips the
 * AbstractDebugKit gate and ignores its Context argument.
 */
package com.youku.phone.debug.kit;

import android.content.Context;

import com.didichuxing.doraemonkit.kit.IKit;
import com.youku.phone.pandora.ex.R;

import tech.ralvevan.pandora.ui.Dispatcher;
import tech.ralvevan.pandora.util.c_2;

public class SandboxKit implements IKit {
    private static final String TAG = "j";

    @Override
    public int getName() {
        return R.string.youku_pandora_sandox;
    }

    @Override
    public int getIcon() {
        return R.drawable.kit_sanbox_icon;
    }

    @Override
    public void onClick(Context context) {
        Dispatcher.start(c_2.getContext(), 2);
    }

    @Override
    public int getCategory() {
        return 9;
    }

    @Override
    public void onAppInit(Context context) {
    }
}
