/*
 * Wraps a parent page and decodes the JSON string of its first feed only into a typed list, whose
 * element class is chosen from that feed's type.
 */
package com.dalroria.android.parent.dos;

import com.alibaba.fastjson.JSON;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.parent.dto.ParentFeedDTO;
import com.dalroria.android.parent.dto.ParentPageDTO;

import java.util.List;

public class RankDO {
    public ParentPageDTO page;

    public ParentFeedDTO firstFeed;
    public List list;

    public RankDO(ParentPageDTO page) {
        this.page = page;
        // With a null page or no feeds, firstFeed and list stay null.
        if (page != null && ListUtil.isNotEmpty(page.datas)) {
            firstFeed = page.datas.get(0);
            String type = firstFeed.type;
            Logger2.d("RankDO", type);
            list = JSON.parseArray(firstFeed.datas, ParentFeedDTO.getClassForType(type));
        }
    }

    /**
     * True only when decoding produced at least one element.
     */
    public boolean isValid() {
        return ListUtil.isNotEmpty(list);
    }
}
