/*
 * Share entry carrying a single title.
 */
package com.yc.module.dub.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class DubWorksShareItem extends BaseDTO {
    public String title;
}
