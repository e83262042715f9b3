/*
 * Builds a paged request for the /v2/video/ip list and parses replies into a FriendsResult kept in
 * result.
 */
package com.dalroria.android.Friends;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class FriendsBean extends ChildNetBean {
    private final String PZ = "30";
    private String pg = "1";

    public FriendsBean(String pageNum) {
        this.pg = pageNum;
    }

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
     * An empty body returns false. Any non-empty body returns true.
     */
    public boolean parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            this.result = JSON.parseObject(json, FriendsResult.class);
        } catch (Exception e) {
        }
        return true;
    }

    public List<NameValuePair> getParams() {
        List<NameValuePair> params = super.getParams();
        params.add(new NameValuePair("pz", "30"));
        // pg carries the page string given to the constructor, and pz is sent as the literal "30".
        params.add(new NameValuePair("pg", this.pg));
        return params;
    }

    public String getCachePath() {
        return "GET";
    }

    public String getSuffix() {
        return "/v2/video/ip";
    }
}
