/*
 * Holds a background color, text and icon for a scene label, parsed from a fastjson object.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class SceneInfoDTO implements ValueObject{

    /**
     * 背景颜色
     */
    public String bgColor;

    /**
     * 文案名字
     */
    public String text;

    /**
     * 图标
     */
    public String icon;

    /**
     * Despite the name formatTextDTO, it builds a SceneInfoDTO. A null input gives null, and each
     * of the three keys is copied only when present, leaving that field null otherwise.
     */
    public static SceneInfoDTO formatTextDTO(JSONObject obj) {
        SceneInfoDTO sceneinfoDTO = null;
        if (obj != null) {
            sceneinfoDTO = new SceneInfoDTO();
            if (obj.containsKey("bgColor")) {
                sceneinfoDTO.bgColor = JsonUtils.getString(obj, "bgColor", "");
            }
            if (obj.containsKey("text")) {
                sceneinfoDTO.text = JsonUtils.getString(obj, "text", "");
            }
            if (obj.containsKey("icon")) {
                sceneinfoDTO.icon = JsonUtils.getString(obj, "icon", "");
            }
        }
        return sceneinfoDTO;
    }
}
