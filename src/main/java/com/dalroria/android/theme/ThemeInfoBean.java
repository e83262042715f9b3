/*
 * Describes a GET request for the theme list, built from a fixed host plus the
 * "/v2/get/theme_info" suffix, with only the parent's parameters and no body. The response text
 * goes to parseJson, which uses fastjson to turn it into a ThemeInfoResult and stores it in the
 * inherited result field. Responses are cached under "/theme/theme.json".
 */
package com.dalroria.android.theme;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.draralor.utils.Logger;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

/**
 * Theme相关的NetBean
 */
public class ThemeInfoBean extends ChildNetBean {

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.youku.com";
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String content) {
        boolean success = false;
        Logger.log("ThemeDebug", "json =  " + content);
        // Null or empty content returns false at once, and result is left as it was.
        if (!TextUtils.isEmpty(content)) {
            try {
                result = JSON.parseObject(content, ThemeInfoResult.class);
                if (result == null) {
                    Logger.log("ThemeDebug", "result = null");
                } else {
                    Logger.log("ThemeDebug", result.toString());
                }
                // Success here means only that parsing did not throw, so a null result from
                // fastjson still returns true.
                success = true;
            } catch (Exception e) {
                Logger.log("ThemeDebug", "parse json threw a exception.");
                // On failure, each stack frame is logged on its own line and false is returned.
                StackTraceElement[] stackElements = e.getStackTrace();
                for (int i = 0; i < stackElements.length; i++) {
                    Logger.log("ThemeDebug", stackElements[i].toString());
                }
            }
        }

        return success;
    }


    @Override
    public List<NameValuePair> getParams() {
        // No extra parameters are added; the request sends exactly what the parent builds.
        List<NameValuePair> params = super.getParams();
        return params;
    }

    @Override
    public String getSuffix() {
        return "/v2/get/theme_info";
    }

    @Override
    public String getCacheFileName() {
        return "/theme/theme.json";
    }

}
