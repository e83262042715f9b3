package com.yc.module.cms.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * The title row shown above a CMS page's content.
 */
public class CMSPageTitleModel extends BaseDTO {
    public String title;
}
