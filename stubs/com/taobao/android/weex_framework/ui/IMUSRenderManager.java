// Stand-in for the Weex 2 (MUS) engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.android.weex_framework.ui;

public class IMUSRenderManager {
}
