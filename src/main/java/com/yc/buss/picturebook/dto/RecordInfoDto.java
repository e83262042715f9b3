package com.yc.buss.picturebook.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * The reading record that comes with a picture book.
 */
public class RecordInfoDto extends BaseDTO {
}
