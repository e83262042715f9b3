/*
 * A selectable option in an interactive video, holding a target node id, text, two colors and an
 * action.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.phone.cmsbase.dto.ActionDTO;

/**
 * 选项
 */
public class OptionDTO implements ValueObject {
    /**
     * 对应nodeId
     */
    public String nodeId;

    /**
     * 文案
     */
    public String title;

    /**
     * 背景色
     */
    public String bgColor;

    /**
     * 文字颜色
     */
    public String titleColor;

    /**
     * Action
     */
    public ActionDTO actionDTO;


    /**
     * Binds by field name via fastjson, so the action comes from the key "actionDTO"; null input
     * or any parse exception, which is printed, returns null.
     */
    public static OptionDTO formatOptionDTO(JSONObject data) {
        if (data == null) {
            return null;
        }
        try {
            return JSON.parseObject(data.toJSONString(), OptionDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
