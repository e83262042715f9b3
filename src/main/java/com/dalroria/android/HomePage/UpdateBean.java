/*
 * Describes the GET request to the upgrade endpoint on the common host and parses its JSON reply
 * into UpdateResult with fastjson.
 */
package com.dalroria.android.HomePage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalroria.android.netBeanLoader.ChildNetBean;

public class UpdateBean extends ChildNetBean<UpdateResult> {

    @Override
    public boolean parseJson(String jsonStr) {
        // Only null or empty input returns false; ret is set before parsing, so a parse exception
        // is swallowed and true is still returned with result left as it was.
        boolean ret = false;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                ret = true;
                result = JSON.parseObject(jsonStr, UpdateResult.class);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.example";
    }

    @Override
    public String getSuffix() {
        return "/v2/app/upgrade";
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
