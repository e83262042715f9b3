/*
 * Extends ChildMtop so that applyDefaultExtraData attaches user, device and app details to each
 * request, passing one map to putParams. The device and app details are gathered into a JSON
 * object and sent as a single string parameter.
 */
package com.dalroria.android.mtop;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.ChildMtop;
import com.yc.foundation.framework.network.dto.BaseMtopPojo;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.business.user.UserManager;
import com.youku.analytics.data.AnalyticsData;

import java.util.HashMap;

public class ChildDownloadMtop<T extends BaseMtopPojo> extends ChildMtop<T> {
    @Override
    protected void applyDefaultExtraData() {
        String uid = UserManager.getInstance().getUid();

        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("uid", uid);
        extraData.put("did", AnalyticsData.guid);
        // Only the utdid is URL-encoded here; the other values go into the map as they are.
        extraData.put("utdid", DeviceUtil.urlEncode(SdkServiceLocator.getUtdid()));
        extraData.put("device", "ANDROID");

        String verCode = "55555";
        extraData.put("layoutVersion", verCode);
        extraData.put("root", "EXPLORE");

        // These fields are serialized with toString and sent as the single "systemInfo" string
        // rather than as separate parameters.
        JSONObject sysInfo = new JSONObject();
        sysInfo.put("os", "android");
        sysInfo.put("ver", AnalyticsData.appVersion);
        sysInfo.put("brand", Build.BRAND);
        sysInfo.put("guid", AnalyticsData.guid);
        sysInfo.put("imei", AnalyticsData.imei);
        sysInfo.put("network", DeviceUtil.getNetworkType());
        sysInfo.put("pid", AppInfo2.getPid());
        sysInfo.put("operator", AnalyticsData.operator);

        extraData.put("systemInfo",sysInfo.toString());

        putParams(extraData);
    }
}
