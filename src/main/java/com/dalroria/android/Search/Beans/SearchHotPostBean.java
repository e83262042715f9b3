/*
 * Describes the GET request for hot searches and parses its reply into SearchHotBean. The
 * inherited ChildNetBean supplies the common parameters and the result field that receives the
 * parsed value.
 */
package com.dalroria.android.Search.Beans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class SearchHotPostBean extends ChildNetBean<SearchHotBean> {

    private String age;
    public SearchHotPostBean(String age){
        this.age=age;
    }
    @Override
    public String getSuffix() {
        return "/v2/search/hot";
    }

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.example";
    }

    @Override
    public String toJson() {
        return null;
    }

    /**
     * Null or empty text, or a fastjson exception, returns false; on success result holds the
     * bean.
     */
    @Override
    public boolean parseJson(String json) {
        if (TextUtils.isEmpty(json))
            return false;
        try {
            result = JSON.parseObject(json, SearchHotBean.class);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public List<NameValuePair> getParams() {
        // Adds age after the inherited parameters and only when it is non-empty, so a null age
        // sends no age key.
        List<NameValuePair> arguments = super.getParams();
        if(!TextUtils.isEmpty(age)){
            arguments.add(new NameValuePair("age",age));
        }
        return arguments;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
