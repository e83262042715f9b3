/*
 * Describes a paged GET search by keyword and parses the reply into SearchResultBean. The keyword
 * and page number are stored as the caller gives them and sent as query parameters with the fixed
 * page size.
 */
package com.dalroria.android.Search.Beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class SearchResultPostBean extends ChildNetBean<SearchResultBean> {
    /**
     * Sent as the pz parameter with every request built here.
     */
    public final static int mPageSize = 32;
    private String mKeyWord;
    private String mPageNum;

    public SearchResultPostBean(String keyword, String pg) {
        mKeyWord = keyword;
        mPageNum = pg;
    }

    @Override
    public String getSuffix() {
        return "/v2/search";
    }

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.example";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // Null or empty input returns false before fastjson is called.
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
        // Appends keyword, pz and pg after the inherited parameters; keyword cat and page "2" give
        // keyword=cat, pz=32, pg=2. The page is passed through as a string, so its numbering is up
        // to the caller.
        List<NameValuePair> arguments = super.getParams();
        arguments.add(new NameValuePair("keyword", mKeyWord));
        arguments.add(new NameValuePair("pz", String.valueOf(mPageSize)));
        arguments.add(new NameValuePair("pg", mPageNum));
        return arguments;
    }

}
