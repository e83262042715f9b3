/*
 * Describes a GET to the user API for the favourite IP info, with no parameters of its own beyond
 * the inherited ones; parseJson maps a non-empty reply onto FavorIpInfo.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalroria.android.netBeanLoader.ChildNetBean;

public class FavorInfoBean extends ChildNetBean {

    @Override
    public String getNoramlServerHost() {
        return "https://user-api.example";
    }

    @Override
    public String getSuffix() {
        return "/v2/get/baby/favor_ip/info";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                // A parse error is caught and printed, so malformed text yields false instead of
                // an exception.
                this.result = JSON.parseObject(result, FavorIpInfo.class);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
