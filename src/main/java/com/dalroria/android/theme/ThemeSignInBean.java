/*
 * Describes a POST request that records a sign-in, always sending sign=1 and sending theme_id only
 * for a nonzero id. The no-argument constructor leaves the id at 0, so that form sends no
 * theme_id. The response is parsed into a ThemeSignResult stored in the inherited result field.
 */
package com.dalroria.android.theme;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.draralor.utils.Logger;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

/**
 * 签到相关
 */
public class ThemeSignInBean extends ChildNetBean {
    private int mThemeId;

    public ThemeSignInBean(int themeId) {
        mThemeId = themeId;
    }

    public ThemeSignInBean() {

    }

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.youku.com";
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String content) {
        boolean success = false;
        String simpleName = ThemeSignInBean.class.getSimpleName();
        if (TextUtils.isEmpty(content)) {
            Logger.log("ThemeDebug", simpleName + ", json is empty.");
        } else {
            // Success is set before parsing and reset in the catch, giving the same outcomes as
            // ThemeLockStatusBean: false only for empty content or a thrown parse error.
            success = true;
            Logger.log("ThemeDebug", "json =  " + content);
            try {
                result = JSON.parseObject(content, ThemeSignResult.class);
            } catch (Exception e) {
                success = false;
                // The exception's own text is appended to the log line, but not its stack trace.
                Logger.log("ThemeDebug", simpleName + ", json parse failed: " + e);
            }
        }

        return success;
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> params = super.getParams();
        params.add(new NameValuePair("sign", "1"));
        // Zero means no theme was given, which is always the case after the no-argument
        // constructor.
        if (mThemeId != 0) {
            params.add(new NameValuePair("theme_id", String.valueOf(mThemeId)));
        }
        return params;
    }

    @Override
    public String getSuffix() {
        return "/v2/update/sign/theme_id";
    }

    @Override
    public String getCacheFileName() {
        return "/theme/theme_sign_in.json";
    }
}
