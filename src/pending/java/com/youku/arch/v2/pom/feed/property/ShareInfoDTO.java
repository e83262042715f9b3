/*
 * Converts a fastjson JSONObject into a ShareInfoDTO of share text, link, image, counters and
 * channel settings, and exposes part of that state through bean-style getters and setters.
 * formatShareInfoDTO returns null for null input; otherwise each field is set only when its key is
 * present. JsonUtils turns channelList into strings, and manualShareInfo goes to
 * ManualShareInfoDTO.formatManualShareInfoDTO. The class implements Serializable directly rather
 * than ValueObject.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is public, and accessors exist for nine of them; minappEnable, circleZone,
 * shareCount, shareStatus and img are reached only through the fields.
 */
public class ShareInfoDTO implements Serializable {
    public String shareTitle;
    public String shareLink;
    public String textWeibo;
    public String subtitle;
    public boolean minappEnable;
    public String circleZone;
    /**
     * The count is kept as text and read with an empty-string fallback, not parsed as a number.
     */
    public String shareCount;
    /**
     * The three channel integers stay 0 when their keys are absent, which is the same value passed
     * as the fallback for a present key.
     */
    public int channelTriggerTime;
    public int channelDuration;
    public int channelFrequency;
    public List<String> channelList;
    public ManualShareInfoDTO manualShareInfo;
    public int shareStatus;
    public String img;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getTextWeibo() {
        return textWeibo;
    }

    public void setTextWeibo(String textWeibo) {
        this.textWeibo = textWeibo;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getChannelTriggerTime() {
        return channelTriggerTime;
    }

    public void setChannelTriggerTime(int channelTriggerTime) {
        this.channelTriggerTime = channelTriggerTime;
    }

    public int getChannelDuration() {
        return channelDuration;
    }

    public void setChannelDuration(int channelDuration) {
        this.channelDuration = channelDuration;
    }

    public int getChannelFrequency() {
        return channelFrequency;
    }

    public void setChannelFrequency(int channelFrequency) {
        this.channelFrequency = channelFrequency;
    }

    public List<String> getChannelList() {
        return channelList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * object, and getChannelList hands back the same reference.
     */
    public void setChannelList(List<String> channelList) {
        this.channelList = channelList;
    }

    public ManualShareInfoDTO getManualShareInfo() {
        return manualShareInfo;
    }

    public void setManualShareInfo(ManualShareInfoDTO manualShareInfo) {
        this.manualShareInfo = manualShareInfo;
    }

    /**
     * An empty object yields an instance with the strings, channelList and manualShareInfo null,
     * the ints 0 and minappEnable false. Keys are checked one by one, so their order in the JSON
     * has no effect.
     */
    public static ShareInfoDTO formatShareInfoDTO(JSONObject jsonShareInfoDTO) {
        if (jsonShareInfoDTO != null) {
            ShareInfoDTO shareInfoDTO = new ShareInfoDTO();

            if (jsonShareInfoDTO.containsKey("shareTitle")) {
                shareInfoDTO.shareTitle = JsonUtils.getString(jsonShareInfoDTO, "shareTitle", "");
            }
            if (jsonShareInfoDTO.containsKey("shareLink")) {
                shareInfoDTO.shareLink = JsonUtils.getString(jsonShareInfoDTO, "shareLink", "");
            }
            if (jsonShareInfoDTO.containsKey("textWeibo")) {
                shareInfoDTO.textWeibo = JsonUtils.getString(jsonShareInfoDTO, "textWeibo", "");
            }
            if (jsonShareInfoDTO.containsKey("subtitle")) {
                shareInfoDTO.subtitle = JsonUtils.getString(jsonShareInfoDTO, "subtitle", "");
            }
            if (jsonShareInfoDTO.containsKey("minappEnable")) {
                shareInfoDTO.minappEnable = JsonUtils.getBoolean(jsonShareInfoDTO, "minappEnable", false);
            }
            if (jsonShareInfoDTO.containsKey("circleZone")) {
                shareInfoDTO.circleZone = JsonUtils.getString(jsonShareInfoDTO, "circleZone", "");
            }
            if (jsonShareInfoDTO.containsKey("shareCount")) {
                shareInfoDTO.shareCount = JsonUtils.getString(jsonShareInfoDTO, "shareCount", "");
            }
            if (jsonShareInfoDTO.containsKey("channelTriggerTime")) {
                shareInfoDTO.channelTriggerTime = JsonUtils.getInt(jsonShareInfoDTO, "channelTriggerTime", 0);
            }
            if (jsonShareInfoDTO.containsKey("channelDuration")) {
                shareInfoDTO.channelDuration = JsonUtils.getInt(jsonShareInfoDTO, "channelDuration", 0);
            }
            if (jsonShareInfoDTO.containsKey("channelFrequency")) {
                shareInfoDTO.channelFrequency = JsonUtils.getInt(jsonShareInfoDTO, "channelFrequency", 0);
            }
            if (jsonShareInfoDTO.containsKey("channelList")) {
                // The array is fetched through JsonUtils.getJSONArray and then converted to a
                // List<String> by toStringList.
                JSONArray jsonChannelList = JsonUtils.getJSONArray(jsonShareInfoDTO, "channelList");
                shareInfoDTO.channelList = JsonUtils.toStringList(jsonChannelList);
            }
            if (jsonShareInfoDTO.containsKey("manualShareInfo")) {
                // The nested object is passed on as getJSONObject returns it, which is null when
                // the key holds an explicit null, and its parsing is left to ManualShareInfoDTO.
                shareInfoDTO.manualShareInfo = ManualShareInfoDTO.formatManualShareInfoDTO(jsonShareInfoDTO.getJSONObject("manualShareInfo"));
            }
            if (jsonShareInfoDTO.containsKey("shareStatus")) {
                shareInfoDTO.shareStatus = JsonUtils.getInt(jsonShareInfoDTO, "shareStatus", 0);
            }
            if (jsonShareInfoDTO.containsKey("img")) {
                shareInfoDTO.img = JsonUtils.getString(jsonShareInfoDTO, "img", "");
            }
            return shareInfoDTO;
        }
        return null;
    }
}
