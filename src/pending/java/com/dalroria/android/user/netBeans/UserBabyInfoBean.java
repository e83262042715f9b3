/*
 * Fetches the baby profile with a GET to the baby-info path, adds no parameters, and parses a
 * non-empty reply into a UserBabyInfoResult held in the inherited result.
 */
package com.dalroria.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.draralor.utils.Logger;
import com.dalroria.android.User.Fragment.YTLoginFragment;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class UserBabyInfoBean extends ChildNetBean {

    public UserBabyInfoBean() {

    }

    @Override
    public String getSuffix() {
        return "/v2/user/baby/info";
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
    public List<NameValuePair> getParams() {
        return super.getParams();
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
        // Returns false for null or empty text, leaving result as it was.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // Logs the raw reply under the login fragment's tag rather than a tag of its own, so these
        // lines appear alongside that fragment's log.
        Logger.b(YTLoginFragment.TAG, json);
        result = JSON.parseObject(json, UserBabyInfoResult.class);
        return true;
    }

    @Override
    public String getCachePath() {
        return null;
    }

}
