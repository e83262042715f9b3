/*
 * Result of deleting user works, holding the ids that failed and the returned ids as plain string
 * lists. toString adds nothing to BaseDTO's.
 */
package com.yc.module.common.usercenter.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

/**
 * 用户作品删除结果
 */

public class DeleteUserWorksResultDTO extends BaseDTO {

	public List<String> failedId;
	public List<String> id;

	@Override
	public String toString() {
		return super.toString();
	}
}
