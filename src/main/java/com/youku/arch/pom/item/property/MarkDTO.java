/*
 * Describes a corner badge (text, title, type, icon, background color, four int offsets and a
 * style) and builds it from a fastjson object. Unlike the other parsers here, fotmatMarkDTO has no
 * containsKey checks. Every field is assigned from JsonUtils with a fallback of empty string or 0.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.arch.util.JsonUtils;

public class MarkDTO extends MoreDTO {
    // 角标文案
    public String text;
    // 角标标题
    public String title;
    // 角标类型
    public String type;
    // 角标图片地址
    public String icon;
    // 角标背景色
    @JSONField(name = "bg_color")
    public String bgColor;
    public int padX;
    public int padY;
    public int phoneX;
    public int phoneY;
    // 角标风格
    public String style;
    protected String className = "com.youku.haibao.client.dto.MarkDTO";

    public static MarkDTO fotmatMarkDTO(JSONObject obj) {
        MarkDTO markDTO = null;
        if (obj != null) {
            markDTO = new MarkDTO();
            markDTO.text = JsonUtils.getString(obj, "text", "");
            markDTO.title = JsonUtils.getString(obj, "title", "");
            markDTO.type = JsonUtils.getString(obj, "type", "");
            markDTO.icon = JsonUtils.getString(obj, "icon", "");
            // Reads the snake_case key "bg_color", matching the @JSONField name that fastjson uses
            // for bgColor.
            markDTO.bgColor = JsonUtils.getString(obj, "bg_color", "");
            markDTO.padX = JsonUtils.getInt(obj, "padX", 0);
            markDTO.padY = JsonUtils.getInt(obj, "padY", 0);
            markDTO.phoneX = JsonUtils.getInt(obj, "phoneX", 0);
            markDTO.phoneY = JsonUtils.getInt(obj, "phoneY", 0);
            markDTO.style = JsonUtils.getString(obj, "style", "");
        }
        return markDTO;
    }
}
