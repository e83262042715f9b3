/*
 * Exposes child-channel helpers and, for detail requests, writes the signed-out user's child and
 * baby profile into the request's biz_context entry, which holds a JSON string.
 * addBabyInfoParamsForDetailRequest runs the child-age step first and then the baby step. Each
 * step parses the current biz_context string, adds its own key and writes the string back, so the
 * second step keeps what the first added. Both steps read profile data from static state on the
 * child controllers and swallow every Throwable.
 */
package com.youku.middlewareservice_impl.provider.child;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yc.brick.feedvideo.ShotPlayer;
import com.youku.middlewareservice.provider.child.ChildComponentProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.phone.child.BabyChannelController2;
import com.youku.phone.child.ChildChannelController2;
import com.youku.phone.child.dto.BabyInfoDTO;
import com.youku.phone.child.guide.dto.BabyPregnencyInfoDTO;
import com.youku.phone.child.vase.parser.ChildWrapperParser;
import com.youku.usercenter.passport.api.Passport;

import java.util.Map;

@Keep
public class ChildComponentProviderImpl implements ChildComponentProvider {

    /**
     * Map key shared by both helpers; whenever they write under it, the value is a serialized JSON
     * string.
     */
    final String BIZ_CONTEXT = "biz_context";

    @Override
    public boolean isChildFeedWorking() {
        return ShotPlayer.isChildFeedWorking();
    }

    @Override
    public Object getChildWrapperOneArchParser() {
        return new ChildWrapperParser();
    }

    /**
     * Example: an empty map for a signed-out user with both profiles ends as biz_context =
     * {"childParam":{...},"babyParam":{...}}. For a signed-in user the map is left untouched.
     */
    @Override
    public void addBabyInfoParamsForDetailRequest(Map<String, Object> requestParams) {
        addChildAgeParams(requestParams);
        addBabyInfoParams(requestParams);
    }

    private void addBabyInfoParams(Map<String, Object> reqParams) {
        try {
            // Signed-in users get no baby parameters, matching the child-age step.
            if (Passport.isLogin()) {
                return;
            }
            BabyChannelController2.getPregnancyInfo(false, false);
            BabyPregnencyInfoDTO babyPregnencyInfoDTO = BabyChannelController2.getStaticPregnancyInfoDTO();
            // A null DTO or status 0 adds nothing. A status outside 1 to 3 still sends a babyParam
            // that holds only pregnancyStatus.
            if (babyPregnencyInfoDTO == null || babyPregnencyInfoDTO.status == 0) {
                return;
            }
            JSONObject babyParamJSONObject = new JSONObject();
            babyParamJSONObject.put("pregnancyStatus", babyPregnencyInfoDTO.status);
            // Each status adds only its own fields on top of pregnancyStatus.
            switch (babyPregnencyInfoDTO.status) {
                case 1:// 备孕
                    babyParamJSONObject.put("menstrualDays", babyPregnencyInfoDTO.menstrualDays);
                    babyParamJSONObject.put("menstrualCycle", babyPregnencyInfoDTO.menstrualCycle);
                    babyParamJSONObject.put("lastMenstrualDate", babyPregnencyInfoDTO.lastMenstrualDate);
                    break;
                case 2:// 孕期
                    babyParamJSONObject.put("dueDate", babyPregnencyInfoDTO.dueDate);
                    break;
                case 3:// 已生宝宝
                    babyParamJSONObject.put("birthday", babyPregnencyInfoDTO.birthday);
                    babyParamJSONObject.put("childGender", babyPregnencyInfoDTO.gender);
                    babyParamJSONObject.put("babyNick", babyPregnencyInfoDTO.name);
                    break;
                default:
                    break;
            }

            // With no biz_context key, a fresh object is written. If the key exists but its value
            // is null or not a String, such as a JSONObject, the entry is left untouched and no
            // babyParam is added.
            if (!reqParams.containsKey(BIZ_CONTEXT)) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("babyParam", babyParamJSONObject);
                reqParams.put(BIZ_CONTEXT, jsonObject2.toString());
            } else if (reqParams.get(BIZ_CONTEXT) != null) {
                Object bizContextObj = reqParams.get(BIZ_CONTEXT);
                if (bizContextObj instanceof String) {
                    // Reparsing keeps keys that are already present, including childParam, while
                    // any existing babyParam is replaced.
                    JSONObject jsonObject2 = JSON.parseObject((String) bizContextObj);
                    jsonObject2.put("babyParam", babyParamJSONObject);
                    reqParams.put(BIZ_CONTEXT, jsonObject2.toString());
                }
            }
        }catch (Throwable ignored){
        }
    }

    private void addChildAgeParams(Map<String, Object> reqParams) {
        try {
            if(Passport.isLogin()){ // 登录状态不上传
                return;
            }
            // The DTO is read from the controller's static field right after this call.
            ChildChannelController2.getBabyInfo(false, false);
            BabyInfoDTO babyInfoDTO = ChildChannelController2.getStaticBabyInfoDTO(); // 可能为null
            if (babyInfoDTO == null) {
                return;
            }
            JSONObject jsonObject2 = new JSONObject();

            // Birthday and age range are sent only when non-empty, while childGender is put
            // unconditionally.
            if (!TextUtils.isEmpty(babyInfoDTO.getBirthday())) {
                jsonObject2.put("childBirthday", babyInfoDTO.getBirthday());
            }
            if (!TextUtils.isEmpty(babyInfoDTO.getAgeRange())) {
                jsonObject2.put("childAgeRange", babyInfoDTO.getAgeRange());
            }
            jsonObject2.put("childGender", babyInfoDTO.getGender());

            if (!reqParams.containsKey(BIZ_CONTEXT)) {
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("childParam", jsonObject2);
                reqParams.put(BIZ_CONTEXT, jsonObject3.toString());
            } else if (reqParams.get(BIZ_CONTEXT) != null) {
                Object bizContextObj = reqParams.get(BIZ_CONTEXT);
                if (bizContextObj instanceof String) {
                    JSONObject jsonObject4 = JSON.parseObject((String) bizContextObj);
                    jsonObject4.put("childParam", jsonObject2);
                    reqParams.put(BIZ_CONTEXT, jsonObject4.toString());
                }
            }
        } catch (Throwable e) {
            // Stack traces are printed only in debuggable builds; otherwise the failure is silent.
            if (AppInfoProvider2.isDebuggable()){
                e.printStackTrace();
            }
        }
    }
}
