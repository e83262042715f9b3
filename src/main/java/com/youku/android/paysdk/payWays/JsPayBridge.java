/*
 * Takes a JSON string and copies its token field into a PayScoreEntity. It then hands that entity
 * to WeChatPayHelper.openBusinessView, using the application's current activity as the context. If
 * parsing throws, the failure is logged and false is returned without reaching the WeChat helper.
 */
package com.youku.android.paysdk.payWays;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;
import com.youku.android.paysdk.PayApplication;
import com.youku.android.paysdk.payWays.channel.WeChatPayHelper;
import com.youku.android.paysdk.payWays.entity.PayScoreEntity;

import java.lang.ref.WeakReference;

public class JsPayBridge {
    /**
     * Held weakly so the bridge does not keep an activity alive; getContext refills it from the
     * application's current activity whenever it is unset or cleared.
     */
    private WeakReference<Activity> activityRef;

    private final String TAG = JsPayBridge.class.getSimpleName();

    public boolean payByJson(String json) {
        //解析json

        PayScoreEntity entity = new PayScoreEntity();
        try {
            JSONObject object = JSON.parseObject(json);
            entity.setToken(object.getString("token"));
            entity.setExtInfo(object.getString(""));
        } catch (Exception e) {
            TLog.loge(TAG, e.getMessage());
            // A missing or malformed JSON string ends here, so callers see only false.
            return false;
        }

        return WeChatPayHelper.openBusinessView(getContext(), entity);
    }

    private Activity getContext() {
        if (null == activityRef || null == activityRef.get()) {
            activityRef = new WeakReference<>(PayApplication.getInstance().getCurrentActivity());
        }
        return activityRef.get();
    }
}
