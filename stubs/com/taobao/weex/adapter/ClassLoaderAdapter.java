// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.adapter;

import android.content.Context;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

/** Loads module and component classes by name with the app's class loader. */
public class ClassLoaderAdapter {
    @SuppressWarnings("unchecked")
    public Class<? extends WXModule> getModuleClass(String module, String className, Context context) {
        try {
            return (Class<? extends WXModule>) Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public Class<? extends WXComponent> getComponentClass(String component, String className, WXSDKInstance instance) {
        try {
            return (Class<? extends WXComponent>) Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }
}
