/*
 * Describes a GET request that asks the user API whether the video with the given vid is in the
 * favourites. The host and suffix form the endpoint, and getParams adds vid as the only extra
 * query parameter. parseJson turns a non-empty reply into a CheckCollectdResult stored in the
 * inherited result field.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class CheckCollectdBean extends ChildNetBean {
    String vid;

    public CheckCollectdBean(String vid) {
        this.vid = vid;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user-api.example";
    }

    @Override
    public String getSuffix() {
        return "/v2/user/favor/check_status";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String result) {
        // A null or empty reply leaves result untouched and reports false.
        if (!TextUtils.isEmpty(result)) {
            this.result = JSONObject.parseObject(result, CheckCollectdResult.class);
            return true;
        }
        return false;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<NameValuePair> getParams() {
        // The base call runs first and its return value is ignored; vid is then appended to the
        // inherited sParams list, and that list is returned.
        super.getParams();
        sParams.add(new NameValuePair("vid", vid));
        return sParams;
    }

}
