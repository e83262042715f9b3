package com.youku.player.util;

import android.content.Context;
import android.text.TextUtils;

import com.youku.core.config.UpsConfig;
import com.youku.core.context.AppContext;
import com.youku.middlewareservice.provider.ut.UtdidProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Values the player sends to its servers (app version, device id, device model) and the server
 * addresses a debug build may set by hand (loadLocalConfig). A null address keeps the default.
 */
public class PlayerSettings {
    /** The app's version name, read when the player first needs it. */
    public static String version;
    public static String mediaUrl;
    public static String drmToken;
    private static String sUpsUrl;

    static {
        try {
            version = AppContext.getVersionName();
        } catch (RuntimeException e) {
            version = null;
        }
    }

    /** Reads the UPS host set in the debug settings; an empty value keeps the default host. */
    public static void loadLocalConfig() {
        Context context = AppContext.getApplicationContext();
        String host = UpsConfig.getEggValue(context, UpsConfig.UPS_HOST_KEY);
        sUpsUrl = TextUtils.isEmpty(host) ? null : host;
    }

    public static String getUpsUrl() {
        return sUpsUrl;
    }

    public static String getUtdid() {
        return UtdidProvider.getUtdid();
    }

    /** UTF-8 URL encoding; null stays null. */
    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** A device value as a request parameter: trimmed and URL encoded, "" for null. */
    public static String formatParam(String value) {
        return value == null ? "" : encode(value.trim());
    }

    /** The device model without spaces, which the servers do not accept: "SM G960" gives "SM_G960". */
    public static String normalizeModel(String model) {
        return model == null ? "" : model.trim().replaceAll("\\s+", "_");
    }
}
