/*
 * Wraps a ParentPageDTO and, on construction, parses the first feed entry's datas JSON into a list
 * whose element class follows that entry's type.
 */
package com.dalroria.android.ranklist.dto;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;

import java.util.List;

public class RankDO {

    private static transient IpChange $ipChange;

    public ParentPageDTO page;//api
    public ParentFeedDTO firstFeed;//page.datas[0]

    /**
     * Parsed items of the first entry. It stays null when the page is null or has no entries.
     */
    public List list;

    public RankDO(ParentPageDTO page) {
        this.page = page;
        if (page != null && ListUtil.isNotEmpty(page.datas)) {
            this.firstFeed = page.datas.get(0);
            String firstFeedType = firstFeed.type;
            Logger2.debug("RankDO", firstFeedType);
            this.list = JSON.parseArray(firstFeed.datas, ParentFeedDTO.getClassForType(firstFeedType));
        }

    }

}
