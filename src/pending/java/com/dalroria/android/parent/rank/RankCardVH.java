package com.dalroria.android.parent.rank;

import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.EntityIdProvider;
import com.yc.sdk.base.card.Mark;
import com.dalroria.android.newsearch.holder.SearchTopShowComponent;

import java.util.HashMap;

public class RankCardVH extends BaseCardVH {

    @Override
    public void handleMark(Mark mark) {
        super.handleMark(mark);
        // viewPosition below 3 keeps TOP_MARK_TITLES reads at indexes 0 to 2; adding 1 gives each
        // of those positions its own mark type.
        if (context instanceof BaseAdvInfo && ((BaseAdvInfo) context).isShowTopMark() && viewPosition < 3) {
            // the first three positions get a top mark
            int type = 50331648 + viewPosition + 1;
            createMark(type).setMark(SearchTopShowComponent.TOP_MARK_TITLES[viewPosition], type);
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> hashMap = super.getUtCommonParam();
        // Other content leaves the inherited tracking params without entity_id.
        if (content instanceof EntityIdProvider) {
            hashMap.put("entity_id", ((EntityIdProvider) content).getEntityId());
        }
        return hashMap;
    }
}
