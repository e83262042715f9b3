/*
 * Describes a POST to the user API that adds a video to the favourites. The seven constructor
 * values are kept as fields and leave the object only through getParams, which appends them to the
 * inherited parameter list. parseJson maps a non-empty reply onto CollectAddResult in the
 * inherited result field and returns false on a null or empty one.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class CollectAddBean extends ChildNetBean {
    String showids;
    String vid;
    String user_id;
    String stream_types;
    String createtimes;
    String img;
    String title;

    public CollectAddBean(String showids, String vid, String user_id, String stream_types, String createtimes, String img, String title) {
        this.showids = showids;
        this.vid = vid;
        this.user_id = user_id;
        this.stream_types = stream_types;
        this.createtimes = createtimes;
        this.img = img;
        this.title = title;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user-api.example";
    }

    @Override
    public String getSuffix() {
        return "/v2/user/favor/add";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String result) {
        if (!TextUtils.isEmpty(result)) {
            this.result = JSONObject.parseObject(result, CollectAddResult.class);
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
        // The keys differ from the field names in three places: vid is sent as vids, img as imgs
        // and title as titles, while the other four keys match their fields. No value is checked,
        // so a null field is passed on as it is.
        sParams.add(new NameValuePair("showids", showids));
        sParams.add(new NameValuePair("vids", vid));
        sParams.add(new NameValuePair("user_id", user_id));
        sParams.add(new NameValuePair("stream_types", stream_types));
        sParams.add(new NameValuePair("createtimes", createtimes));
        sParams.add(new NameValuePair("imgs", img));
        sParams.add(new NameValuePair("titles", title));
        return sParams;
    }
}
