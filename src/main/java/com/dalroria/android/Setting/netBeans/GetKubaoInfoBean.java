/*
 * Describes a GET request to the common host whose response fills a GetKubaoInfoResult. parseJson
 * logs the raw body, then maps it with fastjson into the inherited result field. It returns false
 * for a null or empty body or when parsing throws, and in both cases result is not assigned.
 */
package com.dalroria.android.Setting.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.utils.Logger;
import com.dalroria.android.netBeanLoader.ChildNetBean;

public class GetKubaoInfoBean extends ChildNetBean {
    @Override
    public String getNoramlServerHost() {
        return "https://common.app.example";
    }

    @Override
    public boolean parseJson(String json) {
        boolean isSuc = true;
        if (TextUtils.isEmpty(json)) {
            isSuc = false;
            return isSuc;
        }
        try {
            Logger.log("GetKubaoInfoResult", "init json = " + json);
            result = JSON.parseObject(json, GetKubaoInfoResult.class);
        }catch (Exception e){
            e.printStackTrace();
            isSuc = false;
        }
        return isSuc;
    }

    @Override
    public String getSuffix(){
        return "/v2/get_xiaokubao_inf";
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
