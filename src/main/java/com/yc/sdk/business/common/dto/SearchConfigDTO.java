/*
 * Holds two keyword lists for search, one for child mode and one for parent mode; toString prints
 * both lists, which may be null.
 */
package com.yc.sdk.business.common.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class SearchConfigDTO extends BaseDTO {
    public List<String> childKeywordList;
    public List<String> parentKeywordList;

    @Override
    public String toString() {
        return "SearchConfigDTO{" +
            "childKeywordList=" + childKeywordList +
            ", parentKeywordList=" + parentKeywordList +
            '}';
    }
}
