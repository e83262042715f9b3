/*
 * Describes a POST to the user API that removes one video from the favourites, identified by
 * showid, vid and user_id. getParams appends these three values to the inherited sParams list
 * after the base call. parseJson stores a non-empty reply as a CollectCancelResult in result and
 * returns false when the reply is null or empty.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class CollectCancelBean extends ChildNetBean {
    String showid;
    String vid;
    String user_id;

    public CollectCancelBean(String showid, String vid, String user_id) {
        this.showid = showid;
        this.vid = vid;
        this.user_id = user_id;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user-api.example";
    }

    @Override
    public String getSuffix() {
        return "/v2/user/favor/del";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String result) {
        if (!TextUtils.isEmpty(result)) {
            this.result = JSONObject.parseObject(result, CollectCancelResult.class);
            return true;
        }
        return false;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public List<NameValuePair> getParams() {
        super.getParams();
        // Unlike the add request, these keys are singular and match the field names exactly.
        sParams.add(new NameValuePair("showid", showid));
        sParams.add(new NameValuePair("vid", vid));
        sParams.add(new NameValuePair("user_id", user_id));
        return sParams;
    }
}
