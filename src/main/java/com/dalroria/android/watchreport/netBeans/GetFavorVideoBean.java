/*
 * Builds a GET request for the "/v2/get/user/vv" path on a fixed host, with no body and no
 * parameters of its own, and parses the reply into a GetFavorVideoResult kept in the inherited
 * result field.
 */
package com.dalroria.android.watchreport.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalroria.android.netBeanLoader.ChildNetBean;

public class GetFavorVideoBean extends ChildNetBean {

    @Override
    public String getNoramlServerHost() {
        return "https://user.kids.youku.com";
    }

    @Override
    public String getSuffix() {
        return "/v2/get/user/vv";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        boolean success = false;
        // Null or empty text reports failure and leaves result as it was.
        if (!TextUtils.isEmpty(json)) {

            result = JSONObject.parseObject(json, GetFavorVideoResult.class);
            success = true;
        }
        return success;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
