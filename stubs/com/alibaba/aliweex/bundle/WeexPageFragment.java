// Stand-in for the Weex container fragment (Weex engine not rebuilt; outside code, not served by any registry).
package com.alibaba.aliweex.bundle;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.taobao.weex.WXSDKInstance;

/** Hosts a Weex page; no page is rendered here, the render listener is kept for the host. */
public class WeexPageFragment extends Fragment {

    /** Render callbacks of the hosted page. */
    public static class a_2 {
        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        public void onException(WXSDKInstance instance, boolean degradeToH5, String errCode, String msg) {
        }
    }

    private a_2 mRenderListener;

    public void setRenderListener(a_2 listener) {
        this.mRenderListener = listener;
    }

    /** Reloads the page; with no engine there is nothing to render again. */
    public void reload() {
    }
}
