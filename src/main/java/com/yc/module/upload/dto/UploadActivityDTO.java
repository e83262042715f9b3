/*
 * Plain holder for the category and event that a submission is attached to, as ids with their
 * display names.
 */
package com.yc.module.upload.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 投稿活动信息
 *
 */
public class UploadActivityDTO extends BaseDTO {

    public int categoryId;

    public String categoryName;

    public int eventId;

    public String eventTitle;
}
