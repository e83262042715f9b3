// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.ui;

import android.content.Context;
import com.taobao.weex.common.WXModule;

public interface IExternalModuleGetter {
    Class<? extends WXModule> getExternalModuleClass(String name, Context context);
}
