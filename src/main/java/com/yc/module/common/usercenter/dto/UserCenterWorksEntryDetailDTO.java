/*
 * Works entry for the user center, holding an image, a title and a jump url as plain strings.
 */
package com.yc.module.common.usercenter.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class UserCenterWorksEntryDetailDTO extends BaseDTO {
	public String img;
	public String title;
	public String jumpUrl;
}
