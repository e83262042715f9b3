/*
 * Parses the basic card fields of a feed item from JSON into a BaseFeedDTO: id, type, titles,
 * images, the click Action, show ids and favorite or off-site flags. The one-argument formatter
 * gets a fresh DTO by delegating to the two-argument one, which can instead write into an existing
 * instance. Every key is copied only when present, so the two-argument form acts as a merge:
 * fields the JSON does not mention keep whatever the passed DTO already held.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

/**
 * 基本信息，action，图片，标题等
 */
public class BaseFeedDTO implements ValueObject {

    // 卡片 id
    public String id;

    // 代表了组件的类型
    public String type;

    // 卡片展示的主标题
    public String title;

    // 字符串，标志卡片总体的外观样式
    public String style;

    // 字符串, 卡片展示的副标题
    public String subtitle;

    // 卡片展示的图片
    public String img;

    // 点击卡片的行为
    public Action action;

    public String showId;

    public String microShowId;

    //能否收藏的标志
    public String favorOrReserve;

    public boolean isOffSiteShow;

    public String offSiteDesc;

    public String logoImg;

    public String showidEncoded;

    public boolean isFavor;

    public static BaseFeedDTO formatBaseFeedDTO(JSONObject result) {
        if (result == null) {
            return null;
        }

        // Passing null makes the overload allocate a new DTO, so the result here starts from
        // default field values.
        return formatBaseFeedDTO(result, null);
    }


    /**
     * Merges result into baseFeedDTO and returns that same instance, or a new one when baseFeedDTO
     * is null. Example: a DTO with id "7" and title "old", given {"title":"new"}, comes back with
     * id still "7" and title "new".
     */
    public static BaseFeedDTO formatBaseFeedDTO(JSONObject result, BaseFeedDTO baseFeedDTO) {
        if (result == null) {
            return null;
        }

        if (null == baseFeedDTO) {
            baseFeedDTO = new BaseFeedDTO();
        }

        if (result.containsKey("action")) {
            baseFeedDTO.action = Action.formatAction(result.getJSONObject("action"));
        }

        if (result.containsKey("id")) {
            baseFeedDTO.id = JsonUtils.getString(result, "id", "");
        }
        if (result.containsKey("type")) {
            baseFeedDTO.type = JsonUtils.getString(result, "type", "");
        }
        if (result.containsKey("title")) {
            baseFeedDTO.title = JsonUtils.getString(result, "title", "");
        }
        if (result.containsKey("showId")) {
            baseFeedDTO.showId = JsonUtils.getString(result, "showId", "");
        }
        if (result.containsKey("microShowId")) {
            baseFeedDTO.microShowId = JsonUtils.getString(result, "microShowId", "");
        }
        if (result.containsKey("img")) {
            baseFeedDTO.img = JsonUtils.getString(result, "img", "");
        }
        if (result.containsKey("favorOrReserve")) {
            baseFeedDTO.favorOrReserve = JsonUtils.getString(result, "favorOrReserve", "");
        }
        if (result.containsKey("showidEncoded")) {
            baseFeedDTO.showidEncoded = JsonUtils.getString(result, "showidEncoded", "");
        }
        if (result.containsKey("logoImg")) {
            baseFeedDTO.logoImg = JsonUtils.getString(result, "logoImg", "");
        }
        // Absent booleans stay false, and JsonUtils.getBoolean also receives false as its fallback
        // argument.
        if (result.containsKey("isOffSiteShow")) {
            baseFeedDTO.isOffSiteShow = JsonUtils.getBoolean(result, "isOffSiteShow", false);
        }
        if (result.containsKey("offSiteDesc")) {
            baseFeedDTO.offSiteDesc = JsonUtils.getString(result, "offSiteDesc", "");
        }
        if (result.containsKey("subtitle")) {
            baseFeedDTO.subtitle = JsonUtils.getString(result, "subtitle", "");
        }
        if (result.containsKey("isFavor")) {
            baseFeedDTO.isFavor = JsonUtils.getBoolean(result, "isFavor", false);
        }
        if (result.containsKey("style")) {
            baseFeedDTO.style = JsonUtils.getString(result, "style", "");
        }

        return baseFeedDTO;
    }
}
