/*
 * Holds an associationalWord string with a highlightIndex array and reports card type 43, the
 * value of SearchComponentEntity.TYPE_SEARCH_SUGGEST.
 */
package com.dalroria.android.newsearch.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class AssociationalWordDTO extends BaseDTO {
    public String associationalWord;

    public int[] highlightIndex;

    @Override
    public String toString() {
        return super.toString();
    }

    public int getHomeViewCardType() {
        return 43;
    }
}
