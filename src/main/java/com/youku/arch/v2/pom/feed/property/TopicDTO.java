/*
 * Turns a fastjson object describing a feed topic into a TopicDTO, and an array of them into a
 * list, in the same way as the tag parser in this package. formatTopicDTOs calls formatTopicDTO
 * for each element, which copies only the keys present and hands "action" to Action.formatAction.
 * A null object gives null, and a null or empty array gives null rather than an empty list.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

import java.util.ArrayList;
import java.util.List;

public class TopicDTO implements ValueObject {
    public String spm;
    public String id;
    public String title;
    public Action action;
    public int index;
    public String scm;
    public String trackInfo;
    public String icon;
    /**
     * bizIcon has no getter or setter; it is filled only by formatTopicDTO or by writing the
     * public field directly.
     */
    public String bizIcon;

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Keys missing from the JSON leave the string and Action fields null and index at 0. icon and
     * bizIcon are read from separate keys, and neither falls back to the other.
     */
    public static TopicDTO formatTopicDTO(JSONObject json) {
        TopicDTO topicDTO = null;
        if (json != null) {
            topicDTO = new TopicDTO();
            if (json.containsKey("id")) {
                topicDTO.id = JsonUtils.getString(json, "id", "");
            }
            if (json.containsKey("title")) {
                topicDTO.title = JsonUtils.getString(json, "title", "");
            }
            if (json.containsKey("action")) {
                topicDTO.action = Action.formatAction(json.getJSONObject("action"));
            }
            if (json.containsKey("index")) {
                topicDTO.index = JsonUtils.getInt(json, "index", 0);
            }
            if (json.containsKey("spm")) {
                topicDTO.spm = JsonUtils.getString(json, "spm", "");
            }
            if (json.containsKey("scm")) {
                topicDTO.scm = JsonUtils.getString(json, "scm", "");
            }
            if (json.containsKey("trackInfo")) {
                topicDTO.trackInfo = JsonUtils.getString(json, "trackInfo", "");
            }
            if (json.containsKey("icon")) {
                topicDTO.icon = JsonUtils.getString(json, "icon", "");
            }
            if (json.containsKey("bizIcon")) {
                topicDTO.bizIcon = JsonUtils.getString(json, "bizIcon", "");
            }
        }
        return topicDTO;
    }

    /**
     * A two-element array gives a list of two TopicDTOs in array order. A null or empty array
     * returns null, unlike UploaderDTO.formatUploaderDTOList, which returns an empty list in that
     * case.
     */
    public static List<TopicDTO> formatTopicDTOs(JSONArray jsonArray) {
        List<TopicDTO> topicDTOList = null;
        if (jsonArray != null && jsonArray.size() > 0) {
            int size = jsonArray.size();
            topicDTOList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                topicDTOList.add(formatTopicDTO(jsonArray.getJSONObject(i)));
            }
        }
        return topicDTOList;
    }

}
