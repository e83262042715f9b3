/*
 * Builds a POST request to "/v2/update/user/vv" carrying five caller-supplied strings as
 * parameters and parses the reply into a ReportFavorVideoResult, a list of vid, code and status
 * entries.
 */
package com.dalroria.android.watchreport.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class ReportFavorVideoBean extends ChildNetBean {

    String vids, showids, stream_types, counts, updated_ats;

    /**
     * Stores the values exactly as given; nothing here joins, splits, checks or defaults them, so
     * the caller must format them as the server expects.
     */
    public ReportFavorVideoBean(String vids, String showids, String stream_types,
                                String counts, String updated_ats) {
        this.vids = vids;
        this.showids = showids;
        this.stream_types = stream_types;
        this.counts = counts;
        this.updated_ats = updated_ats;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user.kids.youku.com";
    }

    @Override
    public String getSuffix() {
        return "/v2/update/user/vv";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        boolean success = false;
        if (!TextUtils.isEmpty(json)) {
            result = JSONObject.parseObject(json, ReportFavorVideoResult.class);
            success = true;
        }
        return success;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public List<NameValuePair> getParams() {
        // Fills the inherited sParams list through the base call, ignores its return value, and
        // appends the five fields under their own names, showids first.
        super.getParams();
        sParams.add(new NameValuePair("showids", showids));
        sParams.add(new NameValuePair("vids", vids));
        sParams.add(new NameValuePair("stream_types", stream_types));
        sParams.add(new NameValuePair("counts", counts));
        sParams.add(new NameValuePair("updated_ats", updated_ats));
        return sParams;
    }
}
