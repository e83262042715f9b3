/*
 * Fetches the stored baby profile through the app's shared Mtop instance and turns the response
 * JSON into a UserBabyInfoResult kept in mResult. The base request reads the API name, version,
 * instance and ECode flag from these overrides and hands the response body to parseJson.
 */
package com.dalroria.android.Management.mtop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.DalroRiaApplication;

import java.text.SimpleDateFormat;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

public class BabyInfoGetMtopRequest extends YoukuMtopRequest {
    public static final String API_NAME = "mtop.youku.my.kids.babyinfo.get";
    public static final String API_VERISION = "1.0";

    public BabyInfoGetMtopRequest(Context context) {
        super(context);
    }

    public BabyInfoGetMtopRequest(Context context, boolean needHalfT, boolean dnsSwitchOpen) {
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
        // Returning null supplies no parameters of its own for this call.
        return null;
    }

    @Override
    public boolean getNeedECode() {
        return true;
    }

    @Override
    public boolean parseJson(@NonNull String json) throws Exception {
        try {
            UserBabyInfoResult result = new UserBabyInfoResult();
            // An empty body or a bare "{}" is not treated as a failure: the result gets code 300
            // and parseJson still returns true.
            if (!TextUtils.isEmpty(json) && !json.equals("{}")) {

                JSONObject jObj = new JSONObject(json);
                result.nick = jObj.optString("name");
                result.avatar = jObj.optString("avatar");
                String birthday = jObj.optString("birthday");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                if (!TextUtils.isEmpty(birthday)) {
                    // Birth is stored as epoch milliseconds of local midnight; for example
                    // "2015-06-01" becomes the millis of 2015-06-01 00:00 in the device time zone.
                    // A malformed date throws, and parseJson returns false without touching
                    // mResult.
                    result.birth = String.valueOf(sdf.parse(birthday).getTime());
                }
                // Only code 1 maps to "female"; 0, a missing field or any other number maps to
                // "male".
                if (jObj.optInt("gender") == 1) {
                    result.gender = "female";
                } else {
                    result.gender = "male";
                }
                // The -1 default and the positive check leave upload_time unset when the field is
                // missing, zero or negative.
                Long timestamp = jObj.optLong("timestamp", -1);
                if (timestamp > 0) {
                    result.upload_time = String.valueOf(timestamp);
                }
            } else {
                result.code = 300;
            }
            mResult = result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
