/*
 * A ranking card holder that adds TOP1 to TOP3 marks to the first three positions when the host
 * context implements INeedTop and asks for them. It also adds the entity id to the tracking params
 * for IRank content.
 */
package com.yc.module.cms.view.holder;

import com.yc.module.cms.INeedTop;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.card.IRank;

import java.util.HashMap;

//排行榜
public class RankCardVH extends BaseCardVH {
    public static final String[] TOP_MARK_TITLES = new String[]{"TOP1", "TOP2", "TOP3"};

    @Override
    public void handleMark(ICardData content) {
        super.handleMark(content);

        //内容TOP角标
        if (context instanceof INeedTop && ((INeedTop) context).needTop() && viewPosition < 3) {
            // The mark type is the position plus one, added to a fixed base, so position 0 gives
            // base+1 and the title TOP1.
            int markType = viewPosition + 50331648 + 1;
            createMark(markType).refresh(TOP_MARK_TITLES[viewPosition], markType);
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        // The map from the base call is changed in place before being returned.
        HashMap<String, String> param = super.getUtCommonParam();
        if (content instanceof IRank) {
            param.put("entity_id", ((IRank) content).getEntityId());
        }
        return param;
    }
}
