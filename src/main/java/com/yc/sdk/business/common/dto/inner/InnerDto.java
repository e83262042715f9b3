package com.yc.sdk.business.common.dto.inner;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * An item that a list adds itself, not one from the server: load more, no more, page failed.
 */
public class InnerDto extends BaseDTO {
}
