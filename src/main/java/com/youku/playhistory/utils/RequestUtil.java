/*
 * Builds the common device and app fields added to history requests and wraps two lookups from
 * optional libraries. addExtraInfo writes into the caller's JSONObject and returns that same
 * object, taking most values from DeviceUtil. getHwClass and getCCode catch NoClassDefFoundError
 * and set the public dependencyMissing flag when a library is absent at runtime.
 */
package com.youku.playhistory.utils;

import android.content.Context;
import android.os.Build;

import com.youku.phone.keycenter.AppKeys;
import com.youku.playerservice.axp.utils.AxpUtils;

import org.json.JSONObject;

public class RequestUtil
{

    /**
     * -1 means not computed; a failed lookup leaves it at -1, so the next call tries again.
     */
    private static int hwClassCache = -1;
    /**
     * Set to true by getHwClass or getCCode when a class is missing; nothing here resets it.
     */
    public static boolean dependencyMissing;

    private static String appKey = "YOUR_APP_KEY";

    public static JSONObject addExtraInfo(JSONObject jsonObject, Context context)
    {
        // One failing put skips every put after it, but the partly filled object is still
        // returned.
        try
        {
            jsonObject.put("appKey", appKey);
            jsonObject.put("timestamp", System.currentTimeMillis());

            jsonObject.put("brand", Build.MANUFACTURER);
            jsonObject.put("btype", Build.MODEL);
            // deviceId and utdid both carry the value from DeviceUtil.getUtdid.
            jsonObject.put("deviceId", DeviceUtil.getUtdid(context));
            jsonObject.put("network", DeviceUtil.getNetworkType(context));
            jsonObject.put("osName", "Android");
            jsonObject.put("osVersion", android.os.Build.VERSION.RELEASE);
            jsonObject.put("appVersion", DeviceUtil.getAppVersionName(context));
            jsonObject.put("utdid", DeviceUtil.getUtdid(context));
            jsonObject.put("deviceName", "Android");
            // hwClass here comes from DeviceUtil, not from getHwClass below.
            jsonObject.put("hwClass", DeviceUtil.getHwClassId(context));
        }
        catch (Exception e)
        {
            HistoryLog.logException(e);
        }
        return jsonObject;
    }

    public static int getHwClass()
    {
        if (-1 == hwClassCache)
        {
            try
            {
                hwClassCache = AxpUtils.getHwClass(null, null);
            }
            catch (NoClassDefFoundError e)
            {
                dependencyMissing = true;
            }
        }
        return hwClassCache;
    }

    public static String getCCode()
    {
        try
        {
            return AppKeys.getClientVersion();
        }
        catch (NoClassDefFoundError e)
        {
            dependencyMissing = true;
            // null tells the caller the client version is unavailable.
            return null;
        }
    }

}
