// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.common;

/** Base of a native module that Weex pages call. */
public class WXModule {
    public WXSDKInstanceHolder holder;
    public com.taobao.weex.WXSDKInstance mWXSDKInstance;

    /** Kept for module code that reads the instance through a holder. */
    public static class WXSDKInstanceHolder {
    }

    public void onActivityCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }
}
