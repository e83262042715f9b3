/*
 * Passes script key-value storage calls straight to the storage adapter held by the adapter
 * registry, each on a non-UI thread.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.weex_framework.MUSAdapterRegistry;
import com.taobao.android.weex_framework.module.MUSModule;

@MUSModuleSpec(name = "MUSLocalStorageModule")
public class LocalStorageModule {
    /**
     * No null check here: the key and value reach the adapter exactly as given, with null as the
     * third argument.
     */
    @OnDispatchMethod(uiThread = false)
    static void setItem2(MUSModule module, String key, String value) {
        MUSAdapterRegistry.getInstance().getStorageAdapter().setItem(key, value, null);
    }

    @OnDispatchMethod(uiThread = false)
    static String getItem2(MUSModule module, String key) {
        // A null key returns null without reaching the adapter.
        if (key == null) {
            return null;
        }
        return MUSAdapterRegistry.getInstance().getStorageAdapter().getItem(key);
    }

    @OnDispatchMethod(uiThread = false)
    static void removeItem2(MUSModule module, String key) {
        // A null key is ignored, so the adapter never sees it.
        if(key == null){
            return;
        }
        MUSAdapterRegistry.getInstance().getStorageAdapter().removeItem(key, null);
    }
}
