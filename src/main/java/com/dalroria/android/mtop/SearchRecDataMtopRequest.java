/*
 * Asks for recommended search data for the current user, described only by birth date and gender
 * code, and maps the reply onto SearchRecResult. It takes no query of its own; the body is the
 * same for every instance.
 */
package com.dalroria.android.Mtop;

import android.content.Context;
import android.support.annotation.NonNull;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.DalroRiaApplication;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRecDataMtopRequest extends YoukuMtopRequest {

    public static final String API_NAME = "mtop.youku.kids.xxyk.search.recommend";
    public static final String API_VERISION = "1.0";


    public SearchRecDataMtopRequest(Context context) {
        super(context);
    }

    public SearchRecDataMtopRequest(Context context, boolean needHalfT, boolean dnsSwitchOpen) {
        super(context, needHalfT, dnsSwitchOpen);
    }

    @Override
    public String getMtopApiName() {
        return API_NAME;
    }

    @Override
    public String getMtopVersion() {
        return API_VERISION;
    }

    @Override
    public Mtop getMtopInstance() {
        return DalroRiaApplication.instanceYouku;
    }

    @Override
    public JSONObject getJsonObj() {
        JSONObject jo = new JSONObject();
        try {
            // Both values are read from UserUtil each time the body is built, so they reflect the
            // profile at send time, not at construction.
            jo.put("birthday", UserUtil.getBirthDate());
            jo.put("gender", UserUtil.getGenderCode());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jo;
    }

    @Override
    public boolean getNeedECode() {
        return false;
    }

    @Override
    public boolean parseJson(@NonNull String json) throws Exception {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            // Returns true once fastjson maps the body, even if it holds no result; false only
            // when mapping throws.
            mResult =jsonObject.parseObject(json,SearchRecResult.class);
            return true;
        }catch (Exception e){
            return false;
        }
    }
}
