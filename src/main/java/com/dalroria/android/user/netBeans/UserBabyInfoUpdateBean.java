/*
 * Posts changes to the baby profile. The UserBabyInfoResult given to the constructor supplies the
 * fields, getParams sends only those that are non-empty plus a fresh upload_time, and the reply is
 * parsed into a UserBabyInfoUpdateResult.
 */
package com.dalroria.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class UserBabyInfoUpdateBean extends ChildNetBean {

    /**
     * Read when getParams runs, not at construction, so later edits by the caller reach the
     * request; a null value makes getParams throw.
     */
    private UserBabyInfoResult babyInfo;

    public UserBabyInfoUpdateBean(UserBabyInfoResult babyInfo) {
        this.babyInfo = babyInfo;
    }


    @Override
    public String getSuffix() {
        return "/v2/user/baby/info/update";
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
        if (!TextUtils.isEmpty(babyInfo.nick)) {
            params.add(new NameValuePair("nick", babyInfo.nick));
        }
        if (!TextUtils.isEmpty(babyInfo.gender)) {
            params.add(new NameValuePair("gender", babyInfo.gender));
        }
        if (!TextUtils.isEmpty(babyInfo.birth)) {
            // birth is held in milliseconds, the server expects seconds
            Long birth = Long.parseLong(babyInfo.birth) / 1000;
            // Integer division drops the remainder, so "1500000000999" becomes 1500000000; a
            // non-numeric birth throws NumberFormatException on the line above.
            params.add(new NameValuePair("birth", "" + birth));
        }
        if (!TextUtils.isEmpty(babyInfo.avatar)) {
            params.add(new NameValuePair("avatar", babyInfo.avatar));
        }
        // Always sent, as the current time in milliseconds, unlike birth.
        params.add(new NameValuePair("upload_time", "" + System.currentTimeMillis()));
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
        result = JSON.parseObject(json, UserBabyInfoUpdateResult.class);
        return true;
    }

    @Override
    public String getCachePath() {
        return null;
    }
}
