/*
 * Holds a result flag and a display message, nothing more.
 */
package com.yc.module.common.favor;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class FavRemoveResult extends BaseDTO {
    public boolean result;
    public String displayMsg;
}
