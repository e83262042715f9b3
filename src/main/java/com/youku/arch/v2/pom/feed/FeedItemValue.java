package com.youku.arch.v2.pom.feed;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.feed.property.PlayerDTO;

/**
 * The value of a feed item (a system view type): the basic item fields and the item's player.
 */
public class FeedItemValue extends BasicItemValue {

    public PlayerDTO player;

    public FeedItemValue() {
    }

    public FeedItemValue(Node node) {
        super(node);
    }

    /** A new value from the node's data, basic fields first; null when there is no data. */
    public static FeedItemValue formatFeedItemValue(Node node) {
        if (node == null || node.getData() == null) {
            return null;
        }
        FeedItemValue value = new FeedItemValue();
        formatBasicItemValue(node.getData(), value);
        formatFeedItemValue(node.getData(), value);
        return value;
    }

    /** Copies the feed fields present in data into value; absent keys keep the old values. */
    public static FeedItemValue formatFeedItemValue(JSONObject data, FeedItemValue value) {
        if (data == null || value == null) {
            return value;
        }
        if (data.containsKey("player")) {
            value.player = PlayerDTO.formatPlayerDTO(data.getJSONObject("player"));
        }
        return value;
    }
}
