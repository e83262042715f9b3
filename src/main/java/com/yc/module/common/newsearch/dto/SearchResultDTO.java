/*
 * Combines the show and picture-book result pages with a list of similar words. The two result
 * pages decide together, through their hasContent checks, whether the tab order should change.
 */
package com.yc.module.common.newsearch.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

/**
 * tag:搜索结果
 */
public class SearchResultDTO extends BaseDTO {

    public SearchBookResultDTO searchBookResultDTO;
    public SearchShowResultDTO searchShowResultDTO;

    public List<String> similarWordList;


    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * 节目没有结果而绘本有结果时，需要调整tab顺序
     */
    public boolean needChangeTabSequence() {
        // True when shows are null or empty and books have content.
        return (searchShowResultDTO == null || !searchShowResultDTO.hasContent()) && (searchBookResultDTO != null && searchBookResultDTO.hasContent());
    }
}
