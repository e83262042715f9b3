/*
 * Describes a mini-program target by host app, app id and path, read from JSON by fastjson.
 */
package com.alimm.xadsdk.base.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class MiniAppInfo implements BaseInfo {

    public static final int HOST_WECHAT = 1;

    @JSONField(name = "host_app")
    public int  hostApp;
    @JSONField(name = "app_id")
    public String appId;
    @JSONField(name = "path")
    public String path;

    /**
     * Valid only when both strings are non-empty and the host equals HOST_WECHAT; any other host
     * value fails.
     */
    public boolean isValid() {
        return  !TextUtils.isEmpty(appId) &&
                !TextUtils.isEmpty(path) && (hostApp == HOST_WECHAT);
    }

    @Override
    public String toString() {
        return "hostApp:" + hostApp + '&' +
                "appId:" + appId + '&' +
                "path:" + path;
    }

}
