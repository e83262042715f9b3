/*
 * Requests a registration code for a mobile number. A caller sets mobile and tcode on the shared
 * instance, getParams posts both to the register-code path, and parseJson turns the reply into a
 * MobileCheckResult stored in the inherited result.
 */
package com.dalroria.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class MobileCheckBean extends ChildNetBean {

    /**
     * Public as well as behind setters, so either route changes the values the next request sends.
     */
    public String mobile;
    public String tcode;
    public static MobileCheckBean mMobileCheckBean;

    /**
     * One lazily created instance shared by all callers; values set for one number remain until
     * they are replaced.
     */
    public synchronized static MobileCheckBean getInstance() {
        if (mMobileCheckBean == null) {
            mMobileCheckBean = new MobileCheckBean();
        }
        return mMobileCheckBean;
    }

    @Override
    public String getSuffix() {
        return "/v2/user/mobile/register/code";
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
        params.add(new NameValuePair("tcode", tcode));
        return params;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // A null or empty reply returns false; any other text is parsed and reported as true.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        result = JSON.parseObject(json, MobileCheckResult.class);
        if (result != null) {
        }
        return true;
    }

    @Override
    public String getCachePath() {
        return null;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTcode() {
        return tcode;
    }

    public void setTcode(String tcode) {
        this.tcode = tcode;
    }
}
