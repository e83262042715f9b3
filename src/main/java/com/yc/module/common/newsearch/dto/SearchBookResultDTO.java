/*
 * One page of picture-book search results. The list getters return null rather than an empty list,
 * so callers must null-check them.
 */
package com.yc.module.common.newsearch.dto;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.module.common.dto.ChildBrandDTO;
import com.yc.sdk.business.common.dto.ChildStarDetailDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

/**
 * tag:搜索绘本结果
 *
 */
public class SearchBookResultDTO extends BaseDTO {

    public Data data;

    public int pageIndex;

    public int pageSize;

    public int totalPage;

    public int totalCount;


    @Override
    public String toString() {
        return super.toString();
    }

    public List<ChildPicturebookDTO> getBookList() {
        if (hasContent()) {
            return data.bookList;
        }
        return null;
    }

    /**
     * recommendList plays no part in hasContent, so a page with only recommendations still counts
     * as having no content.
     */
    public List<ChildPicturebookDTO> getRecommendList(){
        if(data != null && data.recommendList != null && !data.recommendList.isEmpty()){
            return data.recommendList;
        }
        return null;
    }

    public boolean hasContent() {
        return data != null && data.bookList != null && !data.bookList.isEmpty();
    }

    /**
     * Example: pageIndex 2 and totalPage 3 with a non-empty bookList gives true. An empty bookList
     * gives false whatever the page numbers are.
     */
    public boolean hasNext() {
        return pageIndex < totalPage && hasContent();
    }


    public static class Data extends BaseDTO{
        public List<ChildPicturebookDTO> bookList;
        public List<ChildPicturebookDTO> recommendList;

        public List<ChildBrandDTO> brandList;//品牌
        public List<ChildStarDetailDTO> starList;//适用明星
        public String tip;//提示
    }
}
