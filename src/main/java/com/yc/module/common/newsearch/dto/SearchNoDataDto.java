/*
 * Describes what to show when a search finds nothing: a message, an int resource, and two layout
 * flags. The shorter constructors leave the flags they omit at false.
 */
package com.yc.module.common.newsearch.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class SearchNoDataDto extends BaseDTO {
    public String mMsg;

    public int mRes;

    public boolean noNeedLine;
    /**
     * 使用wrap_content
     */
    public boolean needWrapContent;

    public SearchNoDataDto(String mMsg, int mRes) {
        this.mMsg = mMsg;
        this.mRes = mRes;
    }

    public SearchNoDataDto(String mMsg, int mRes, boolean noNeedLine) {
        this.mMsg = mMsg;
        this.mRes = mRes;
        this.noNeedLine = noNeedLine;
    }

    public SearchNoDataDto(String mMsg, int mRes, boolean noNeedLine,boolean needWrapContent) {
        this.mMsg = mMsg;
        this.mRes = mRes;
        this.noNeedLine = noNeedLine;
        this.needWrapContent = needWrapContent;
    }
}
