/*
 * Holds an item's id, type and source app id as strings, built from a fastjson object by
 * formatRecInfoDTO.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * item的业务信息数据结构点
 */
public class RecInfoDTO implements ValueObject {

    /**
     * item标识
     */
    public String itemId;

    /**
     * item的类型
     */
    public String itemType;

    /**
     * 此item的来源
     */
    public String cmsAppId;

    /**
     * Returns null for a null object. Each key is copied only when present, so a payload with just
     * "itemId" leaves itemType and cmsAppId null rather than empty.
     */
    public static RecInfoDTO formatRecInfoDTO(JSONObject obj) {
        RecInfoDTO recInfoDTO = null;
        if (obj != null) {
            recInfoDTO = new RecInfoDTO();
            if (obj.containsKey("itemId")) {
                recInfoDTO.itemId = JsonUtils.getString(obj, "itemId", "");
            }
            if (obj.containsKey("itemType")) {
                recInfoDTO.itemType = JsonUtils.getString(obj, "itemType", "");
            }
            if (obj.containsKey("cmsAppId")) {
                recInfoDTO.cmsAppId = JsonUtils.getString(obj, "cmsAppId", "");
            }
        }
        return recInfoDTO;
    }
}
