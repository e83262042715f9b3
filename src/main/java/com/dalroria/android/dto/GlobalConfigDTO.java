/*
 * Wraps the search configuration as the global config payload; toString defers to BaseDTO.
 */
package com.dalroria.android.dto;

import com.yc.sdk.business.common.dto.SearchConfigDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class GlobalConfigDTO extends BaseDTO {
    public SearchConfigDTO searchConfigDTO;

    @Override
    public String toString() {
        return super.toString();
    }
}
