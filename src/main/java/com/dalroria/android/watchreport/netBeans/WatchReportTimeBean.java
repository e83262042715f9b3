/*
 * Builds a GET request to "/v2_1/get/user/watch/totaltime" with a date, an integer and a second
 * date as parameters, parses the reply into a WatchReportTimeResult, and names its own cache file.
 */
package com.dalroria.android.watchreport.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class WatchReportTimeBean extends ChildNetBean {

    String date;
    int last_data;
    String last_data_date;

    public WatchReportTimeBean(String date, int last_data, String last_data_date) {
        this.date = date;
        this.last_data = last_data;
        this.last_data_date = last_data_date;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user.kids.youku.com";
    }

    @Override
    public String getSuffix() {
        return "/v2_1/get/user/watch/totaltime";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        boolean success = false;
        if (!TextUtils.isEmpty(json)) {

            result = JSON.parseObject(json, WatchReportTimeResult.class);
            success = true;
        }
        return success;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<NameValuePair> getParams() {
        super.getParams();
        sParams.add(new NameValuePair("date", date));
        // The integer is sent as text by string concatenation, so 7 becomes "7" and 0 becomes "0".
        sParams.add(new NameValuePair("last_data", last_data + ""));
        sParams.add(new NameValuePair("last_data_date", last_data_date));
        return sParams;
    }

    @Override
    public String getCacheFileName() {
        return "watch_report_time";
    }
}
