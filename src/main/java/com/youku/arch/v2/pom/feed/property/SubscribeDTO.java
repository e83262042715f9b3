/*
 * Converts a fastjson JSONObject into a SubscribeDTO holding two flags, an id, a source string and
 * a nested Action built by Action.formatAction. It returns null for null input and sets each field
 * only when its key is present.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

public class SubscribeDTO implements ValueObject {
    public boolean isSubscribe;
    public Action action;
    public String id;
    public String source;
    public boolean isTMall;

    public static SubscribeDTO formatSubscribeDTO(JSONObject jsonSubscribeDTO) {
        if (jsonSubscribeDTO != null) {
            SubscribeDTO subscribeDTO = new SubscribeDTO();

            // Both flags are false when their key is absent, and false is also the fallback passed
            // for a present key, so a missing flag reads as unset.
            if (jsonSubscribeDTO.containsKey("isSubscribe")) {
                subscribeDTO.isSubscribe = JsonUtils.getBoolean(jsonSubscribeDTO, "isSubscribe", false);
            }
            if (jsonSubscribeDTO.containsKey("action")) {
                subscribeDTO.action = Action.formatAction(jsonSubscribeDTO.getJSONObject("action"));
            }
            if (jsonSubscribeDTO.containsKey("id")) {
                subscribeDTO.id = JsonUtils.getString(jsonSubscribeDTO, "id", "");
            }
            if (jsonSubscribeDTO.containsKey("source")) {
                subscribeDTO.source = JsonUtils.getString(jsonSubscribeDTO, "source", "");
            }
            if (jsonSubscribeDTO.containsKey("isTMall")) {
                subscribeDTO.isTMall = JsonUtils.getBoolean(jsonSubscribeDTO, "isTMall", false);
            }
            return subscribeDTO;
        }
        return null;
    }
}
