/*
 * Parses a circle card from JSON into a CircleDTO with two numeric ids, a click Action, name,
 * desc, img, title and subtitle strings, and a style code. A null input returns null, and only
 * keys present in the JSON are copied.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

public class CircleDTO implements ValueObject {

    /**
     * These are the two style codes; STYLE_0 equals the int field default, so a new CircleDTO
     * starts in style 0.
     */
    final public static int STYLE_0 = 0;   //样式0
    final public static int STYLE_1 = 1;   //样式1

    public long id; //已有圈子ID

    public long circleId; //圈子ID

    public Action action; //点击跳转

    public String name; //标题

    public String desc; //描述

    public String img; //图片

    public String title; //标题

    public String subtitle; //副标题

    public int style; //样式

    public static CircleDTO formatCircleDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        CircleDTO circleDTO = new CircleDTO();
        if (result.containsKey("id")) {
            circleDTO.id = JsonUtils.getLong(result, "id", 0L);
        }
        if (result.containsKey("circleId")) {
            circleDTO.circleId = JsonUtils.getLong(result, "circleId", 0L);
        }
        if (result.containsKey("action")) {
            circleDTO.action = Action.formatAction(result.getJSONObject("action"));
        }
        if (result.containsKey("name")) {
            circleDTO.name = JsonUtils.getString(result, "name", "");
        }
        if (result.containsKey("desc")) {
            circleDTO.desc = JsonUtils.getString(result, "desc", "");
        }
        if (result.containsKey("img")) {
            circleDTO.img = JsonUtils.getString(result, "img", "");
        }
        if (result.containsKey("style")) {
            // STYLE_1 is only the fallback passed to JsonUtils.getInt when the key exists. With no
            // style key the field keeps its default 0, which is STYLE_0.
            circleDTO.style = JsonUtils.getInt(result, "style", CircleDTO.STYLE_1);
        }
        if (result.containsKey("title")) {
            circleDTO.title = JsonUtils.getString(result, "title", "");
        }
        if (result.containsKey("subtitle")) {
            circleDTO.subtitle = JsonUtils.getString(result, "subtitle", "");
        }
        return circleDTO;
    }
}
