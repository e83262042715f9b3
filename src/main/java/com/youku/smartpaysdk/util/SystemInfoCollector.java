/*
 * Builds a flat string map that describes the device, network, app version and client identity.
 * Steps that may throw are wrapped one by one, so their key is still written with an empty value.
 * An outer catch returns whatever entries were collected before any other failure. Keys taken from
 * ClientInfo are only added when its instance is non-null.
 */
package com.youku.smartpaysdk.util;

import android.content.Context;
import android.os.Build;

import com.ut.device.UTDevice;
import com.youku.smartpaysdk.app.AppContextHolder;
import com.youku.smartpaysdk.config.ClientInfo;
import com.youku.smartpaysdk.netinfo.NetworkInfo2;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class SystemInfoCollector {
    public static Map<String, String> collectSystemInfo() {
        Map<String, String> map = new HashMap();

        try {
            ClientInfo clientInfo = ClientInfo.getInstance();
            map.put("brand", Build.BRAND);

            map.put("btype", Build.MODEL);

            Context context = AppContextHolder.getApplicationContext();

            String utdid = "";
            // The finally block writes utdid even when the lookup throws, leaving it empty in that
            // case.
            try {
                utdid = UTDevice.getUtdid(context);
            } catch (Exception exception) {
                LogUtils2.errorWithException("BaseInfoSubmitConfigMtop.getSystemInfoParams.utdid.fail", exception);
            } finally {
                map.put("utdid", utdid);
            }

            if (clientInfo != null) {
                map.put("guid", clientInfo.getGuid());
            }

            // imei, resolution and scale are always sent as empty strings.
            map.put("imei", "");
            map.put("network", NetworkInfo2.getNetworkType(context));

            String operator = "";
            try {
                // The operator text from NetworkInfo2 is URL-decoded as UTF-8; on failure the key
                // gets an empty value.
                operator = URLDecoder.decode(NetworkInfo2.getOperator(context), "UTF-8");
            } catch (Exception exception) {
                LogUtils2.errorWithException("BaseInfoSubmitConfigMtop.getSystemInfoParams.operator.fail", exception);
            } finally {
                map.put("operator", operator);
            }

            map.put("os", "Android");
            map.put("osVer", Build.VERSION.RELEASE);
            map.put("resolution", "");
            map.put("scale", "");
            map.put("ver", AppContextHolder.getVersionName());

            if (clientInfo != null) {
                map.put("userId", clientInfo.getYtid());
            }

            String ua = "";

            // The finally block first writes an empty userAgent. The put after this block then
            // replaces it with the channel ID, or with an empty string if clientInfo is null or
            // the lookup threw.
            if (clientInfo != null) {
                try {
                    ua = clientInfo.getChannelId();
                } catch (Exception exception) {
                    LogUtils2.errorWithException("BaseInfoSubmitConfigMtop.getSystemInfoParams.userAgent.fail", exception);
                } finally {
                    map.put("userAgent", "");
                }
            }

            map.put("userAgent", ua);
        } catch (Exception exception) {
            LogUtils2.errorWithException("BaseInfoSubmitConfigMtop.getSystemInfoParams.fail", exception);
        }
        return map;
    }
}
