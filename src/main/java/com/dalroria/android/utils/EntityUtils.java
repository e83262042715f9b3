package com.dalroria.android.utils;

import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.newsearch.dto.SearchNoDataDto;

/**
 * Builds list entities shared by the list pages.
 */
public class EntityUtils {

    /**
     * An error row: the message and image shown by the no-data holder.
     */
    public static SearchComponentEntity<SearchNoDataDto> createErrorEntity(String errorMsg, int imageRes, boolean noNeedLine) {
        return new SearchComponentEntity<>(new SearchNoDataDto(errorMsg, imageRes, noNeedLine), SearchComponentEntity.TYPE_SEARCH_NO_DATA);
    }
}
