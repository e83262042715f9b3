/*
 * GET request for advertising entries at one position; it sends a pos parameter and parses the
 * reply into AdvInfoResult.
 */
package com.dalroria.android.HomePage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

/*GET 获取广告信息*/
public class AdvInfoBean extends ChildNetBean<AdvInfoResult> {
    private String pos;

    public AdvInfoBean(String pos) {
        this.pos = pos;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.youku.com";
    }

    @Override
    public String getSuffix() {
        return "/v2/get/adv_info";
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // An empty, malformed or unparseable body reports failure.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            result = JSON.parseObject(json, AdvInfoResult.class);
        } catch (Exception e) {
            return false;
        }

        // Reports success only when parsing produced a result object.
        return result != null;
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> result = super.getParams();
        // Base parameters come first, followed by the position given to the constructor.
        result.add(new NameValuePair("pos", this.pos));
        return result;
    }
}
