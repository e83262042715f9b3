/*
 * Describes a paged GET request to the watch history service. The host and suffix give the
 * address, and getParams adds page and size to the parent's parameters. parseJson stores a parsed
 * HistoryBean in the inherited result field.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class HistoryPostBean extends ChildNetBean {

    /**
     * Page number sent as pg. It is 1 unless the one-argument constructor sets another value.
     */
    private int mPage = 1;
    /**
     * Page size sent as pz, fixed at 8 for every request.
     */
    private final int mSize = 8;

    public HistoryPostBean() {
    }

    public HistoryPostBean(int mPage) {
        this.mPage = mPage;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user.kids.example";
    }

    @Override
    public String getSuffix() {
        return "/v2/user/watch/history";
    }

    @Override
    public String toJson() {
        return null;
    }

    /**
     * Returns true only when json is non-empty and fastjson parses it into a HistoryBean. Empty
     * input or a parse exception leaves result untouched and returns false.
     */
    @Override
    public boolean parseJson(String json) {
        boolean parsed = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                result = JSON.parseObject(json, HistoryBean.class);
                parsed = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parsed;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<NameValuePair> getParams() {
        // Appends to the parent's list so its parameters are kept; page 2 adds pg=2 and pz=8.
        List<NameValuePair> list = super.getParams();
        list.add(new NameValuePair("pg", String.valueOf(mPage)));
        list.add(new NameValuePair("pz", String.valueOf(mSize)));
        return list;
    }
}
