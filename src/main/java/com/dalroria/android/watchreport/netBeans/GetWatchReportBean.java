/*
 * Builds a GET request for the "/v2/get/user/watch/totaltime" path, adds two fixed query values to
 * the base parameters, and parses the reply into a GetWatchReportResult stored in the inherited
 * result field.
 */
package com.dalroria.android.watchreport.netBeans;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class GetWatchReportBean extends ChildNetBean {
    @Override
    public String getNoramlServerHost() {
        return "https://user.kids.youku.com";
    }

    @Override
    public String getSuffix() {
        return "/v2/get/user/watch/totaltime";
    }

    @Override
    public List<NameValuePair> getParams() {
        // The base call is made only to fill the inherited sParams list; its return value is
        // dropped and "ip_id" and "category", both "4", are appended.
        super.getParams();
        sParams.add(new NameValuePair("ip_id", "4"));
        sParams.add(new NameValuePair("category", "4"));
        return sParams;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        boolean success = false;
        if (!json.isEmpty()) {

            result = JSON.parseObject(json, GetWatchReportResult.class);
            success = true;
        }
        return success;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
