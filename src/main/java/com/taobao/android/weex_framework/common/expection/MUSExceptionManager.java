/*
 * Forwards a page's engine binding and its errors to the exception adapter registered at the time
 * of each call; with none registered, binding is skipped and errors are only logged.
 */
package com.taobao.android.weex_framework.common.expection;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.android.weex_framework.MUSAdapterRegistry;
import com.taobao.android.weex_framework.util.MUSLog;

/** Hands a page's exceptions, and its engine binding, to the app's exception adapter. */
public class MUSExceptionManager {

    public void bindEngine(MUSDKInstance instance, long engineId) {
        IWeex2ExceptionAdapter adapter = MUSAdapterRegistry.getInstance().getExceptionAdapter();
        if (adapter != null) {
            adapter.instanceBindEngine(instance.getInstanceId(), engineId);
        }
    }

    public void reportException(int errorType, String domain, String code, String msg, String param,
                                MUSDKInstance instance) {
        MUSLog.w("MUSException", errorType + " " + domain + "/" + code + ": " + msg);
        IWeex2ExceptionAdapter adapter = MUSAdapterRegistry.getInstance().getExceptionAdapter();
        if (adapter != null) {
            // Domain and code are joined, so domain "js" and code "12" arrive as "js/12"; msg
            // fills two arguments.
            adapter.reportWXException(errorType, msg, domain + "/" + code, msg, param, instance);
        }
    }

    /**
     * No per-page state is kept, so there is nothing to do here.
     */
    public void onRenderSuccess(MUSDKInstance instance) {
    }

    public void instanceDestroy(int instanceId) {
    }
}
