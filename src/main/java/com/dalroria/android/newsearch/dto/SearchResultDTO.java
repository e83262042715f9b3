package com.dalroria.android.newsearch.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class SearchResultDTO extends BaseDTO {

    public SearchShowResultDTO searchShowResultDTO;

    public SearchBookResultDTO searchBookResultDTO;

    public List <String> similarWordList;

    @Override
    public String toString() {
        return super.toString();
    }


    /**
     * True when books should lead. That is the case when shows are null or have no content while
     * books have content.
     */
    public boolean needChangeTabSequence() {
        return (searchShowResultDTO == null || !searchShowResultDTO.hasContent()) && (searchBookResultDTO != null && searchBookResultDTO.hasContent());

    }
}
