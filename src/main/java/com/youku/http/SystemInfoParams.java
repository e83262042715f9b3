/*
 * Copies device and app details from SystemInfo into public fields and renders them as a JSON
 * object string. convertMapToDataStr is the shared serializer, also used by AppConfigRequester for
 * the request body: it writes each entry with a non-null key and value, puts digit strings and
 * booleans out bare, and sends everything else through fastjson.
 */
package com.youku.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.mtop.common.SystemInfo;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

public class SystemInfoParams {

	public String appPackageKey;
	public String brand;
	public String btype;
	public String deviceId;
	public String guid;
	public String idfa;
	public String network;
	public String operator;
	public String os;
	public String osVer;
	/**
	 * ouid, childAgeMonth and childGender are not taken from SystemInfo and keep these defaults
	 * unless set after construction.
	 */
	public String ouid = "";
	public String pid;
	public String resolution;
	public String scale;
	public String ver;
	public String security;
	public Long time;
	public Integer childAgeMonth = -1;
	public Integer childGender = -1;

	public SystemInfoParams() {
		SystemInfo si = new SystemInfo();
		appPackageKey = si.appPackageId;
		brand = si.brand;
		btype = si.btype;
		deviceId = si.deviceId;
		guid = si.guid;
		idfa = si.idfa;
		network = si.network;
		operator = si.operator;
		os = si.os;
		osVer = si.osVer;
		pid = si.pid;
		resolution = si.resolution;
		scale = si.scale;
		ver = si.ver;
		security = si.security;
		time = si.time;
	}

	@Override
	public String toString() {
		// HashMap has no fixed iteration order, so the key order in the output is not stable.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appPackageKey", appPackageKey);
		map.put("brand", brand);
		map.put("btype", btype);
		map.put("deviceId", deviceId);
		map.put("guid", guid);
		map.put("idfa", idfa);
		map.put("network", network);
		map.put("operator", operator);
		map.put("os", os);
		map.put("osVer", osVer);
		map.put("ouid", ouid);
		map.put("pid", pid);
		map.put("resolution", resolution);
		map.put("scale", scale);
		map.put("ver", ver);
		map.put("security", security);
		map.put("time", time);
		map.put("childAgeMonth", childAgeMonth);
		map.put("childGender", childGender);

		return convertMapToDataStr(map);
	}

	public static String convertMapToDataStr(Map<String, Object> map) {
		StringBuilder dataStrBuilder = new StringBuilder(64);
		dataStrBuilder.append("{");
		if (map != null && !map.isEmpty()) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				String k = entry.getKey();
				Object v = entry.getValue();
				// Entries with a null key or value are skipped, so "time" disappears when
				// SystemInfo leaves it null.
				if (k != null && v != null) {
					try {
						dataStrBuilder.append(JSON.toJSONString(k));
						dataStrBuilder.append(":");
						if (TextUtils.isEmpty(v.toString())) {
							dataStrBuilder.append(JSON.toJSONString(v));
						} else if (TextUtils.isDigitsOnly(v.toString()) && !(v.toString().length() > 1 && v.toString().charAt(0) == '0')) {
							dataStrBuilder.append(v);
						} else if (Boolean.TRUE.equals(v)) {
							dataStrBuilder.append(true);
						} else if (Boolean.FALSE.equals(v)) {
							dataStrBuilder.append(false);
						} else {
							dataStrBuilder.append(JSON.toJSONString(v));
						}

						dataStrBuilder.append(",");
					} catch (Throwable e) {
						// A value that fails to serialize is logged and the loop goes on to the
						// next entry.
						TBSdkLog.e(
								"mtopsdk.ReflectUtil",
								new StringBuilder(64)
										.append("[converMapToDataStr] convert key=")
										.append(k).append(",value=").append(v)
										.append(" to dataStr error.").toString(), e);
					}
				}
			}
			int length = dataStrBuilder.length();
			// Drops the trailing comma; if every entry was skipped the builder holds only "{",
			// length 1, so nothing is removed and the result is "{}".
			if (length > 1) {
				dataStrBuilder.deleteCharAt(length - 1);
			}
		}
		dataStrBuilder.append("}");
		return dataStrBuilder.toString();
	}
}
