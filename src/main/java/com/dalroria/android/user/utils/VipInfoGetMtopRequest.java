/*
 * Describes the VIP profile request that UserUtil.requestVipState sends through the application's
 * Mtop instance. The base class is given the API name, version and ECode requirement, plus a body
 * whose single "req" entry holds a JSON string of fixed parameters. parseJson turns the response
 * into a VipInfoResult stored in mResult, which the request callback then receives.
 */
package com.dalroria.android.User.Utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.draralor.image.Utils;
import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.DalroRiaApplication;

import java.util.HashMap;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

public class VipInfoGetMtopRequest extends YoukuMtopRequest {
    public static final String API_NAME = "mtop.youku.vip.xtop.member.profile.get";
    public static final String API_VER = "1.0";

    public VipInfoGetMtopRequest(Context context) {
        super(context);
    }

    @Override
    public String getMtopApiName() {
        return API_NAME;
    }

    @Override
    public String getMtopVersion() {
        return API_VER;
    }

    @Override
    public Mtop getMtopInstance() {
        return DalroRiaApplication.instanceYouku;
    }

    /**
     * If putting the entry throws, the exception is swallowed and an empty object is sent.
     */
    @Override
    public JSONObject getJsonObj() {
        JSONObject object = new JSONObject();
        try {
            object.put("req", getReqString());
        } catch (Exception e) {
        }
        return object;
    }

    @Override
    public boolean getNeedECode() {
        return true;
    }

    /**
     * Reports true only when fastjson parses the whole string into VipInfoResult; a parse error is
     * printed and reported as false, leaving mResult unchanged.
     */
    @Override
    public boolean parseJson(@NonNull String s) throws Exception {
        boolean result = false;
        try {
            new com.alibaba.fastjson.JSONObject();
            mResult = com.alibaba.fastjson.JSONObject.parseObject(s, VipInfoResult.class);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Serializes deviceType "phone" and show 1; the key order of the JSON output depends on
     * HashMap iteration.
     */
    private String getReqString() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("deviceType", "phone");
        param.put("show", 1);
        return Utils.toJsonString(param);
    }
}
