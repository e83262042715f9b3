/*
 * One page of show search results. The list getters return null rather than an empty list.
 * hasContent treats stars as content, so a page with an empty showList but some stars still counts
 * as having results.
 */
package com.yc.module.common.newsearch.dto;

import com.yc.module.common.dto.ChildBrandDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildStarDetailDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

/**
 * tag:搜索显示结果
 *
 */
public class SearchShowResultDTO extends BaseDTO {

    public Data data;

    public int pageIndex;

    public int pageSize;

    public int totalPage;

    public int totalCount;


    @Override
    public String toString() {
        return super.toString();
    }

    public List<ChildStarDetailDTO> getStarList() {
        if (data != null && data.starList != null && !data.starList.isEmpty()) {
            return data.starList;
        }
        return null;
    }

    public List<ChildShowDTO> getRecommendList(){
        if(data != null && data.recommendList != null && !data.recommendList.isEmpty()){
            return data.recommendList;
        }
        return null;
    }

    public List<ChildShowDTO> getShowList() {
        if (data != null && data.showList != null && !data.showList.isEmpty()) {
            return data.showList;
        }
        return null;
    }

    public boolean hasContent() {
        // preciseShow, recommendList and brandList are not checked, so they alone never make this
        // true.
        return data != null && ((data.showList != null && !data.showList.isEmpty()) || (data.starList != null && !data.starList.isEmpty()));
    }

    /**
     * Example: pageIndex 1 and totalPage 2 with only starList filled gives true.
     */
    public boolean hasNext() {
        return pageIndex < totalPage && hasContent();
    }


    public static class Data extends BaseDTO{
        public List<ChildShowDTO> showList;
        public List<ChildShowDTO> recommendList;

        public List<ChildBrandDTO> brandList;//品牌
        public List<ChildStarDetailDTO> starList;//明星

        public ChildShowDTO preciseShow;
        public String tip;
        /**
         * Package-private, unlike the other fields, so only code in this package can read these
         * two directly.
         */
        String noResultText;//无结果提示文本
        String noResultSubText;//无结果副提示文本
    }
}
