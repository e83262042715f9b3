/*
 * Describes a GET request for feature information by id and parses its JSON reply into a
 * FeatureResult. Host, suffix, method and parameters together describe the request. parseJson
 * stores the parsed reply in the inherited result field.
 */
package com.dalroria.android.Feature.netBean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.draralor.utils.Logger;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class FeatureNetBean extends ChildNetBean {
    private String featureId;

    public FeatureNetBean(String id) {
        this.featureId = id;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.example";
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public String getSuffix() {
        return "/v2/feature/info";
    }

    @Override
    public List<NameValuePair> getParams() {
        // Appends to the inherited parameter list, so that list must accept additions.
        List<NameValuePair> params = super.getParams();
        // A null or empty id is sent as the literal None and is also written back to featureId.
        if (TextUtils.isEmpty(featureId)) featureId = "None";
        params.add(new NameValuePair("feature_id",featureId));
        return params;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // Null or empty input returns false, and so does any parse exception. On failure, result
        // keeps its previous value because the assignment never happens.
        if (!TextUtils.isEmpty(json)) {
            try {
                result = JSON.parseObject(json, FeatureResult.class);
                return true;
            } catch (Exception e) {
                Logger.c("chao","parse Json");
                return false;
            }
        }
        return false;
    }

    @Override
    public String getCacheFileName() {
        return "/child_feature";
    }
}
