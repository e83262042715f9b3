/*
 * Passes a patch directory to a shared delegate only when the NEED_SO_PATCH flag is on and the
 * path is non-empty. The flag counts as off when it is unset.
 */
package com.taobao.android.sopatch.monitor;

import android.text.TextUtils;

import com.taobao.android.sopatch.common.ConfigStore;

public class PatchTrigger {

    private static final TriggerImpl delegate = new TriggerImpl();

    public static void trigger(String sopatchDir) {
        if (ConfigStore.value("NEED_SO_PATCH", false) && !TextUtils.isEmpty(sopatchDir)) {
            delegate.trigger(sopatchDir);
        }
    }

}
