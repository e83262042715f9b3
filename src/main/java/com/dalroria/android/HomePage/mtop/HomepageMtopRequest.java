/*
 * Describes the home page data request for the mtop client: API name, version, Mtop instance,
 * cache key, and parameters built from the user's profile. The response's result field is parsed
 * with fastjson into a HomeDataVo stored in mResult.
 */
package com.dalroria.android.HomePage.mtop;

import android.content.Context;
import android.text.TextUtils;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.vo.home.HomeDataVo;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据请求
 */
public class HomepageMtopRequest extends YoukuMtopRequest {

    public static final String API_NAME = "mtop.youku.kids.xxyk.home";
    public static final String API_VERISION = "1.0";

    public HomepageMtopRequest(Context context) {
        super(context);
    }

    public HomepageMtopRequest(Context context, boolean ifNeedEcode, boolean ifNeedSession) {
        super(context, ifNeedEcode, ifNeedSession);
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
        JSONObject mJsonObj = new JSONObject();
        try {
            // layoutVer is always sent. Birthday is added only when non-empty, and gender only
            // when its code is not -1.
            mJsonObj.put("layoutVer", 100000);
            String birthday = UserUtil.getBirthDate();
            if (!TextUtils.isEmpty(birthday)) {
                mJsonObj.put("birthday", birthday);
            }
            int genderCode = UserUtil.getGenderCode();
            if (genderCode != -1) {
                mJsonObj.put("gender", genderCode);
            }
        } catch (JSONException e) {
            // On a JSON error the object built so far is still returned.
            e.printStackTrace();
        }
        return mJsonObj;
    }

    @Override
    protected String getCacheKey() {
        // Constant for every instance, whatever birthday or gender is sent.
        return "api_cache_homepage_data";
    }

    @Override
    public boolean getNeedECode() {
        return false;
    }

    @Override
    public boolean parseJson(String returnJson) throws Exception {
        JSONObject jsonObject = new JSONObject(returnJson);
        String resultJsonString = jsonObject.optString("result");
        boolean result = false;
        if (returnJson != null) {
            com.alibaba.fastjson.JSONObject responseJsonObject = new com.alibaba.fastjson.JSONObject();
            // parseObject is static in fastjson, and the fresh instance is only used to reach it;
            // the parsed HomeDataVo goes into the inherited mResult field.
            mResult = responseJsonObject.parseObject(resultJsonString, HomeDataVo.class);
            result = true;
        }
        return result;
    }

}
