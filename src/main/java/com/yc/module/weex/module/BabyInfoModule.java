/*
 * Exposes the locally held child profile to Weex scripts under the module name "BabyInfo". Reading
 * returns the cached profile as JSON, saving maps the script's JSON onto a BabyInfo and hands it
 * to BabyInfoControl, and resetting asks the baby-info service to clear it. Each outcome goes back
 * through the script's callback.
 */
package com.yc.module.weex.module;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.yc.foundation.framework.network.MtopException;
import com.yc.module.simplebase.babyinfo.BabyInfoControl;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.babyinfo.IBabyInfo;

public class BabyInfoModule extends WXModule {

  public static final String MODULE_NAME = "BabyInfo";
  private static final String TAG = "BabyInfoModule";

  /**
           * 读取儿童信息缓存
           */
  @JSMethod(uiThread = false)
  public void getBabyInfo(final JSCallback callback) {
        if (callback != null) {
            BabyInfo babyInfo = SdkServiceLocator.getBabyInfo().getCache();
            // Round-tripping through a JSON string turns the BabyInfo bean into a fastjson
            // JSONObject, which the bridge can pass to script.
            JSONObject object = JSON.parseObject(JSON.toJSONString(babyInfo));
            Log.d(TAG, "getBabyInfo "+object);
            callback.invoke(object);
        }
    }

  /**
           * 保存儿童信息到本地
           */
  @JSMethod(uiThread = false)
  public void saveBabyInfo(JSONObject params, JSCallback callback) {
        // params must be non-null here. Its keys map onto BabyInfo fields by name. The callback
        // gets null as a bare acknowledgement once the save call returns.
        BabyInfo babyInfo = JSON.parseObject(params.toJSONString(), BabyInfo.class);
        Log.d(TAG, "saveBabyInfo "+babyInfo);
        BabyInfoControl.saveBabyInfo(babyInfo);
        if (callback != null) {
            callback.invoke(null);
        }
    }

  /**
           * 重置儿童信息
           */
  @JSMethod(uiThread = false)
  public void resetBabyInfo(final JSCallback callback) {
        Log.d(TAG, "resetBabyInfo ");
        // The script receives true from onSuccess and false from onFail. onFinish returns true and
        // onShowNetProcess does nothing.
        SdkServiceLocator.getBabyInfo().reset(new IBabyInfo.CallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "reset success");
                if (callback != null) {
                    callback.invoke(true);
                }
            }

            @Override
            public void onFail(MtopException e) {
                Log.d(TAG, "reset fail");
                if (callback != null) {
                    callback.invoke(false);
                }
            }

            @Override
            public boolean onFinish() {
                return true;
            }

            @Override
            public void onShowNetProcess() {

            }
        }, mWXSDKInstance.getContext());
    }
}
