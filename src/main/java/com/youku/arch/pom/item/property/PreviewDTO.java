/*
 * Describes a playable preview: the action, a string extension map, video ids, duration, size,
 * titles, cover, publish time, post and room ids, a barrage time window, a show id and a hot
 * point. formatPreviewDTO creates an instance for a non-null fastjson object and copies each
 * present key. Absent keys keep Java defaults, and hotPoint keeps its -1 initial value. The action
 * is delegated to Action.formatAction, and the extend object is rebuilt as a Map<String, String>.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.base.Action;
import com.youku.arch.util.JsonUtils;

import java.util.Map;

/**
 * 播放dto
 */
public class PreviewDTO implements ValueObject {

    public Action action;
    public Map<String, String> extend;
    public String vid;
    public int duration;
    public String size;
    public String title;
    public String subtitle;
    public String coverImg;
    public String publishTime;
    public String postId;
    public String summary;
    public String roomId;
    public String playerType;
    /**
     * Both barrage bounds are plain ints read independently, so nothing here orders them; absent
     * keys leave 0.
     */
    public int barrageStartTime;
    public int barrageEndTime;
    public String majorVid;
    public String showId;
    /**
     * Initialised to -1 rather than 0, so a payload without "hotPoint" leaves -1, the same value
     * the parser passes as fallback.
     */
    public int hotPoint = -1;

    public static PreviewDTO formatPreviewDTO(JSONObject obj) {
        PreviewDTO previewDTO = null;
        if (obj != null) {
            previewDTO = new PreviewDTO();
            if (obj.containsKey("action")) {
                previewDTO.action = Action.formatAction(obj.getJSONObject("action"));
            }
            if (obj.containsKey("extend")) {
                // getJSONObject returns null for a null value, so the map is built only for an
                // actual nested object.
                JSONObject extendObj = obj.getJSONObject("extend");
                if (extendObj != null) {
                    // The JSON round trip makes fastjson produce a Map<String, String> that is
                    // separate from the source object.
                    previewDTO.extend = JSONObject.parseObject(extendObj.toJSONString(),
                                                               new TypeReference<Map<String, String>>(){});
                }
            }
            if (obj.containsKey("vid")) {
                previewDTO.vid = JsonUtils.getString(obj, "vid", "");
            }
            if (obj.containsKey("duration")) {
                previewDTO.duration = JsonUtils.getInt(obj, "duration", 0);
            }
            if (obj.containsKey("size")) {
                previewDTO.size = JsonUtils.getString(obj, "size", "");
            }
            if (obj.containsKey("title")) {
                previewDTO.title = JsonUtils.getString(obj, "title", "");
            }
            if (obj.containsKey("subtitle")) {
                previewDTO.subtitle = JsonUtils.getString(obj, "subtitle", "");
            }
            if (obj.containsKey("coverImg")) {
                previewDTO.coverImg = JsonUtils.getString(obj, "coverImg", "");
            }
            if (obj.containsKey("publishTime")) {
                previewDTO.publishTime = JsonUtils.getString(obj, "publishTime", "");
            }
            if (obj.containsKey("postId")) {
                previewDTO.postId = JsonUtils.getString(obj, "postId", "");
            }
            if (obj.containsKey("summary")) {
                previewDTO.summary = JsonUtils.getString(obj, "summary", "");
            }
            if (obj.containsKey("roomId")) {
                previewDTO.roomId = JsonUtils.getString(obj, "roomId", "");
            }
            if (obj.containsKey("barrageStartTime")) {
                previewDTO.barrageStartTime = JsonUtils.getInt(obj, "barrageStartTime", 0);
            }
            if (obj.containsKey("barrageEndTime")) {
                previewDTO.barrageEndTime = JsonUtils.getInt(obj, "barrageEndTime", 0);
            }
            if (obj.containsKey("majorVid")) {
                previewDTO.majorVid = JsonUtils.getString(obj, "majorVid", "");
            }
            if (obj.containsKey("showId")) {
                previewDTO.showId = JsonUtils.getString(obj, "showId", "");
            }
            // Guarded like the other keys, so without "hotPoint" the -1 from the field initialiser
            // is kept.
            if (obj.containsKey("hotPoint")) {
                previewDTO.hotPoint = JsonUtils.getInt(obj, "hotPoint", -1);
            }
        }
        return previewDTO;
    }
}
