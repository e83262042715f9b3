/*
 * Describes a POST to the user API that updates the watch history for one video. Either
 * constructor stores the values it is given. getParams appends vid, showid, createtime,
 * lastplaypoint and done to the list from the base call, and adds media_type only when it is set.
 * parseJson maps a non-empty reply onto HistoryAddBean and catches parse errors so that they give
 * false.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class HistoryAddPostBean extends ChildNetBean {

    private String vid;
    private String showid;
    private String createtime;
    private int lastplaypoint;
    private String lang;
    private String rate;
    private String done;
    private String media_type;

    /**
     * With this short constructor lastplaypoint stays 0 and done and media_type stay null, so the
     * request carries lastplaypoint=0, a null done and no media_type.
     */
    public HistoryAddPostBean(String vid, String showid, String createtime) {
        this.vid = vid;
        this.showid = showid;
        this.createtime = createtime;
    }

    public HistoryAddPostBean(String vid, String showid, String createtime, int lastplaypoint, String lang, String rate, String done, String media_type) {
        this.vid = vid;
        this.showid = showid;
        this.createtime = createtime;
        this.lastplaypoint = lastplaypoint;
        this.lang = lang;
        this.rate = rate;
        this.done = done;
        this.media_type = media_type;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user-api.example";
    }

    @Override
    public String getSuffix() {
        return "/v2/user/watch/history/update";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                this.result = JSON.parseObject(result, HistoryAddBean.class);
                return true;
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public List<NameValuePair> getParams() {
        // Here the list returned by the base call is used directly, rather than the sParams field
        // that the other beans append to.
        List<NameValuePair> params = super.getParams();
        params.add(new NameValuePair("vid", vid));
        params.add(new NameValuePair("showid", showid));
        params.add(new NameValuePair("createtime", createtime));
        // String.valueOf gives the decimal text, for example 125 becomes "125".
        params.add(new NameValuePair("lastplaypoint", String.valueOf(lastplaypoint)));
        params.add(new NameValuePair("done", done));
        if (!TextUtils.isEmpty(media_type)) {
            params.add(new NameValuePair("media_type", media_type));
        }
        return params;
    }
}
