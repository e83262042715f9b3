/*
 * Describes the GET request for keyword suggestions and parses the reply into SearchSuggestBean.
 * Unlike the result requests, it sends no page parameters.
 */
package com.dalroria.android.Search.Beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class SearchSuggestPostBean extends ChildNetBean<SearchSuggestBean> {
    private String mKeyWord;

    public SearchSuggestPostBean(String keyword) {
        mKeyWord = keyword;
    }

    @Override
    public String getSuffix() {
        return "/v2/search/drop";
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
        // Null or empty input returns false without calling fastjson.
        if (TextUtils.isEmpty(json))
            return false;
        try {
            result = JSON.parseObject(json, SearchSuggestBean.class);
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
        // Adds only keyword after the inherited parameters, passed as given, so typing ca sends
        // keyword=ca.
        List<NameValuePair> arguments = super.getParams();
        arguments.add(new NameValuePair("keyword", mKeyWord));
        return arguments;
    }

}
