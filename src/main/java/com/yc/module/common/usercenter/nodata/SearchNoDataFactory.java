/*
 * Wraps a new SearchNoDataDto in a SearchComponentEntity tagged with entityType 50. The two
 * overloads differ only in whether the time and keyword-length flags are passed to the DTO
 * constructor.
 */
package com.yc.module.common.usercenter.nodata;

import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.newsearch.dto.SearchNoDataDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索页无结果条目的创建
 */
public class SearchNoDataFactory {

    private static Map<String,Long> timeCache =new HashMap<>();

    //搜索无结果页面
    public static SearchComponentEntity<SearchNoDataDto> createNoData(String keyword, int originType){
        // A fresh entity is built on every call, so changing one result does not affect another.
        SearchComponentEntity<SearchNoDataDto> searchComponentEntity=new SearchComponentEntity<>();
        searchComponentEntity.entityType= 50;
        searchComponentEntity.data=new SearchNoDataDto(keyword,originType);
        return searchComponentEntity;
    }

    /**
     * @param keyword 关键词
     * @param originType 来自类型
     * @param isTimeTooMuch 时间太多
     */
    public static SearchComponentEntity<SearchNoDataDto> createNoData(String keyword, int originType, boolean isTimeTooMuch,boolean isKeyWordTooLong){
        // Same construction as the two-argument overload, with both flags forwarded unchanged to
        // the DTO.
        SearchComponentEntity<SearchNoDataDto> searchComponentEntity=new SearchComponentEntity<>();
        searchComponentEntity.entityType= 50;
        searchComponentEntity.data=new SearchNoDataDto(keyword,originType,isTimeTooMuch,isKeyWordTooLong);
        return searchComponentEntity;
    }
}
