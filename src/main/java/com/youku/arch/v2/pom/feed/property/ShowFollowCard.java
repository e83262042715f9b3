/*
 * Converts a fastjson JSONObject into a ShowFollowCard holding two integer second counts and a
 * show flag, returning null for null input and setting only the fields whose keys are present.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class ShowFollowCard implements ValueObject {
    public int followTipsSec;
    public int simpleFollowTipsSec;
    public boolean isShowFollowCard;

    public static ShowFollowCard formatShowFollowCard(JSONObject jsonShowFollowCard) {
        if (jsonShowFollowCard != null) {
            ShowFollowCard showFollowCard = new ShowFollowCard();

            // An absent key leaves the int at 0, the same value passed as the fallback, so callers
            // cannot tell a missing count from an explicit 0.
            if (jsonShowFollowCard.containsKey("followTipsSec")) {
                showFollowCard.followTipsSec = JsonUtils.getInt(jsonShowFollowCard, "followTipsSec", 0);
            }
            if (jsonShowFollowCard.containsKey("simpleFollowTipsSec")) {
                showFollowCard.simpleFollowTipsSec = JsonUtils.getInt(jsonShowFollowCard, "simpleFollowTipsSec", 0);
            }
            if (jsonShowFollowCard.containsKey("isShowFollowCard")) {
                showFollowCard.isShowFollowCard = JsonUtils.getBoolean(jsonShowFollowCard, "isShowFollowCard", false);
            }
            return showFollowCard;
        }

        return null;
    }
}
