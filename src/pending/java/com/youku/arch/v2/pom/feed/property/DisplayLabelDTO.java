/*
 * Parses display labels from JSON into DisplayLabelDTO objects, each with an icon string, a uiType
 * code, a click Action and a LabelTextDTO built by LabelTextDTO.formatLabelTextDTO.
 * formatDisplayLabelDTOs maps a JSON array through formatDisplayLabelDTO one element at a time.
 * Getters and setters cover icon, uiType and action; text is reached only through its public
 * field.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示标签
 */
public class DisplayLabelDTO implements ValueObject {

    public String icon;

    public int uiType;

    public Action action;

    public LabelTextDTO text;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public static DisplayLabelDTO formatDisplayLabelDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        DisplayLabelDTO displayLabelDTO = new DisplayLabelDTO();
        if (result.containsKey("icon")) {
            displayLabelDTO.icon = JsonUtils.getString(result, "icon", "");
        }
        if (result.containsKey("uiType")) {
            // Read with fastjson getIntValue rather than JsonUtils, so a uiType key holding JSON
            // null gives 0.
            displayLabelDTO.uiType = result.getIntValue("uiType");
        }
        if (result.containsKey("action")) {
            displayLabelDTO.action = Action.formatAction(result.getJSONObject("action"));
        }
        if (result.containsKey("text")) {
            displayLabelDTO.text = LabelTextDTO.formatLabelTextDTO(result.getJSONObject("text"));
        }
        return displayLabelDTO;
    }

    /**
     * Returns null for a null or empty array, never an empty list. Each null slot becomes a null
     * entry: [null, {...}] gives a two-element list that starts with null.
     */
    public static List<DisplayLabelDTO> formatDisplayLabelDTOs(JSONArray result) {
        List<DisplayLabelDTO> displayItemDTOS = null;
        if (null != result && result.size() > 0) {
            int size = result.size();
            displayItemDTOS = new ArrayList<DisplayLabelDTO>(size);
            for (int i = 0; i < size; i++) {
                displayItemDTOS
                        .add(formatDisplayLabelDTO(result.getJSONObject(i)));
            }
        }
        return displayItemDTOS;
    }

}
