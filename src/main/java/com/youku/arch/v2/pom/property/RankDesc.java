/*
 * Wraps a single jump action parsed from JSON by formatRankDescInfo.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;

public class RankDesc implements ValueObject {
    private static final long serialVersionUID = 1578863660258445089L;

    /**
     * 跳转动作
     */
    public Action action;

    /**
     * Returns null for null input; an object without an "action" key yields a RankDesc whose
     * action stays null.
     */
    public static RankDesc formatRankDescInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            RankDesc rankDesc = new RankDesc();
            if (jsonObject.containsKey("action")) {
                rankDesc.action = Action.formatAction(jsonObject.getJSONObject("action"));
            }
            return rankDesc;
        }
        return null;
    }

}
