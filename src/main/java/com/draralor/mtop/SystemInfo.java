/*
 * Captures device, app and network values when it is constructed and serializes them as a JSON
 * string through toString. The Context constructor reads the static Device fields, the utdid,
 * Profile values and the app version name. The no-argument constructor leaves every field null for
 * callers to fill.
 */
package com.draralor.mtop;

import android.content.Context;

import com.draralor.image.Utils;
import com.draralor.utils.Profile;
import com.draralor.utils.Util;
import com.ta.utdid2.device.UTDevice;
import com.youku.analytics.data.Device;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SystemInfo implements Serializable {

    public String appPackageKey;
    public String network;
    public String operator;
    public String brand;
    public String btype;
    public String utdid;
    public String guid;
    public String scale;
    public String ouid;
    public String os;
    public String osVer;
    public String pid;
    public String resolution;
    public String ver;
    public String device;
    public String security;

    public String imei;
    public String idfa;
    public Long time;

    public SystemInfo(Context context) {
        appPackageKey = context.getPackageName();
        brand = Device.brand;
        btype = Device.btype;
        utdid = UTDevice.getUtdid(context);
        guid = Device.guid;
        network = Device.network;
        operator = Device.operator;
        os = Device.os;
        osVer = Device.osVer;
        ouid = "";
        imei = Device.imei;
        pid = Profile.getPid();
        // The larger screen side comes first, so a 1080×1920 portrait screen and its landscape
        // form both give "1920*1080".
        resolution = Math.max(Device.screenHeight, Device.screenWidth) + "*" + Math.min(Device.screenHeight, Device.screenWidth);
        ver = Util.getVersionName(context);
        // Cuts at the first underscore, so "5.1.0_debug" becomes "5.1.0".
        if(ver.contains("_debug")){
            ver = ver.substring(0,ver.indexOf("_"));
        }
        // Seconds since the epoch, shifted by Profile.timeOffset.
        time = System.currentTimeMillis() / 1000 + Profile.timeOffset;
        device = "ANDROID";
    }

    public SystemInfo() {
    }

    @Override
    public String toString() {
        // The Context constructor never sets scale, security or idfa, so they go out as whatever a
        // caller assigned; the HashMap gives no fixed key order.
        Map<String, Object> ms = new HashMap<String, Object>();
        ms.put("appPackageKey", appPackageKey);
        ms.put("brand", brand);
        ms.put("btype", btype);
        ms.put("utdid", utdid);
        ms.put("guid", guid);
        ms.put("idfa", idfa);
        ms.put("network", network);
        ms.put("operator", operator);
        ms.put("os", os);
        ms.put("osVer", osVer);
        ms.put("ouid", ouid);
        ms.put("pid", pid);
        ms.put("resolution", resolution);
        ms.put("scale", scale);
        ms.put("ver", ver);
        ms.put("security", security);
        ms.put("time",time);
        ms.put("imei",imei);
        ms.put("device", device);
        return Utils.toJsonString(ms);
    }
}
