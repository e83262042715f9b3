/*
 * Plain holder for one page of play-history results, with paging counters and optional extra
 * items.
 */
package com.youku.playhistory.data;

import java.util.List;

public class PageResult {
    public int pageIndex;
    public int pageSize;
    public boolean hasMore;
    public int totalCount;
    public List<PlayHistoryInfo> dataList;
    public List<Object> extraItems;
}
