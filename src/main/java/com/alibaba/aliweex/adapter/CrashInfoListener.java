/*
 * Adds Weex page details to a crash report when the crash reporter asks for extra parameters: the
 * last URL and instance id set by the host, plus text built at crash time from a list fetched for
 * that instance.
 */
package com.alibaba.aliweex.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.taobao.weex.WXSDKManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashInfoListener implements IUTCrashCaughtListener {
    private String currentUrl = "";
    private String exceedLimitInfo = "";
    private String instanceId = "";

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable t) {
        Map<String, Object> weexCrashParams = new HashMap<>();

        // Empty values are left out of the map instead of being written as blank entries.
        if (!TextUtils.isEmpty(currentUrl)) {
            weexCrashParams.put("wx_current_url", currentUrl);
        }

        loadExceedLimitInfo();
        if (!TextUtils.isEmpty(exceedLimitInfo)) {
            weexCrashParams.put("wx_exceed_limit_component_info", exceedLimitInfo);
        }

        return weexCrashParams;
    }

    /**
     * Fetches afresh on every crash; when the list is null or empty the field keeps its previous
     * text, which starts as the empty string.
     */
    private void loadExceedLimitInfo() {
        if (!TextUtils.isEmpty(instanceId)) {
            List<JSONObject> exceedLimitComponents = WXSDKManager.getInstance().a(instanceId).ar();

            if (exceedLimitComponents != null && !exceedLimitComponents.isEmpty()) {
                exceedLimitInfo = exceedLimitComponents.toString();
            }
        }
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }
}
