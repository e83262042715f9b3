/*
 * Carries one page of book search results with its paging counters, and works out from them
 * whether the page has books and whether more pages follow. hasContent requires a non-empty
 * data.bookList, and both getBookList and hasNext depend on it.
 */
package com.dalroria.android.newsearch.dto;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.module.common.dto.ChildBrandDTO;
import com.yc.sdk.business.common.dto.ChildStarDetailDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class SearchBookResultDTO extends BaseDTO{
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
        public List<ChildBrandDTO> brandList;
        public List<ChildStarDetailDTO> starList;
        public List<ChildPicturebookDTO> bookList;
        public List<ChildPicturebookDTO> recommendList;
    }

    public List<ChildPicturebookDTO> getBookList() {
        // A missing data object, a null bookList and an empty bookList all come back as null.
        return hasContent() ? this.data.bookList : null;
    }

    public List<ChildPicturebookDTO> getRecommendList() {
        // Checked on its own, so recommendations can be returned even when hasContent is false.
        return data == null || data.recommendList == null || data.recommendList.isEmpty() ? null : this.data.recommendList;
    }

    public boolean hasContent() {
        return data != null && data.bookList != null && !data.bookList.isEmpty();
    }

    public boolean hasNext() {
        // Example: pageIndex 2 and totalPage 3 with books gives true; an empty bookList gives
        // false even though pages remain.
        return this.pageIndex < this.totalPage && hasContent();
    }
}
