/*
 * Describes one page of the activity list request: a GET with pg set to the given page and pz
 * fixed at 20. parseJson maps the body into a ManageActiveResult stored on the inherited result.
 */
package com.dalroria.android.Management;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class ManageActiveBean extends ChildNetBean {
    private String page;
    private String pageSize = "20";

    public ManageActiveBean(String page) {
        this.page = page;
    }

    @Override
    public String getSuffix() {
        return "/v2/notification/list";
    }

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.youku.com";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> formparams = super.getParams();
        formparams.add(new NameValuePair("pz", pageSize));
        formparams.add(new NameValuePair("pg", page));
        return formparams;
    }

    @Override
    public String getCacheFileName() {
        // Each page caches to its own file, so page "2" reads and writes /child_manage_active2 and
        // pages do not overwrite each other.
        return "/child_manage_active" + page;
    }

    @Override
    public boolean parseJson(String json) {
        // An empty body is reported as a failed parse.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            result = JSON.parseObject(json, ManageActiveResult.class);
        } catch (Exception e) {

        }
        return true;
    }
}
