/*
 * A recommendation reason made of an icon name, image, text, ui type, icon type and action.
 * formatReason builds one from a JSON object, and formatReasonsDTO maps a JSON array onto a list
 * of them through formatReason.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.TextDTO;
import com.youku.arch.util.JsonUtils;
import com.youku.light.text.YKPreRenderText;

import java.util.ArrayList;

public class Reason implements ValueObject {

    /**
     * 字符串，图标名称
     */
    public String icon;

    /**
     * 图标图片
     */
    public Img img;


    /**
     * 推荐文案
     */
    public TextDTO text;

    /**
     * formatReason does not fill this field; it is null after parsing.
     */
    public YKPreRenderText preRenderText;

    public int uiType;

    public String iconType;

    /**
     * 跳转属性
     */
    public Action action;

    /**
     * Returns null for null input; each nested object is handed to its own parser (TextDTO,
     * Action, Img), and a missing uiType key leaves 0.
     */
    public static Reason formatReason(JSONObject jsonObject) {
        if (jsonObject != null) {
            Reason reason = new Reason();

            if (jsonObject.containsKey("icon")) {
                reason.icon = JsonUtils
                        .getString(jsonObject, "icon", "");
            }
            if (jsonObject.containsKey("text")) {
                reason.text = TextDTO.formatTextDTO(jsonObject.getJSONObject("text"));
            }

            if (jsonObject.containsKey("uiType")) {
                reason.uiType = JsonUtils
                        .getInt(jsonObject, "uiType", 0);
            }

            if (jsonObject.containsKey("action")) {
                reason.action = Action.formatAction(jsonObject.getJSONObject("action"));
            }

            if (jsonObject.containsKey("img")) {
                reason.img = Img.formatImg(jsonObject.getJSONObject("img"));
            }

            if (jsonObject.containsKey("iconType")) {
                reason.iconType = JsonUtils
                    .getString(jsonObject, "iconType", "");
            }

            return reason;
        }

        return null;
    }

    /**
     * Never returns null: a null array gives an empty list. A JSON null element becomes a null
     * entry because formatReason(null) returns null, so the list size always equals the array
     * size; e.g. [{...}, null] gives two entries, the second null.
     */
    public static ArrayList<Reason> formatReasonsDTO(JSONArray jsonArray) {
        ArrayList<Reason> list = new ArrayList<>();
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Reason reason = formatReason(jsonObject);
                list.add(reason);
            }
        }
        return list;
    }
}
