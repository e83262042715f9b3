/*
 * Declares the callbacks a host supplies to receive exception reports and instance events. Reports
 * can be tied to an MUSDKInstance or to the environment. Instances are followed by an integer
 * index as they bind an engine handle, bind option data and are destroyed.
 */
package com.taobao.android.weex_framework.adapter;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;

public interface IWeex2ExceptionAdapter {

    void setCrashUrl(String url);

    void reportWXException(int errorCode, String errorMsg, String functionName,
                           String exception, String param, @NonNull MUSDKInstance instance);

    void reportWXEnvException(int errorCode, String errorMsg, String functionName,
                           String exception, String url, String param, int type);

    void instanceBindEngine(int instanceIndex, long engineHandler);

    void instanceBindData(int instanceIndex, JSONObject options);

    void instanceDestroy(int instanceIndex);

    void onJSException(MUSDKInstance instance, int errCode, String msg);

    void reportExceptionInnerInfo(int errCode, String errorMsg, String source,  String method, int level);
}
