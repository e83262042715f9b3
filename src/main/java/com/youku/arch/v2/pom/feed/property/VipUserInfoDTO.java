/*
 * Parses the VIP level icons for light and dark mode from a fastjson object, and falls back to the
 * light icon when the dark one is present but empty.
 */
package com.youku.arch.v2.pom.feed.property;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class VipUserInfoDTO implements ValueObject{
    public String vipLevelIcon2;
    public String vipLevelDarkIcon2;

    public static VipUserInfoDTO formatVipUserInfo(JSONObject jsonObject){
        VipUserInfoDTO vipUserInfoDTO = null;
        if (jsonObject != null) {
            vipUserInfoDTO = new VipUserInfoDTO();

            // This must run before the dark-icon step, because that step copies vipLevelIcon2 as
            // its fallback.
            if (jsonObject.containsKey("vipLevelIcon2")) {
                vipUserInfoDTO.vipLevelIcon2 = JsonUtils.getString(jsonObject, "vipLevelIcon2", "");
            }
            //必须要确保暗黑模式字段有值
            if (jsonObject.containsKey("vipLevelDarkIcon2")) {
                vipUserInfoDTO.vipLevelDarkIcon2 = JsonUtils.getString(jsonObject, "vipLevelDarkIcon2","");
                // Only applies when the dark key exists. If it is empty and "vipLevelIcon2" was
                // absent, the dark icon ends up null.
                if(TextUtils.isEmpty(vipUserInfoDTO.vipLevelDarkIcon2)){
                    vipUserInfoDTO.vipLevelDarkIcon2 = vipUserInfoDTO.vipLevelIcon2;
                }
            }
        }
        return vipUserInfoDTO;
    }
}
