/*
 * Carries the global search configuration; toString defers unchanged to the base DTO.
 */
package com.youku.child.base.dto;

import com.yc.sdk.business.common.dto.SearchConfigDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class GlobalConfigDTO  extends BaseDTO {
    public SearchConfigDTO searchConfigDTO;

    @Override
    public String toString() {
        return super.toString();
    }
}
