/*
 * Collects device, app and locale details, mostly copied from AnalyticsData and SDK services when
 * built with a Context, and renders them either as a flat data string or as a JSONObject. Both
 * renderings emit the same keys, adding screen width, height and aspect ratio, a fixed appKey and
 * the learn-mode flag, all read at call time rather than stored in fields. The no-argument
 * constructor leaves every field null except language, which starts as an empty string.
 */
package com.dalroria.android.mtop;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.StringUtils2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.service.ISystemInfo;
import com.yc.sdk.business.service.ITerminal;
import com.youku.analytics.data.AnalyticsData;
import com.dalroria.android.config.OrangeConfig;

import java.io.Serializable;
import java.util.HashMap;

public class SystemInfo implements ISystemInfo, Serializable {
    private static transient IpChange $ipChange;

    public String pid;
    public String utdid;
    public String idfa;

    /**
     * Neither constructor sets this, nor idfa or scale, so they stay null unless assigned from
     * outside.
     */
    public String security;
    /**
     * Seconds since the epoch, set once in the Context constructor.
     */
    public Long time;

    public String brand;//手机品牌
    public String btype;//手机型号
    public String network;//网络类型
    public String operator;//运营商信息
    public String os; //操作系统名称
    public String osVer;//操作系统版本
    public String ouid;
    public String resolution;//分辨率
    public String scale;
    public String ver;//apk的版本信息
    public String appPackageKey;//应用包名
    /**
     * Not read by toString or toJSONObject, which take isLearn from OrangeConfig at call time
     * instead.
     */
    public boolean isLearn;

    public String imei;
    public String device;
    public String payType;

    /**
     * Starts as "" so even the no-argument constructor leaves it non-null, unlike the other
     * strings.
     */
    public String language = "";
    public String guid;

    public String terminal;

    public SystemInfo(Context context) {
        this.appPackageKey = context.getPackageName();
        this.brand = AnalyticsData.brand;
        this.btype = AnalyticsData.btype;
        this.utdid = SdkServiceLocator.getUtdid();
        this.guid = AnalyticsData.guid;
        this.network = AnalyticsData.network;
        this.operator = AnalyticsData.operator;
        this.os = AnalyticsData.os;
        this.osVer = AnalyticsData.osVersion;
        this.ouid = "";
        this.imei = AnalyticsData.imei;
        this.pid = AppInfo2.getPid();
        // Longer side comes first whatever the orientation: a 1080 by 2340 screen gives
        // "2340*1080" held either way.
        this.resolution = Math.max(AnalyticsData.screenWidth, AnalyticsData.screenHeight) + "*" + Math.min(AnalyticsData.screenWidth,
                AnalyticsData.screenHeight);
        this.ver = com.yc.foundation.util.AppInfo2.getVersionName();
        // debug builds carry a suffix after "_" that is cut off
        if (ver.contains("_debug")) {
            // Cuts at the first underscore, not at "_debug": "5.1_rc_debug" becomes "5.1". A name
            // containing "_debug" always has an underscore, so indexOf never returns -1 here.
            ver = ver.substring(0, ver.indexOf("_"));
        }
        // Integer division drops the milliseconds, so 12999 ms becomes 12.
        this.time = System.currentTimeMillis() / 1000;
        this.device = "ANDROID";
        this.payType = OrangeConfig.getPayType();
        language = ChildConfig.getInstance().getPrefString("yk_child_share_language", "");
        terminal = ServiceManager.getService(ITerminal.class).getTerminal();
    }

    public SystemInfo() {
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22383")) {
            return (String) ipChange.ipc$dispatch("22383", new Object[]{this});
        }
        // Key set must stay in step with toJSONObject, so a field added to one belongs in the
        // other. Screen values come from the application at call time and so follow the current
        // display, not the constructor snapshot; the map is rendered by
        // StringUtils2.convertMapToDataStr.
        HashMap<String, Object> systemInfo = new HashMap<>();
        systemInfo.put("appPackageKey", appPackageKey);
        systemInfo.put("brand", brand);
        systemInfo.put("btype", btype);
        systemInfo.put("utdid", utdid);
        systemInfo.put("guid", guid);
        systemInfo.put("idfa", idfa);
        systemInfo.put("network", network);
        systemInfo.put("operator", operator);
        systemInfo.put("os", os);
        systemInfo.put("osVer", osVer);
        systemInfo.put("ouid", ouid);
        systemInfo.put("pid", pid);
        systemInfo.put("resolution", resolution);
        systemInfo.put("scale", scale);
        systemInfo.put("ver", ver);
        systemInfo.put("security", security);
        systemInfo.put("time", time);
        systemInfo.put("imei", imei);
        systemInfo.put("device", device);
        systemInfo.put("payType", payType);
        systemInfo.put("language", language);
        systemInfo.put("terminal", terminal);

        // Short side is reported as width and long side as height, independent of the current
        // orientation.
        systemInfo.put("screenWidth", ScreenUtils.getShortSide(com.yc.foundation.util.AppInfo2.getApplication()));
        systemInfo.put("screenHeight", ScreenUtils.getLongSide(com.yc.foundation.util.AppInfo2.getApplication()));
        systemInfo.put("screenRatio", ScreenUtils.getAspectRatio(com.yc.foundation.util.AppInfo2.getApplication()));

        systemInfo.put("appKey", "APP_KEY_PLACEHOLDER");

        systemInfo.put("isLearn", OrangeConfig.isLearnModeOpen());

        return StringUtils2.convertMapToDataStr(systemInfo);
    }

    @Override
    public JSONObject toJSONObject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22378")) {
            return (JSONObject) ipChange.ipc$dispatch("22378", new Object[]{this});
        }
        // Same keys and values as toString, placed in a fastjson JSONObject.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appPackageKey", appPackageKey);
            jsonObject.put("brand", brand);
            jsonObject.put("btype", btype);
            jsonObject.put("utdid", utdid);
            jsonObject.put("guid", guid);
            jsonObject.put("idfa", idfa);
            jsonObject.put("network", network);
            jsonObject.put("operator", operator);
            jsonObject.put("os", os);
            jsonObject.put("osVer", osVer);
            jsonObject.put("ouid", ouid);
            jsonObject.put("pid", pid);
            jsonObject.put("resolution", resolution);
            jsonObject.put("scale", scale);
            jsonObject.put("ver", ver);
            jsonObject.put("security", security);
            jsonObject.put("time", time);
            jsonObject.put("imei", imei);
            jsonObject.put("device", device);
            jsonObject.put("payType", payType);
            jsonObject.put("language", language);
            jsonObject.put("terminal", terminal);
            jsonObject.put("screenWidth", ScreenUtils.getShortSide(com.yc.foundation.util.AppInfo2.getApplication()));
            jsonObject.put("screenHeight", ScreenUtils.getLongSide(com.yc.foundation.util.AppInfo2.getApplication()));
            jsonObject.put("screenRatio", ScreenUtils.getAspectRatio(com.yc.foundation.util.AppInfo2.getApplication()));
            jsonObject.put("appKey", "APP_KEY_PLACEHOLDER");
            jsonObject.put("isLearn", OrangeConfig.isLearnModeOpen());
        } catch (JSONException e) {
            // Any JSONException during the puts makes the whole result null rather than a partial
            // object, so callers must handle null.
            return null;
        }
        return jsonObject;
    }

}
