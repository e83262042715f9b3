/*
 * Requests hot search words for a keyword, sending it together with the user's birth date and
 * gender code, and parses the whole reply into SearchHotResult stored in mResult. The keyword is
 * fixed per instance, so each new query needs a new request object.
 */
package com.dalroria.android.Mtop;

import android.content.Context;
import android.support.annotation.NonNull;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.mtop.SearchHotResult;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.DalroRiaApplication;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索热词请求
 */

public class SearchHotMtopRequest extends YoukuMtopRequest {

    public static final String API_NAME = "mtop.youku.kids.xxyk.search.hotword";
    public static final String API_VERISION = "1.0";
    /**
     * May be null; Android's org.json put then removes the keyword key instead of sending it.
     */
    private String mKeyword;


    public SearchHotMtopRequest(Context context,String keyword) {
        super(context);
        this.mKeyword = keyword;
    }

    public SearchHotMtopRequest(Context context, boolean needHalfT, boolean dnsSwitchOpen,String keyword) {
        super(context, needHalfT, dnsSwitchOpen);
        this.mKeyword = keyword;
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
            jo.put("birthday", UserUtil.getBirthDate());
            jo.put("gender", UserUtil.getGenderCode());
            jo.put("keyword",mKeyword);
        }catch (JSONException e){
            // Only JSONException is caught here; the trace is printed and the partly built object
            // is still returned.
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
            // fastjson's static parseObject is reached through a throwaway instance. A body that
            // cannot be mapped returns false instead of throwing.
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            mResult =jsonObject.parseObject(json,SearchHotResult.class);
            return true;
        }catch (Exception e){
            return false;
        }
    }
}
