/*
 * Request that posts a favor id and an optional title to the recommend-favors update endpoint, and
 * parses the reply into GuidePageFavorUploadBeanResult.
 */
package com.dalroria.android.HomePage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

/**
 * 获取指导页收藏上传
 */
public class GuidePageFavorUploadBean extends ChildNetBean<GuidePageFavorUploadBeanResult> {
    public GuidePageFavorUploadBean(int favor_id, String title) {
        this.favor_id = favor_id;
        this.title = title;
    }

    public String getSuffix() {
        return "/v2/user/recommend_favors/update";
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user.kids.youku.com";
    }

    public String getHttpMethod() {
        return "POST";
    }

    public String getCachePath() {
        return null;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // An empty body reports failure; any other body is parsed and reported as success, with
        // fastjson parse errors thrown to the caller.
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        result = JSON.parseObject(json, GuidePageFavorUploadBeanResult.class);
        return true;
    }

    public List<NameValuePair> getParams() {
        // Base parameters come first; title is added only when non-null, favor_id always, as a
        // decimal string, so 7 becomes "7".
        List<NameValuePair> result = super.getParams();
        if (null != title) {
            result.add(new NameValuePair("title", title));
        }
        result.add(new NameValuePair("favor_id", favor_id + ""));
        
        return result;
    }

    public int favor_id;

    public String title;
}
