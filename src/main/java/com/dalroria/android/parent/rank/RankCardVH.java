/*
 * Adds rank-specific behaviour to the base card view holder. When the hosting context implements
 * INeedTop and asks for it, each card in one of the first three positions gets a top mark.
 * Analytics parameters from the parent gain the content's entity id whenever that content is an
 * IRank.
 */
package com.dalroria.android.parent.rank;

import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.card.IRank;
import com.dalroria.android.ranklist.vh.INeedTop;
import com.dalroria.android.ranklist.vh.NewRankCardVH;

import java.util.HashMap;

public class RankCardVH extends BaseCardVH {

    @Override
    public void handleMark(ICardData data) {
        super.handleMark(data);
        if (context instanceof INeedTop && ((INeedTop) context).needTop() && viewPosition < 3) {
            // the first three positions get a top mark
            int type = 50331648 + viewPosition + 1;
            createMark(type).refresh(NewRankCardVH.TOP_MARK_TITLES[viewPosition], type);
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> hashMap = super.getUtCommonParam();
        // Content of any other type leaves the parent's map unchanged.
        if (content instanceof IRank) {
            hashMap.put("entity_id", ((IRank) content).getEntityId());
        }
        return hashMap;
    }
}
