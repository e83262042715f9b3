/*
 * Sends an edited baby profile to the update API through the app's shared Mtop instance and
 * reports whether the server accepted it. The constructor stores the UserBabyInfoResult,
 * getJsonObj reads it when the base request builds the body, and parseJson stores the server's
 * boolean in mResult.
 */
package com.dalroria.android.Management.mtop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.draralor.mtop.YoukuMtopRequest;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.DalroRiaApplication;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyInfoUpdateMtopRequest extends YoukuMtopRequest {

    public static final String API_NAME = "mtop.youku.my.kids.babyinfo.update";
    public static final String API_VERISION = "1.0";

    /**
     * May be null, in which case the body carries only layoutVer.
     */
    private UserBabyInfoResult mUserBabyInfo = null;


    public BabyInfoUpdateMtopRequest(Context context, UserBabyInfoResult userBabyInfo) {
        super(context);
        this.mUserBabyInfo = userBabyInfo;
    }

    public BabyInfoUpdateMtopRequest(Context context, boolean needHalfT, boolean dnsSwitchOpen, UserBabyInfoResult userBabyInfo) {
        super(context, needHalfT, dnsSwitchOpen);
        this.mUserBabyInfo = userBabyInfo;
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
        JSONObject obj = new JSONObject();

        try {
            obj.put("layoutVer", 100000);  //layoutver
            if (mUserBabyInfo != null) {
                // Birth is formatted with the yyyy-MM-dd pattern, the same one
                // BabyInfoGetMtopRequest parses; an empty result leaves the birthday key out.
                String birthday = UserUtil.formatTimestamp("yyyy-MM-dd", mUserBabyInfo.birth);
                if (!TextUtils.isEmpty(birthday)) {
                    obj.put("birthday", birthday);  //birthday
                }
                int genderInt = UserUtil.genderToCode(mUserBabyInfo.gender);
                // When genderToCode returns -1 the gender key is left out of the body.
                if (genderInt != -1) {
                    obj.put("gender", genderInt);  //sex
                }
                // With Android's org.json, putting a null nick or avatar removes that key, so
                // those fields are then simply absent.
                obj.put("name", mUserBabyInfo.nick);   //nick
                obj.put("avatar", mUserBabyInfo.avatar);  //avatar
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public boolean getNeedECode() {
        return true;
    }

    @Override
    public boolean parseJson(@NonNull String json) throws Exception {
        try {
            boolean result = false;
            JSONObject jsonObject = new JSONObject(json);
            // A missing result field reads as false. The method still returns true in that case,
            // so false in mResult means the server declined, while a false return means the body
            // was not parseable JSON.
            result = jsonObject.optBoolean("result");
            mResult = result;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
