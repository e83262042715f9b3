// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

public interface IExternalComponentGetter {
    Class<? extends WXComponent> getExternalComponentClass(String name, WXSDKInstance instance);
}
