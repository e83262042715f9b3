/*
 * Extends the shared request SystemInfo with the app package key, a device id, child profile
 * values, push-permission state, oaid and ad parameters. toString fills the inherited sysinfo map
 * and turns it into a data string through DataStrConverter. toJSONObject builds a separate JSON
 * object from a fixed subset of fields. Construction starts the oaid load so that a later toString
 * can find it cached.
 */
package com.youku.phone.cmsbase.dto;

import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice.provider.youku.ad.YoukuAdProviderProxy;
import com.youku.phone.convert.DataStrConverter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SystemInfo extends com.youku.mtop.common.SystemInfo implements Serializable {

    private static final String TAG = "SystemInfo";
    public String appPackageKey;
    /**
     * Cached per instance by getImei; null means not yet fetched.
     */
    private String imei = null;

    public SystemInfo() {
        // Falls back to the fixed package name when no app context is available.
        if (AppInfoProvider2.getAppContext() != null) {
            appPackageKey = AppInfoProvider2.getPackageName();
        } else {
            appPackageKey = "com.youku.phone";
        }
        // Started here so the value has a chance to be cached before the first toString.
        SystemOaidCache.initOaid();
    }

    @Override
    public String toString() {
        // The parent's string is discarded; the returned text comes only from sysinfo after the
        // keys below are added.
        super.toString();
        sysinfo.put("appPackageKey", appPackageKey);
        sysinfo.put("imei", getImei());
        sysinfo.put("childAgeMonth", childAgeMonth);
        sysinfo.put("childGender", childGender);
        sysinfo.put("pushEnabled", getPushEnabled()); //是否开启推送开关
        // Adds oaid only if it is already loaded; otherwise it triggers a load, and this string
        // lacks oaid.
        SystemOaidCache.putOaid(sysinfo);
        // Runs last, so aid and mac from the ad provider replace any same-named entries already in
        // sysinfo.
        addAdParams(sysinfo);  //把广告的mac/aid参数放到sysinfo中
        return DataStrConverter.convertMapToDataStr(sysinfo);
    }

    /**
     * Builds a JSON copy of device fields; childAgeMonth, childGender, push state, oaid and ad
     * params are not included. Returns null if any put throws.
     */
    public JSONObject toJSONObject() {
        try {
            JSONObject json = new JSONObject();
            json.put("appPackageKey", this.appPackageKey);
            json.put("brand", this.brand);
            json.put("btype", this.btype);
            json.put("deviceId", this.deviceId);
            json.put("guid", this.guid);
            json.put("idfa", this.idfa);
            json.put("imei", getImei());
            json.put("network", this.network);
            json.put("operator", this.operator);
            json.put("os", this.os);
            json.put("osVer", this.osVer);
            json.put("ouid", this.ouid);
            json.put("pid", this.pid);
            json.put("resolution", this.resolution);
            json.put("scale", this.scale);
            json.put("ver", this.ver);
            json.put("security", this.security);
            json.put("time", this.time);
            return json;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Fetches on the first call and then reuses the stored value; an exception or a null result is
     * stored as the empty string, which is non-null and so is not fetched again.
     */
    private String getImei() {
        if (imei == null) {
            try {
                imei = DeviceInfoProvider.getImei();
            } catch (Throwable e) {
                //外部调用出现异常,忽略对应的值
                imei = "";
            }
            if (imei == null) {
                imei = "";
            }
        }
        return imei;
    }

    /**
     * 是否开启推送开关
     */
    private boolean getPushEnabled() {
        // Stays false when there is no app context or the check throws; it is read fresh on every
        // toString.
        boolean enabled = false;
        try {
            if (AppInfoProvider2.getAppContext() != null) {
                NotificationManagerCompat notification = NotificationManagerCompat.from(AppInfoProvider2.getAppContext());
                enabled = notification.areNotificationsEnabled();
            }
        } catch (Exception e) {
            Log.e(TAG, "getPushEnabled Exception");
        }

        return enabled;
    }

    /**
     * 添加广告相关参数
     */
    private void addAdParams(HashMap<String, Object> sysinfo) {
        try {
            // Only keys actually present are copied, so a missing aid or mac leaves that entry of
            // sysinfo unchanged.
            Map vbParams = YoukuAdProviderProxy.getVbRequestParams();
            if (vbParams != null && sysinfo != null) {
                if (vbParams.containsKey("aid")) {
                    sysinfo.put("aid", vbParams.get("aid"));
                }
                if (vbParams.containsKey("mac")) {
                    sysinfo.put("mac", vbParams.get("mac"));
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "addAdParams Exception");
        }
    }

    /**
     * Static, so shared by every instance; -1 is written into sysinfo until something assigns
     * another value.
     */
    public static Integer childGender = -1;
    public static Integer childAgeMonth = -1;
}
