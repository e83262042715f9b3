/*
 * Card holder that, after the base marking, adds a rank mark to the first three cards when its
 * context is an INeedTop whose needTop is true. It also adds the content's entity id to the common
 * UT parameters when the content is an IRank.
 */
package com.dalroria.android.ranklist.vh;

import com.dalroria.android.ranklist.vh.NewRankCardVH;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.card.IRank;

import java.util.HashMap;

public class RankCardVH extends BaseCardVH {

    @Override
    public void handleMark(ICardData data) {
        super.handleMark(data);
        if (!(context instanceof INeedTop) || !((INeedTop) context).needTop()) {
            return;
        }
        if (viewPosition >= 3) {
            return;
        }
        // Positions 0, 1 and 2 give ids 0x03000001 to 0x03000003, and each position picks the
        // TOP_MARK_TITLES entry at the same index.
        int markId = 0x03000000 + viewPosition + 1;
        createMark(markId).refresh(NewRankCardVH.TOP_MARK_TITLES[viewPosition], markId);
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> params = super.getUtCommonParam();
        if (content instanceof IRank) {
            params.put("entity_id", ((IRank) content).getEntityId());
        }
        return params;
    }

}
