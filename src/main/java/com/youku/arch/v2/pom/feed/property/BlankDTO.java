/*
 * Builds a placeholder-card BlankDTO whose only content is the click Action parsed from the
 * "action" key. A null input returns null, and a missing key leaves action null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.v2.pom.property.Action;

/**
 * 占位卡片
 */
public class BlankDTO implements ValueObject {

    public Action action;

    public static BlankDTO formatBlankDTO(JSONObject result) {
        if (result == null) {
            return null;
        }
        BlankDTO blankDTO = new BlankDTO();
        if (result.containsKey("action")) {
            blankDTO.action = Action.formatAction(result.getJSONObject("action"));
        }
        return blankDTO;
    }

}
