/*
 * Extends the device info holder with a map of extra fields and renders the extras and the
 * inherited fields together into the string format that MtopDataConverter produces, which is used
 * as the system_info request parameter.
 */
package com.youku.arch.preload.mtopfactory;

import com.youku.mtop.util.MtopDataConverter;
import com.youku.mtop.common.SystemInfo;

import java.util.HashMap;

public class SystemInfoParams extends SystemInfo {
    /**
     * Holds entries added through putSysInfo; toString also writes the inherited fields into this
     * same map.
     */
    HashMap<String, Object> sysinfo = new HashMap<>();

    /**
     * 传入sysinfo字段
     */
    public void putSysInfo(String key, String value) {
        sysinfo.put(key, value);
    }

    @Override
    public String toString() {
        // The inherited fields are written after the extras, so an extra named, for example, "os"
        // is overwritten, and each call rewrites the same keys with their current values.
        sysinfo.put("appPackageId", appPackageId);
        sysinfo.put("brand", brand);
        sysinfo.put("btype", btype);
        sysinfo.put("deviceId", deviceId);
        sysinfo.put("guid", guid);
        sysinfo.put("idfa", idfa);
        sysinfo.put("network", network);
        sysinfo.put("operator", operator);
        sysinfo.put("os", os);
        sysinfo.put("osVer", osVer);
        sysinfo.put("ouid", ouid);
        sysinfo.put("pid", pid);
        sysinfo.put("resolution", resolution);
        sysinfo.put("scale", scale);
        sysinfo.put("ver", ver);
        sysinfo.put("security", security);
        sysinfo.put("time", time);
        return MtopDataConverter.convertMapToDataStr(sysinfo);
    }
}
