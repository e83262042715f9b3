/*
 * Debug-panel entry whose click only calls DoraemonKit.hide(). It implements IKit directly, so
 * unlike the AbstractDebugKit subclasses it acts at once with no DoraemonKit.fC() check, and it
 * reports category 6 like UiCheckKit.
 */
package com.youku.phone.debug.kit;

import android.content.Context;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.didichuxing.doraemonkit.kit.IKit;
import com.youku.phone.pandora.ex.R;

public class PandoraEntryKit implements IKit {

    @Override
    public int getName() {
        return R.string.youku_pandora_entry;
    }

    @Override
    public int getIcon() {
        return R.drawable.kit_ele_icon;
    }

    @Override
    public void onClick(Context context) {
        DoraemonKit.hide();
    }

    @Override
    public int getCategory() {
        return 6;
    }

    @Override
    public void onAppInit(Context context) {
    }
}
