/*
 * Describes the GET request for home recommendations at /v2/home, optionally filtered by age, and
 * parses the reply into RecommendBeanResult with fastjson. The age given to the constructor is
 * only read when getParams builds the query.
 */
package com.dalroria.android.HomePage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class RecommendBean extends ChildNetBean<RecommendBeanResult> {
    private String age;

    public RecommendBean(String age) {
        this.age = age;
    }

    @Override
    public boolean parseJson(String jsonStr) {
        // As in the other beans, false comes only from empty input; true is returned even if
        // parsing throws.
        boolean ret = false;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                ret = true;
                result = JSON.parseObject(jsonStr, RecommendBeanResult.class);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://common.kids.example";
    }

    @Override
    public String getSuffix() {
        return "/v2/home";
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<NameValuePair> getParams() {
        // The age pair is appended after the parent's parameters; for age "5" the list gains
        // age=5, and a null age leaves it unchanged.
        List<NameValuePair> params = super.getParams();
        if (age != null) {
            params.add(new NameValuePair("age", age));
        }
        return params;
    }
}
