/*
 * Turns a fastjson object describing a content uploader into an UploaderDTO, covering profile
 * text, subscription and verification values, live-room data, medal and level attributes, the
 * avatar pendant, NFT info and VIP user info. formatUploaderDTO copies each key the JSON contains
 * and hands nested objects to their own parsers: Action, TextDTO, MedalVO, AvatarPendantDTO,
 * NFTAvatarDTO and VipUserInfoDTO. The "collaborators" array goes back through
 * formatUploaderDTOList, which calls formatUploaderDTO for each element, so collaborators are
 * parsed as full uploaders and may nest further. Several flags arrive as strings and are stored as
 * strings; getHasUserIndex turns hasUserIndex into a boolean.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.TextDTO;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.AvatarPendantDTO;
import com.youku.arch.v2.pom.property.MedalVO;
import com.youku.arch.v2.pom.property.NFTAvatarDTO;

import java.util.ArrayList;
import java.util.List;

public class UploaderDTO implements ValueObject {
    /**
     * These hold the strings "true" and "false". The subscribe field stores the raw string from
     * the JSON, and nothing in this class compares it with these values.
     */
    public static String SUBSCIBED = "true";
    public static String UNSUBSCIBED = "false";
    public String icon;
    public String id;
    public String name;
    public String subscribe;
    public String description;
    public String fansCount;
    public String scm;
    public String trackInfo;
    public String reason;
    public Action action;
    public String desc;
    public String spm;
    public String hasUserIndex;
    public String subtitle;
    public String tag;
    public String textColor;
    /**
     * living and verifyType default to 0 and liveRoomId to 0L when their keys are absent, which is
     * the same as an explicit zero.
     */
    public int living;
    public long liveRoomId;
    public Action roomAction;
    public TextDTO info;
    public String verifyIcon;
    public String verifyName;
    public int verifyType;
    public String collaboratorDesc;
    /**
     * Stays null when the "collaborators" key is absent. Once the key is present, the list is
     * non-null even if its value is null, because formatUploaderDTOList returns a list in every
     * case.
     */
    public List<UploaderDTO> collaborators;
    public String clickClosePage;
    public String caBelonging;
    public List<String> ykPugcBenefits;
    //图标
    public String circleMarkUrl;
    //黑暗模式下图标
    public String circleMarkDarkUrl;
    //勋章信息
    public MedalVO medalAttr;
    //等级标识
    public MedalVO levelAttr;
    //头像框
    public AvatarPendantDTO avatarPendant;
    public NFTAvatarDTO nftInfo;
    /**
     * Starts false and becomes true only for a JSON true value under "isNoGuest".
     */
    public boolean isNoGuest = false;
    //会员标签
    public VipUserInfoDTO vipUserInfo;

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    /**
     * Returns true only for the exact strings "true" or "1"; null, "", "0", "TRUE" and any other
     * value give false. getHasUserIndexStr returns the raw stored string instead.
     */
    public boolean getHasUserIndex() {
        return "true".equals(hasUserIndex) || "1".equals(hasUserIndex);
    }

    public void setHasUserIndex(String hasUserIndex) {
        this.hasUserIndex = hasUserIndex;
    }

    public String getHasUserIndexStr(){
        return hasUserIndex;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the raw subscribe string, not a boolean; it is null when the JSON had no "subscribe"
     * key.
     */
    public String isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getLiving() {
        return living;
    }

    public void setLiving(int living) {
        this.living = living;
    }

    public long getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(long liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public Action getRoomAction() {
        return roomAction;
    }

    public void setRoomAction(Action roomAction) {
        this.roomAction = roomAction;
    }

    /**
     * Returns null for a null json. Otherwise every field whose key is absent keeps its default,
     * including isNoGuest false and the string flags null. For
     * {"id":"9","living":1,"liveRoomId":123} the result has id "9", living 1 and liveRoomId 123,
     * with everything else unset.
     */
    public static UploaderDTO formatUploaderDTO(JSONObject json) {
        UploaderDTO uploaderDTO = null;
        if (json != null) {
            uploaderDTO = new UploaderDTO();
            if (json.containsKey("description")) {
                uploaderDTO.description = JsonUtils.getString(json, "description", "");
            }
            if (json.containsKey("fansCount")) {
                uploaderDTO.fansCount = JsonUtils.getString(json, "fansCount", "");
            }
            if (json.containsKey("desc")) {
                uploaderDTO.desc = JsonUtils.getString(json, "desc", "");
            }
            if (json.containsKey("subtitle")) {
                uploaderDTO.subtitle = JsonUtils.getString(json, "subtitle", "");
            }
            if (json.containsKey("tag")) {
                uploaderDTO.tag = JsonUtils.getString(json, "tag", "");
            }
            if (json.containsKey("icon")) {
                uploaderDTO.icon = JsonUtils.getString(json, "icon", "");
            }
            if (json.containsKey("id")) {
                uploaderDTO.id = JsonUtils.getString(json, "id", "");
            }
            if (json.containsKey("name")) {
                uploaderDTO.name = JsonUtils.getString(json, "name", "");
            }
            if (json.containsKey("subscribe")) {
                uploaderDTO.subscribe = JsonUtils.getString(json, "subscribe", "");
            }
            if (json.containsKey("scm")) {
                uploaderDTO.scm = JsonUtils.getString(json, "scm", "");
            }
            if (json.containsKey("trackInfo")) {
                uploaderDTO.trackInfo = JsonUtils.getString(json, "trackInfo", "");
            }
            if (json.containsKey("spm")) {
                uploaderDTO.spm = JsonUtils.getString(json, "spm", "");
            }
            if (json.containsKey("hasUserIndex")) {
                uploaderDTO.hasUserIndex = JsonUtils.getString(json, "hasUserIndex", "");
            }
            if (json.containsKey("reason")) {
                uploaderDTO.reason = JsonUtils.getString(json, "reason", "");
            }
            if (json.containsKey("action")) {
                uploaderDTO.action = Action.formatAction(json.getJSONObject("action"));
            }
            // roomAction and action come from different keys and are parsed independently by
            // Action.formatAction.
            if (json.containsKey("roomAction")) {
                uploaderDTO.roomAction = Action.formatAction(json.getJSONObject("roomAction"));
            }
            if (json.containsKey("textColor")) {
                uploaderDTO.textColor = JsonUtils.getString(json, "textColor", "");
            }
            if (json.containsKey("living")) {
                uploaderDTO.living = JsonUtils.getInt(json, "living", 0);
            }
            if (json.containsKey("liveRoomId")) {
                uploaderDTO.liveRoomId = JsonUtils.getLong(json, "liveRoomId", 0);
            }
            if (json.containsKey("info")) {
                uploaderDTO.info = TextDTO.formatTextDTO(json.getJSONObject("info"));
            }
            if (json.containsKey("verifyIcon")) {
                uploaderDTO.verifyIcon = JsonUtils.getString(json, "verifyIcon", "");
            }
            if (json.containsKey("verifyName")) {
                uploaderDTO.verifyName = JsonUtils.getString(json, "verifyName", "");
            }
            if (json.containsKey("verifyType")) {
                uploaderDTO.verifyType = JsonUtils.getInt(json, "verifyType", 0);
            }
            if (json.containsKey("collaboratorDesc")) {
                uploaderDTO.collaboratorDesc = JsonUtils.getString(json, "collaboratorDesc", "");
            }
            // Each collaborator is parsed by this same method, so a collaborator's own
            // "collaborators" key is followed too, to whatever depth the JSON has.
            if (json.containsKey("collaborators")) {
                uploaderDTO.collaborators = formatUploaderDTOList(json.getJSONArray("collaborators"));
            }
            if (json.containsKey("clickClosePage")) {
                uploaderDTO.clickClosePage = JsonUtils.getString(json, "clickClosePage", "");
            }
            if (json.containsKey("caBelonging")) {
                uploaderDTO.caBelonging = JsonUtils.getString(json, "caBelonging", "");
            }
            if (json.containsKey("ykPugcBenefits")) {
                uploaderDTO.ykPugcBenefits = JsonUtils.toStringList(json.getJSONArray("ykPugcBenefits"));
            }
            if (json.containsKey("circleMarkUrl")) {
                uploaderDTO.circleMarkUrl = JsonUtils.getString(json, "circleMarkUrl", "");
            }
            if (json.containsKey("circleMarkDarkUrl")) {
                uploaderDTO.circleMarkDarkUrl = JsonUtils.getString(json, "circleMarkDarkUrl", "");
            }
            if (json.containsKey("medalAttr")){
                // medalAttr and levelAttr share the MedalVO type and its parser; they differ only
                // in the key they read.
                uploaderDTO.medalAttr = MedalVO.formatMedalAttr(json.getJSONObject("medalAttr"));
            }
            if (json.containsKey("levelAttr")){
                uploaderDTO.levelAttr = MedalVO.formatMedalAttr(json.getJSONObject("levelAttr"));
            }
            if (json.containsKey("avatarPendant")){
                uploaderDTO.avatarPendant = AvatarPendantDTO.formatWidgetDTO(json.getJSONObject("avatarPendant"));
            }
            if(json.containsKey("nftInfo")){
                uploaderDTO.nftInfo = NFTAvatarDTO.formatWidgetDTO(json.getJSONObject("nftInfo"));
            }
            if(json.containsKey("isNoGuest")){
                // json.getBoolean returns a Boolean that can be null when the key maps to null.
                // Comparing with Boolean.TRUE instead of unboxing avoids a NullPointerException
                // and leaves the field false in that case.
                uploaderDTO.isNoGuest = Boolean.TRUE.equals(json.getBoolean("isNoGuest"));
            }
            if(json.containsKey("vipUserInfo")){
                uploaderDTO.vipUserInfo = VipUserInfoDTO.formatVipUserInfo(json.getJSONObject("vipUserInfo"));
            }
        }
        return uploaderDTO;
    }

    /**
     * Unlike the tag and topic list parsers, this returns an empty list rather than null for a
     * null array, and also for an empty one. The size is read again on each pass. Elements map
     * one-to-one, and an element for which getJSONObject yields null becomes a null entry.
     */
    public static List<UploaderDTO> formatUploaderDTOList(JSONArray jsonArray) {
        List<UploaderDTO> uploaderDTOList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                uploaderDTOList.add(formatUploaderDTO(jsonArray.getJSONObject(i)));
            }
        }
        return uploaderDTOList;
    }

}
