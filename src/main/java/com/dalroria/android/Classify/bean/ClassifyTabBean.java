/*
 * Builds the request for the category list and parses the reply into a ClassifyTabResult stored in
 * result. The request overrides no parameters, so it sends only those of the base class.
 */
package com.dalroria.android.Classify.bean;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalroria.android.netBeanLoader.ChildNetBean;

public class ClassifyTabBean extends ChildNetBean {
    public String getSuffix() {
        return "/v2/category";
    }

    public String getNoramlServerHost() {
        return "http://common.api.kids.example";
    }

    public String getTestServerHost() {
        return "http://testapi.kids.example";
    }

    public String toJson() {
        return null;
    }

    /**
     * Follows the same rule as the album request: empty input returns true with result untouched,
     * and only a parse exception gives false.
     */
    public boolean parseJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                this.result = JSON.parseObject(json, ClassifyTabResult.class);
            } catch (Exception e) {
                Log.e("", e.toString());
                return false;
            }
        }
        return true;
    }

    public String getCachePath() {
        return "GET";
    }

    public String getHttpMethod() {
        return "GET";
    }
}
