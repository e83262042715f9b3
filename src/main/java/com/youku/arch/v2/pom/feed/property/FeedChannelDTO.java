/*
 * Parses a feed card's channel info from JSON into a FeedChannelDTO with a title and a click
 * Action. A null input returns null, and absent keys leave fields null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

/**
 * 动态卡片频道样式
 */
public class FeedChannelDTO implements ValueObject {

    public String title; //频道标题

    public Action action; //点击频道跳转

    public static FeedChannelDTO formatFeedChannelDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        FeedChannelDTO feedChannelDTO = new FeedChannelDTO();
        // An "action" key holding JSON null passes null on to Action.formatAction.
        if (result.containsKey("action")) {
            feedChannelDTO.action = Action.formatAction(result.getJSONObject("action"));
        }
        if (result.containsKey("title")) {
            feedChannelDTO.title = JsonUtils.getString(result, "title", "");
        }
        return feedChannelDTO;
    }

}
