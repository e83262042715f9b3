/*
 * Holds one filter result tagged by entityType as a show or a picture book; only the matching DTO
 * field carries data, and the two checks compare that tag against the constants.
 */
package com.dalroria.android.filter;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class FilterResultDTO extends BaseDTO {
    public static final String RESULT_TYPE_SHOW = "show";
    public static final String RESULT_TYPE_PICBOOK = "picturebook";

    public String entityType;

    public ChildShowDTO childShowDTO;

    public ChildPicturebookDTO picturebookDTO;

    public boolean isShow() {
        return RESULT_TYPE_SHOW.equals(entityType);
    }

    public boolean isPicBook() {
        return RESULT_TYPE_PICBOOK.equals(entityType);
    }
}
