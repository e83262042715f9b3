/*
 * Static entry points native code calls on worker threads for work not tied to one instance. They
 * resolve a module's method table or a UI node type, serve debugger and inspector hooks and
 * debug-build checks, log fatal reasons and send HTTP requests. Module lookups and requests answer
 * through MUSCommonNativeBridge rather than return values, keyed by the incoming name value or a
 * callbackId. sendRequest first offers the request to an optional custom request adapter and
 * otherwise sends a plain GET through the network adapter.
 */
package com.taobao.android.weex_framework.bridge;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.WorkerThread;

import com.taobao.android.weex_framework.EnvironmentConfig;
import com.taobao.android.weex_framework.MUSAdapterRegistry;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.HttpResponse;
import com.taobao.android.weex_framework.common.NetworkRequest2;
import com.taobao.android.weex_framework.devtool.DevtoolController;
import com.taobao.android.weex_framework.devtool.InspectorSetup;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;
import com.taobao.android.weex_framework.module.MUSModuleInvoker;
import com.taobao.android.weex_framework.monitor.ExceptionMonitor;
import com.taobao.android.weex_framework.ui.UINodeLoader;
import com.taobao.android.weex_framework.util.CalledByNative;
import com.taobao.android.weex_framework.util.MUSLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
@CalledByNative
public class MUSCommonBridge implements Serializable {

    @Keep
    @WorkerThread
    @CalledByNative
    public static void requireModule(final MUSValue name) {
        try {
            if (name == null) {
                MUSLog.w("requireModule", "name is null");
                return;
            }
            String moduleName = name.getStringValue();
            if (TextUtils.isEmpty(moduleName)) {
                MUSLog.w("[MUSCommonBridge] requireModule moduleName is empty");
                return;
            }
            // For an unregistered module, a present module adapter may still supply a method
            // string, which is sent back under the same name value when non-empty. The method then
            // returns either way, so with no adapter or an empty string there is no callback at
            // all.
            if (!MUSModuleInvoker.isRegistered(moduleName)) {
                if (MUSAdapterRegistry.getInstance().getModuleAdapter() != null){
                    String methodStr = MUSAdapterRegistry.getInstance().getModuleAdapter().moduleMethodMapsWithName(moduleName);
                    if (!TextUtils.isEmpty(methodStr)){
                        MUSCommonNativeBridge.callbackValue(name, methodStr);
                    }
                }
                MUSLog.w("[MUSCommonBridge] requireModule module " + moduleName + " is not registered");
                return;
            }
            // Registered modules reply with MUSModuleInvoker's method maps, again passing back the
            // original name value.
            MUSCommonNativeBridge.callbackValue(name, MUSModuleInvoker.getModuleMethodMaps(moduleName));
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSCommonBridge.requireModule", e);
            MUSLog.i(e);
        }
    }

    @Keep
    @WorkerThread
    @CalledByNative
    public static void requireUINode(final MUSValue type) {
        try {
            if (type == null) {
                MUSLog.w("requireUINode", "type is null");
                return;
            }
            String typeName = type.getStringValue();
            if (TextUtils.isEmpty(typeName)) {
                MUSLog.w("[MUSCommonBridge] requireUINode nodeType is empty");
                return;
            }
            // The string is only used for the emptiness check; UINodeLoader receives the original
            // MUSValue.
            UINodeLoader.requireUINode(type);
        } catch (Exception e) {
            ExceptionMonitor.getInstance().reportException("MUSCommonBridge.requireUINode", e);
            MUSLog.i(e);
        }
    }



    @Keep
    @CalledByNative
    @WorkerThread
    public static void reportFatal(String reason) {
        // Only logs the reason under the FATAL tag; nothing else is stopped or signalled.
        MUSLog.e("FATAL", reason);
    }

    @Keep
    @CalledByNative
    @WorkerThread
    public static boolean isDebuggerConnected() {
        return DevtoolController.getHandler().isConnected();
    }

    @Keep
    @CalledByNative
    @WorkerThread
    public static void sendDebugMessage(String page_id,String message) {
        DevtoolController.sendDebugMessage(page_id, message);
    }

    @Keep
    @CalledByNative
    @WorkerThread
    public static void setCacheDisabled(boolean isDisabled) {
        InspectorSetup.setCacheDisabled(isDisabled);
    }

    @Keep
    @CalledByNative
    @WorkerThread
    public static boolean isDebugApplication() {
        return EnvironmentConfig.isDebuggable();
    }

    @Keep
    @CalledByNative
    @WorkerThread
    public static void sendRequest(String url, Map<String, String> params, final long callbackId) {
        IMUSHttpAdapter.HttpRequestListener httpRequestListener = new IMUSHttpAdapter.HttpRequestListener() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpFinish(HttpResponse response) {
                // Keeps only the first value of each header list, so a header received as [a, b]
                // reaches native as a.
                Map<String, String> headerMap = new HashMap<String, String>();
                if (response != null && response.headers != null) {
                    for (String key : response.headers.keySet()){
                        List<String> list = response.headers.get(key);
                        if (list != null) {
                            headerMap.put(key, list.get(0));
                        }
                    }
                }
                // A missing response is still answered with a one-byte zero array, status 0 and
                // "no response", so the native callback for callbackId still fires.
                if (response == null) {
                    MUSCommonNativeBridge.onRequestResponse(new byte[1], 0, "no response", headerMap, callbackId);
                    return;
                }
                int status = Integer.parseInt(response.statusCode);
                // A 200 status clears any error message, so native gets an empty string on
                // success.
                if (status == 200) {
                    response.errorMsg = "";
                }
                // Null originalData is replaced with a one-byte array, so native always receives a
                // data buffer.
                MUSCommonNativeBridge.onRequestResponse(response.originalData == null? new byte[1] : response.originalData, status, response.errorMsg,headerMap, callbackId);
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {

            }

            @Override
            public void onHttpResponseProgress(int progress) {

            }
        };

        // When a request adapter exists and setCustomRequest returns true, the request counts as
        // handled there and the default path below is skipped.
        if (MUSAdapterRegistry.getInstance().getRequestAdapter() != null && MUSAdapterRegistry.getInstance().getRequestAdapter().setCustomRequest(url, params, httpRequestListener)){
            return;
        }

        // The default path copies params into a new request and sends it as GET through the
        // registered network adapter with the same listener.
        NetworkRequest2 request = new NetworkRequest2();
        request.url = url;
        request.params.putAll(params);
        request.method = "GET";
        MUSAdapterRegistry.getInstance().getNetworkAdapter().sendRequest(request, httpRequestListener);
    }
}
