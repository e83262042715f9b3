/*
 * Holds one suggested word and its highlight positions, and always reports card type
 * TYPE_SEARCH_SUGGEST, which selects how the adapter shows it.
 */
package com.yc.module.common.newsearch.dto;

import com.yc.sdk.base.card.BaseViewHolderDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * tag:联想词
 *
 */
public class AssociationalWordDTO extends BaseDTO implements BaseViewHolderDTO {

    public String associationalWord;

    public int[] highlightIndex;

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int getHomeViewCardType() {
        return SearchComponentEntity.TYPE_SEARCH_SUGGEST; //43
    }

}
