/*
 * Lets a Weex page jump to a target given as JSON: targets starting with http open in a web view
 * through RouterUtils, others go through Nav and can finish the hosting Activity. The shared
 * static VIPToKumiao flag is cleared on that finish, and getCurContext registers a listener that
 * clears it whenever the instance appears.
 */
package com.youku.weex.wxmodule;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.vip.lib.utils.VipLog;

import mtopsdk.mtop.common.ApiID;

public class VipEventModule extends WXModule {
    private String mAlipayUserAccount = null;
    private ApiID mAlipayUserInfoRequestID = null;
    private static boolean VIPToKumiao = false;

    private final String TAG = "VipEventModule";

    /**
     * Each call adds another visibility listener before returning the instance's context, and
     * returns null when no instance is attached.
     */
    private Context getCurContext() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.addOnInstanceVisibleListener(new WXSDKInstance.OnInstanceVisibleListener() {
                @Override
                public void onAppear() {
                    VIPToKumiao = false;
                }

                @Override
                public void onDisappear() {

                }
            });
            return mWXSDKInstance.getContext();
        }
        return null;
    }

    @WXModuleAnno
    public void jump_native(final String params) {

        try {
            JSONObject dataParam = JSON.parseObject(params);
            String uri_str = dataParam.getString("uri_str");
            // A missing uri_str makes startsWith throw, which the catch below logs; the prefix
            // test sends both http and https to the web view.
            if (uri_str.startsWith("http")) {
                RouterUtils.openWebViewWithFlag(mWXSDKInstance.getContext(), uri_str, null, 1);
            } else {
                String kill_self = dataParam.getString("kill_self");
                VipLog.d(TAG, "[jump_native] uri_str = " + uri_str + ", kill_self = " + kill_self);

                Nav.from(mWXSDKInstance.getContext()).toUri(uri_str);
                // Only the exact string "1" finishes the host, and the cast requires the instance
                // context to be an Activity.
                if ("1".equals(kill_self)) {
                    VIPToKumiao = false;
                    ((Activity) mWXSDKInstance.getContext()).finish();
                }
            }
        } catch (Throwable e) {
            VipLog.e(TAG, "[jump_native] " + e.getMessage());
        }
    }
}
