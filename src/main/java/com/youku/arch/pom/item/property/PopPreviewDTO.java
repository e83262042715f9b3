/*
 * Holds what a pop-up preview needs: the click action, an extension map, the favorite id, type and
 * state, the image, the title and the video id. formatPopPreviewDTO reads each present key from a
 * fastjson object. It hands the action to Action.formatAction and turns the extend object into a
 * typed map; a null input returns null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 弹窗播放dto
 */
public class PopPreviewDTO implements ValueObject {

    public Action action;
    public Map<String, Serializable> extend;
    public String favorId;
    /**
     * Stays 0 when the "favorType" key is absent, since the parser assigns it only under a
     * containsKey guard.
     */
    public int favorType;
    public String img;
    public boolean isFavor;
    public String title;
    public String vid;

    public static PopPreviewDTO formatPopPreviewDTO(JSONObject obj) {
        PopPreviewDTO popPreviewDTO = null;
        if (obj != null) {
            popPreviewDTO = new PopPreviewDTO();
            if (obj.containsKey("action")) {
                popPreviewDTO.action = Action.formatAction(obj.getJSONObject("action"));
            }
            if (obj.containsKey("extend")) {
                // The null check covers a present "extend" key whose value is null, leaving extend
                // null in that case.
                JSONObject extendObj = obj.getJSONObject("extend");
                if (extendObj != null) {
                    // Re-parsing the JSON text gives a Map<String, Serializable> that no longer
                    // refers to the source JSONObject.
                    popPreviewDTO.extend = JSONObject.parseObject(extendObj.toJSONString(),
                                                                  new TypeReference<Map<String, Serializable>>(){});
                }
            }
            if (obj.containsKey("favorId")) {
                popPreviewDTO.favorId = JsonUtils.getString(obj, "favorId", "");
            }
            if (obj.containsKey("favorType")) {
                popPreviewDTO.favorType = JsonUtils.getInt(obj, "favorType", 0);
            }
            if (obj.containsKey("img")) {
                popPreviewDTO.img = JsonUtils.getString(obj, "img", "");
            }
            if (obj.containsKey("isFavor")) {
                popPreviewDTO.isFavor = JsonUtils.getBoolean(obj, "isFavor", false);
            }
            if (obj.containsKey("vid")) {
                popPreviewDTO.vid = JsonUtils.getString(obj, "vid", "");
            }
            if (obj.containsKey("title")) {
                popPreviewDTO.title = JsonUtils.getString(obj, "title", "");
            }
        }
        return popPreviewDTO;
    }
}
