/*
 * Describes a GET to the user API that lists one user's favourites page by page. The user id, page
 * number pg and page size pz are set at construction and appended as query parameters. A non-empty
 * reply is parsed into CollectListResult in the inherited result field, while a null or empty one
 * returns false.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.draralor.netBeanLoader.NameValuePair;
import com.dalroria.android.netBeanLoader.ChildNetBean;

import java.util.List;

public class CollectListBean extends ChildNetBean {
    private String user_id;
    private int pg;
    private int pz;

    public CollectListBean(String user_id, int pg, int pz) {
        this.user_id = user_id;
        this.pg = pg;
        this.pz = pz;
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user-api.example";
    }

    @Override
    public String getSuffix() {
        return "/v2/user/favor/get";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String result) {
        if (!TextUtils.isEmpty(result)) {
            this.result = JSONObject.parseObject(result, CollectListResult.class);
            return true;
        }
        return false;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<NameValuePair> getParams() {
        super.getParams();
        sParams.add(new NameValuePair("user_id", user_id));
        // The ints are turned into decimal text, so page 2 with size 20 sends pz=20 and pg=2; pz
        // is added before pg.
        sParams.add(new NameValuePair("pz", pz + ""));
        sParams.add(new NameValuePair("pg", pg + ""));
        return sParams;
    }
}
