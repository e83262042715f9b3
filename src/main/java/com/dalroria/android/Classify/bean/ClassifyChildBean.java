/*
 * Builds one paged request for the albums under a category tag, and parses the reply into a
 * ClassifyChildResult held in the inherited result field. The constructor fixes the tag and the
 * page. getParams sends them with the base parameters, and parseJson fills result once a body
 * arrives.
 */
package com.dalroria.android.Classify.bean;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class ClassifyChildBean extends ChildNetBean {
    /**
     * Sent as "pz" on every page request, whatever page is asked for.
     */
    private static final String PAGESIZE = "100";
    private String page = "1";
    private String videoId;

    public ClassifyChildBean(String videoId, String page) {
        this.videoId = videoId;
        this.page = page;
    }

    public String getSuffix() {
        return "/v2/category/album";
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
     * An empty body returns true and leaves result as it was. Only a parse exception returns
     * false.
     */
    public boolean parseJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                this.result = JSON.parseObject(json, ClassifyChildResult.class);
            } catch (Exception e) {
                Log.e("", e.toString());
                return false;
            }
        }
        return true;
    }

    public List<NameValuePair> getParams() {
        // Starts from the base class list and adds to it, so pz, pg and video_tag_id follow
        // whatever entries it already holds.
        List<NameValuePair> params = super.getParams();
        params.add(new NameValuePair("pz", PAGESIZE));
        params.add(new NameValuePair("pg", this.page));
        params.add(new NameValuePair("video_tag_id", this.videoId));
        return params;
    }

    public String getCachePath() {
        return "GET";
    }

    public String getHttpMethod() {
        return "GET";
    }
}
