/*
 * Carries one page of show search results with its paging counters. Each list getter turns a
 * missing data object, a null list or an empty list into null. hasContent counts the page as
 * non-empty when either showList or starList has items, so hasNext can stay true for a page that
 * holds only stars.
 */
package com.dalroria.android.newsearch.dto;

import com.yc.module.common.dto.ChildBrandDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildStarDetailDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class SearchShowResultDTO extends BaseDTO {
    public int pageIndex;
    public int pageSize;
    public int totalPage;

    public int totalCount;

    public Data data;

    @Override
    public String toString() {
        return super.toString();
    }

    public static class Data extends BaseDTO{
        public String tip;
        public List<ChildStarDetailDTO> starList;
        public List<ChildShowDTO> showList;

        public List<ChildShowDTO> recommendList;
        public List<ChildBrandDTO> brandList;
    }

    public List<ChildStarDetailDTO> getStarList() {
        return data == null || data.starList == null || data.starList.isEmpty() ? null : this.data.starList;
    }

    public List<ChildShowDTO> getRecommendList() {
        return data == null || data.recommendList == null || data.recommendList.isEmpty() ? null : this.data.recommendList;
    }

    public List<ChildShowDTO> getShowList() {
        return data == null || data.showList == null || data.showList.isEmpty() ? null : this.data.showList;
    }

    public boolean hasContent() {
        // Unlike the book result, stars alone are enough: an empty showList with one star still
        // gives true.
        return data != null && ((data.showList != null && !data.showList.isEmpty()) || (data.starList != null && !data.starList.isEmpty()));
    }

    public boolean hasNext(){
        // Example: pageIndex 1 and totalPage 1 gives false whatever the content.
        return this.pageIndex < this.totalPage && hasContent();
    }
}
