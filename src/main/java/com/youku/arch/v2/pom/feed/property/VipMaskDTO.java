/*
 * Reads verification details (type name, icon, description, type key, ytid, type and second
 * category) from a fastjson object into public fields. Unlike the other parsers here, it reads
 * every key without a presence check.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;

public class VipMaskDTO implements ValueObject{
    public String verifyTypeName;
    public String verifyIcon;
    public String verifyDesc;
    public String verifyTypeKey;
    public long ytid;
    public int verifyType;
    public long secondCategory;
    public static VipMaskDTO format(JSONObject jsonObject){
        VipMaskDTO vipMaskDTO = null;
        if(null != jsonObject){
            vipMaskDTO = new VipMaskDTO();
            // fastjson's getString gives null for an absent key.
            vipMaskDTO.verifyTypeName = jsonObject.getString("verifyTypeName");
            vipMaskDTO.verifyIcon = jsonObject.getString("verifyIcon");
            vipMaskDTO.verifyDesc = jsonObject.getString("verifyDesc");
            vipMaskDTO.verifyTypeKey = jsonObject.getString("verifyTypeKey");
            // getLongValue and getIntValue give 0 when the key is absent, so a missing ytid,
            // verifyType or secondCategory reads as 0.
            vipMaskDTO.ytid = jsonObject.getLongValue("ytid");
            vipMaskDTO.verifyType = jsonObject.getIntValue("verifyType");
            vipMaskDTO.secondCategory = jsonObject.getLongValue("secondCategory");
        }
        return vipMaskDTO;
    }
}
