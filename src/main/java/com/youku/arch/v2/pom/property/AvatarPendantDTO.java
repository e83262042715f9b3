/*
 * Parses an avatar frame from a fastjson object into an icon image and a title, copying each key
 * only when present and returning null for a null input.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * <p>Title: 用户中心头像框</p>
 */
public class AvatarPendantDTO implements ValueObject{

    public String iconImg;
    public String title;//头像框

    /**
     * Absent keys leave the fields null rather than empty.
     */
    public static AvatarPendantDTO formatWidgetDTO(JSONObject avatarPendant) {
        if (avatarPendant == null) {
            return null;
        }
        AvatarPendantDTO avatarPendantDTO = new AvatarPendantDTO();
        if (avatarPendant.containsKey("iconImg")) {
            avatarPendantDTO.iconImg = JsonUtils.getString(avatarPendant, "iconImg", "");
        }
        if (avatarPendant.containsKey("title")) {
            avatarPendantDTO.title = JsonUtils.getString(avatarPendant, "title", "");
        }
        return avatarPendantDTO;
    }
}
