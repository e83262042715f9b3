/*
 * Sends a GET to the login-check path with no added parameters and parses a non-empty reply into a
 * LoginCheckResult in the inherited result; unlike the login bean, each use needs a new instance
 * because it has no getInstance.
 */
package com.dalroria.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalroria.android.netBeanLoader.ChildNetBean;

public class LoginCheckBean extends ChildNetBean {


    public LoginCheckBean() {
    }

    @Override
    public String getSuffix() {
        return "/v2/user/login_check";
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user.kids.youku.com";
    }

    @Override

    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public boolean setCookie() {
        return true;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // Null or empty text returns false and leaves result untouched.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        result = JSON.parseObject(json, LoginCheckResult.class);
        return true;
    }

    @Override
    public boolean saveCookie() {
        return true;
    }
}
