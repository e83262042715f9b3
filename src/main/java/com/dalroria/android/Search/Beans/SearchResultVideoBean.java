/*
 * Describes the paged GET video search and parses its reply into the same SearchResultBean shape
 * as SearchResultPostBean; it differs in path and a page size of 10, and keeps the inherited
 * toJson.
 */
package com.dalroria.android.Search.Beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class SearchResultVideoBean extends ChildNetBean<SearchResultBean> {
    public final static int mPageSize = 10;
    private String mKeyWord;
    private String mPageNum;

    public SearchResultVideoBean(String keyword, String pg) {
        mKeyWord = keyword;
        mPageNum = pg;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.example";
    }

    @Override
    public String getSuffix() {
        return "/v2/search/video";
    }

    @Override
    public boolean parseJson(String json) {
        // Null or empty input returns false without parsing.
        if (TextUtils.isEmpty(json))
            return false;
        try {
            result = JSON.parseObject(json, SearchResultBean.class);
            return true;
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public String getCachePath() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<NameValuePair> getParams() {
        // After the inherited parameters come keyword, pz and pg; keyword bear and page "1" give
        // keyword=bear, pz=10, pg=1.
        List<NameValuePair> arguments = super.getParams();
        arguments.add(new NameValuePair("keyword", mKeyWord));
        arguments.add(new NameValuePair("pz", String.valueOf(mPageSize)));
        arguments.add(new NameValuePair("pg", mPageNum));
        return arguments;
    }

}
