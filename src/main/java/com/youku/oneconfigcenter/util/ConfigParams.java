/*
 * Builds the parameter map for configuration requests and serializes string maps to JSON.
 * buildParams fills a shared map once with device and app values. On every call it then overwrites
 * the per-request entries: version, user, login, VIP status, time and the ext JSON. The ext JSON
 * merges extra info from Occ with six device and app keys. toJson turns a string map into JSON
 * object text, dropping entries whose key or value is null.
 */
package com.youku.oneconfigcenter.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.youku.oneconfigcenter.occ.Occ;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ConfigParams {
    /**
     * Created on the first buildParams call and reused after that. Each call changes and returns
     * this same instance, so a map returned earlier sees later changes.
     */
    private static HashMap<String, String> commonParams;

    /**
     * @param params ext 参数，为空时使用默认扩展信息
     * @return 请求的参数
     */
    public static HashMap<String, String> buildParams(String params) {
        if (commonParams == null) {
            commonParams = createBaseParams();
        }

        // An empty current version is sent as "aps" under both apsVer and apsVersion.
        String version = Occ.getInstance().getCurrentVersion();
        if (TextUtils.isEmpty(version)) {
            version = "aps";
        }
        commonParams.put("apsVer", version);
        commonParams.put("apsVersion", version);
        commonParams.put("userId", AppInfo2.getUserId());
        // Flags are sent as "1" for true and "-1" for false.
        commonParams.put("isLogin", AppInfo2.isLogin() ? "1" : "-1");
        commonParams.put("isVip", AppInfo2.isVip() ? "1" : "-1");
        commonParams.put("currentTimeMillis", String.valueOf(System.currentTimeMillis()));
        // A null or empty argument makes ext the default extra info JSON; any other text is used
        // as is.
        if (TextUtils.isEmpty(params)) {
            commonParams.put("ext", buildExtInfo());
        } else
            commonParams.put("ext", params);
        if (AppInfo2.isDebuggable()) {
            Log.e("OneConfig", "请求参数 " + commonParams.toString());
        }
        return commonParams;
    }

    private static String ccode;

    /**
     * Values set here stay fixed for the process because the map is built only once; fields such
     * as vid and psid start empty.
     */
    private static HashMap<String, String> createBaseParams() {
        HashMap<String, String> params = new HashMap<>();

        params.put("appkey", AppInfo2.getAppKey());
        params.put("vid", "");        
        params.put("showId", "");      
        params.put("ccode", ccode);
        params.put("clientIp", "");
        params.put("deviceId", AppInfo2.getUtdid());
        params.put("psid", "");        
        // "1" on Wi-Fi and "0" otherwise.
        params.put("network", AppInfo2.isWifi() ? "1" : "0");
        params.put("osVer", AppInfo2.getOSVersion());
        params.put("osType", "1");
        params.put("appVer", AppInfo2.getVersionName());
        // Encoded so the value is URL-safe; for example, a space turns into "+".
        params.put("deviceType", urlEncode(AppInfo2.getMachineType()));
        params.put("areaCode", "0");   
        params.put("appState", "0");   
        params.put("chipset", getChipset(AppContextHolder.getApplicationContext()));
        // A null value makes toJson leave namespaceList out until a caller puts a value.
        params.put("namespaceList", null);
        return params;
    }

    /**
     * Walks the entries and appends each one as "key":"value" plus a trailing comma, quoting
     * through fastjson, then drops the last comma. Entries with a null key or value, or whose
     * serialization throws, are skipped. A null or empty map gives "{}", and {a=1, b=null} gives
     * {"a":"1"}.
     */
    public static String toJson(Map<String, String> params) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        if (params != null && !params.isEmpty()) {
            Set<Entry<String, String>> sets = params.entrySet();
            Iterator<Entry<String, String>> it = sets.iterator();
            while (it.hasNext()) {

                Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }

                try {
                    stringBuilder.append(JSON.toJSONString(key));
                    stringBuilder.append(":");
                    stringBuilder.append(JSON.toJSONString(value));
                    stringBuilder.append(",");
                } catch (Exception e) {

                }
            }
            // A length above 1 means at least one pair and its comma were appended after the
            // opening brace.
            if (stringBuilder.length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

        }

        stringBuilder.append("}");

        String params2 = stringBuilder.toString();

        if (AppInfo2.isDebuggable()) {
            Log.d("OneConfig", "params:" + params2);
        }

        return params2;
    }

    /**
     * 额外参数
     * 默认添加 pid guid resolution scale brand appPackage 6个键
     *
     * @return json
     */
    private static String buildExtInfo() {
        // Puts go into the map returned by Occ, and the six default keys overwrite any entries it
        // holds under the same names.
        Map<String, String> extraMap = Occ.getInstance().getRequestExtraInfo();
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("appPackage", AppInfo2.getPackageName());
        extraMap.put("brand", AppInfo2.getBrand());
        extraMap.put("guid", AppInfo2.getGUID());
        extraMap.put("pid", AppInfo2.getPid());
        extraMap.put("resolution", AppInfo2.getResolution());
        extraMap.put("scale", AppInfo2.getScale());

        if (!extraMap.isEmpty()) {
            return JSON.toJSONString(extraMap);
        }
        return "";
    }

    /**
     * Null or empty input, or a failed encoding, yields an empty string.
     */
    private static String urlEncode(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }

        try {
            s = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException | NullPointerException e) {
            return "";
        }
        return s;
    }

    private static String chipset = "";

    /**
     * Only a non-empty result is cached, so a failed lookup is tried again on the next call.
     */
    private static String getChipset(Context context) {
        if (!TextUtils.isEmpty(chipset)) {
            return chipset;
        }
        chipset = getSystemProperty(context, "ro.board.platform");
        return chipset;
    }


    /**
     * Calls the hidden android.os.SystemProperties.get through reflection. Any reflection failure
     * is printed and yields an empty string.
     */
    private static String getSystemProperty(Context context, String key) {

        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Method m = cl.getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            return (String) m.invoke(cl, key);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }

}
