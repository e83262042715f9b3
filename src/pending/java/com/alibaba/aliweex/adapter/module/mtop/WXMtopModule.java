/*
 * Weex module exposing two JavaScript methods that each hand the call to a fresh
 * CacheBitStreamInfo tagged with this instance's id: send takes the V1 path with one callback, and
 * request takes the V2 path with success and failure callbacks.
 */
package com.alibaba.aliweex.adapter.module.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

public class WXMtopModule extends WXModule implements Destroyable {

    public enum MTOP_VERSION {
        V1, V2
    }

    @JSMethod
    public void send(String mtopAPI, JSCallback signCallback) {
        CacheBitStreamInfo infoV1 = new CacheBitStreamInfo(MTOP_VERSION.V1);
        infoV1.setInstanceId(mWXSDKInstance.getInstanceId()).send(mWXSDKInstance.getContext(), mtopAPI, signCallback, null);
    }

    @JSMethod
    public void request(JSONObject mtopRequestJSON, JSCallback success, JSCallback failed) {
        CacheBitStreamInfo infoV2 = new CacheBitStreamInfo(MTOP_VERSION.V2);
        infoV2.setInstanceId(mWXSDKInstance.getInstanceId()).request(mWXSDKInstance.getContext(), mtopRequestJSON, success, failed);
    }

    @Override
    public void destroy() {
    }
}
