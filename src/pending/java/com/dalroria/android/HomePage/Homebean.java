/*
 * Request for the /v2/home data, typed to HomeResult. It parses the reply into result and names
 * its cache file.
 */
package com.dalroria.android.HomePage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalroria.android.netBeanLoader.ChildNetBean;

public class Homebean extends ChildNetBean<HomeResult> {
    public String getNoramlServerHost() {
        return "http://common.api.kids.example";
    }

    public String getTestServerHost() {
        return "http://testapi.kids.example";
    }

    public String getHttpMethod() {
        return "GET";
    }

    public String toJson() {
        return null;
    }

    /**
     * An empty body returns false. A body that fails to parse also returns false, leaving result
     * unchanged.
     */
    public boolean parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // fastjson maps the whole body onto HomeResult in one call.
            this.result = JSON.parseObject(json, HomeResult.class);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public String getSuffix() {
        return "/v2/home";
    }

    /**
     * "child_main" is the cache file name for the home reply. None of the other requests shown
     * here set one.
     */
    public String getCacheFileName() {
        return "child_main";
    }
}
