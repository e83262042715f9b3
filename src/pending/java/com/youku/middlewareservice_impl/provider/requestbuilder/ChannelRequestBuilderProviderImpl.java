/*
 * Adds optional child, pregnancy and education-grade fields to a request body JSONObject supplied
 * by the caller. Each method reads state from a controller or manager and writes a key only when
 * that state is present. Each one catches any Throwable and prints it only in debug builds, so a
 * failure leaves the body without that key instead of propagating. The three methods write
 * different keys, so they can be called on the same body in any order.
 */
package com.youku.middlewareservice_impl.provider.requestbuilder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.login.LoginProvider2;
import com.youku.middlewareservice.provider.requestbuilder.ChannelRequestBuilderProvider;
import com.youku.phone.child.BabyChannelController2;
import com.youku.phone.child.ChildChannelController2;
import com.youku.phone.child.dto.BabyInfoDTO;
import com.youku.phone.child.guide.ChildChannelGuideManager;
import com.youku.phone.child.guide.dto.BabyPregnencyInfoDTO;
import com.youku.vase.thrid.petals.edulive.manager.EduLiveManager;

@Keep
public class ChannelRequestBuilderProviderImpl implements ChannelRequestBuilderProvider {
    @Override
    public void addChildParams(JSONObject extendRequestBody) {

        try {
            Context context = AppInfoProvider2.getAppContext();
            ChildChannelGuideManager.getInstance(context);
            ChildChannelController2.getBabyInfo(LoginProvider2.isLogin(), false, true);
            BabyInfoDTO staticBabyInfoDTO = ChildChannelController2.getStaticBabyInfoDTO();
            // childParam is added only when a gender is set (non-zero) or a birthday is non-empty.
            // For example, gender 0 with an empty birthday adds nothing.
            if (staticBabyInfoDTO != null && (staticBabyInfoDTO.getGender() != 0 || !TextUtils.isEmpty(staticBabyInfoDTO.getBirthday()))) {
                extendRequestBody.put("childParam", staticBabyInfoDTO.getChildReqParams());
            }
        } catch (Throwable e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addBabyParams(JSONObject extendRequestBody) {
        try {
            BabyChannelController2.getPregnancyInfo(LoginProvider2.isLogin(), false, true);
            BabyPregnencyInfoDTO staticPregnancyInfoDTO = BabyChannelController2.getStaticPregnancyInfoDTO();
            // With status 0, or no info at all, no babyParam is written. Status 1 adds the
            // menstrual fields, status 2 a non-empty dueDate, and status 3 the nick, birthday and
            // gender. Any other non-zero status sends pregnancyStatus alone. For example, status 2
            // with an empty dueDate gives {"pregnancyStatus":2}.
            if (staticPregnancyInfoDTO != null && staticPregnancyInfoDTO.status != 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pregnancyStatus", staticPregnancyInfoDTO.status);
                if (staticPregnancyInfoDTO.status == 1) {
                    jsonObject.put("menstrualDays", staticPregnancyInfoDTO.menstrualDays);
                    jsonObject.put("menstrualCycle", staticPregnancyInfoDTO.menstrualCycle);
                    jsonObject.put("lastMenstrualDate", staticPregnancyInfoDTO.lastMenstrualDate);
                }
                if (staticPregnancyInfoDTO.status == 2 && !TextUtils.isEmpty(staticPregnancyInfoDTO.dueDate)) {
                    jsonObject.put("dueDate", staticPregnancyInfoDTO.dueDate);
                }
                if (staticPregnancyInfoDTO.status == 3) {
                    if (!TextUtils.isEmpty(staticPregnancyInfoDTO.name)) {
                        jsonObject.put("babyNick", staticPregnancyInfoDTO.name);
                    }
                    if (!TextUtils.isEmpty(staticPregnancyInfoDTO.birthday)) {
                        jsonObject.put("birthday", staticPregnancyInfoDTO.birthday);
                    }
                    // childGender is always included for status 3, unlike the nick and birthday,
                    // which are skipped when empty.
                    jsonObject.put("childGender", staticPregnancyInfoDTO.gender);
                }
                extendRequestBody.put("babyParam", jsonObject);
            }
        } catch (Throwable e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void addEduLiveParams(JSONObject extendRequestBody) {
        try {
            // grade is written at the top level of the body, not nested like childParam and
            // babyParam.
            String grade = EduLiveManager.getInstance().getGrade();
            if(!TextUtils.isEmpty(grade)) {
                extendRequestBody.put("grade",grade);
            }
        } catch (Throwable e) {
            // This method checks LogUtils2.DEBUG, where the other two check
            // AppInfoProvider2.isDebuggable().
            if (LogUtils2.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
