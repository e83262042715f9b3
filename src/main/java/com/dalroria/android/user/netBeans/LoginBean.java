/*
 * Builds the password login request on one shared bean. A caller stores the account and password
 * through setLonginInfo, then the inherited loader reads the suffix, host, method and getParams to
 * send a POST form. It hands the reply text to parseJson, which fills the inherited result with a
 * LoginResult.
 */
package com.dalroria.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.draralor.utils.Logger;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class LoginBean extends ChildNetBean {
    public final static String TAG = LoginBean.class.getSimpleName();

    private String userId;

    private String password;

    /**
     * Stays -1 until setLonginInfo runs, so a request built before that sends pc=-1 along with
     * null uname and pwd.
     */
    private int pc = -1;
    private String enc = "1";

    private static LoginBean mLoginBean;

    /**
     * Lazily makes one instance shared by every caller, and the lock keeps two threads from each
     * creating one; the fields are shared too, so each setLonginInfo replaces the last account.
     */
    public synchronized static LoginBean getInstance() {
        if (mLoginBean == null) {
            mLoginBean = new LoginBean();
        }
        return mLoginBean;
    }

    @Override
    public String getSuffix() {
        return "/v2/user/login";
    }

    public void setLonginInfo(String userId, String password) {
        this.userId = userId;
        // Always 1 to 32: a 10-character password gives 32 - 10 = 22, and a 32-character one gives
        // 32 - 0 = 32; a null password throws here.
        pc = 32 - password.length() % 32;
        this.password = UserUtil.encryptPadded(pc, password);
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
        params.add(new NameValuePair("uname", userId));
        params.add(new NameValuePair("pwd", password));
        params.add(new NameValuePair("pc", String.valueOf(pc)));
        params.add(new NameValuePair("enc", enc));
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
        Logger.b(TAG, json);
        result = JSON.parseObject(json, LoginResult.class);
        return true;
    }

    @Override
    public String getCachePath() {
        return null;
    }

    @Override
    public boolean saveCookie() {
        return true;
    }
}
