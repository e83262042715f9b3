/*
 * Posts a mobile registration. The constructor takes the number, the received code and the
 * password, and turns the password into its padded form once; getParams sends these with enc and
 * pc. The reply is parsed into LoginResult, the same shape the login beans use.
 */
package com.dalroria.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class MobileRegisterBean extends ChildNetBean {

    public MobileRegisterBean(String mobile, String code, String password) {
        this.mobile = mobile;
        this.code = code;
        // Same rule as password login: a length of 40 gives 40 % 32 = 8 and pc = 24; a null
        // password throws NullPointerException, so the bean is never built.
        pc = 32 - password.length() % 32;
        this.password = UserUtil.encryptPadded(pc, password);
    }

    @Override
    public String getSuffix() {
        return "/v2/user/register";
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
        params.add(new NameValuePair("mobile", mobile));
        params.add(new NameValuePair("code", code));
        params.add(new NameValuePair("password", password));
        params.add(new NameValuePair("enc", enc));
        params.add(new NameValuePair("pc", String.valueOf(pc)));
        return params;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        result = JSON.parseObject(json, LoginResult.class);
        if (result != null) {
        }
        return true;
    }

    @Override
    public String getCachePath() {
        return null;
    }

    private String mobile;
    private String code;
    private String password;
    private int pc;
    /**
     * Fixed at "1" and sent unchanged as the enc parameter.
     */
    private String enc = "1";
}
