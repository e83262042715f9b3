/*
 * Describes a GET request for the sign/lock state of a single theme. The theme id given to the
 * constructor is appended as the theme_id parameter. The response is parsed into a
 * ThemeSignResult, the same type ThemeSignInBean uses, and stored in the inherited result field.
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
public class ThemeLockStatusBean extends ChildNetBean {
    /**
     * Set once in the constructor and always sent as theme_id; unlike ThemeSignInBean, a zero id
     * is still sent.
     */
    private int mThemeId;

    public ThemeLockStatusBean(int themeId) {
        mThemeId = themeId;
    }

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
        String simpleName = ThemeLockStatusBean.class.getSimpleName();
        // Empty content and parse errors both return false, and each logs one line prefixed with
        // the class name but no stack trace.
        if (TextUtils.isEmpty(content)) {
            Logger.log("ThemeDebug", simpleName + ", json is empty.");
        } else {
            Logger.log("ThemeDebug", "json =  " + content);
            try {
                result = JSON.parseObject(content, ThemeSignResult.class);
                success = true;
            } catch (Exception e) {
                Logger.log("ThemeDebug", simpleName + ", json parse failed.");
            }
        }

        return success;
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> params = super.getParams();
        // The parent's list is extended in place, so theme_id follows whatever parameters the
        // parent already put in.
        params.add(new NameValuePair("theme_id", String.valueOf(mThemeId)));
        return params;
    }

    @Override
    public String getSuffix() {
        return "/v2/get/sign/theme_id";
    }

    @Override
    public String getCacheFileName() {
        return "/theme/get_sign_theme.json";
    }

}
