/*
 * Posts an openid login to the v2_1 openid path. Callers fill appid, openid and the optional token
 * fields through the setters on the shared instance, getParams builds the form, and the reply is
 * parsed into a LoginResult.
 */
package com.dalroria.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class ThirdLoginBean extends ChildNetBean {

    private String openid;
    private String appId;
    private String accessToken;
    private String expireIn;
    /**
     * One instance for the whole process, lazily made in getInstance under the class lock.
     */
    private static ThirdLoginBean thirdLoginBean;

    public synchronized static ThirdLoginBean getInstance() {
        if (thirdLoginBean == null) {
            thirdLoginBean = new ThirdLoginBean();
        }
        return thirdLoginBean;
    }

    @Override
    public String getSuffix() {
        return "/v2_1/user/openid_login";
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user.kids.youku.com";
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> params = super.getParams();
        // appid and openid are always sent, even when null.
        params.add(new NameValuePair("appid", appId));
        params.add(new NameValuePair("openid", openid));
        // Token and expiry are added only when non-empty; because the instance is shared, values
        // from an earlier call are sent again unless a caller clears them with null or an empty
        // string.
        if (!TextUtils.isEmpty(accessToken)) {
            params.add(new NameValuePair("access_token", accessToken));
        }
        if (!TextUtils.isEmpty(expireIn)) {
            params.add(new NameValuePair("expire_in", expireIn));
        }
        return params;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // Empty or null text returns false; anything else returns true.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        result = JSON.parseObject(json, LoginResult.class);
        return true;
    }

    @Override
    public String getCachePath() {
        return null;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireIn(String expireIn) {
        this.expireIn = expireIn;
    }
}
