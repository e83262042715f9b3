/*
 * Bundles a search configuration with a hot-word list; toString simply defers to the base class
 * implementation.
 */
package com.yc.module.common.config;

import com.yc.sdk.business.common.dto.SearchConfigDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.util.List;

public class GlobalConfigDTO extends BaseDTO {
    public SearchConfigDTO searchConfigDTO;
    public List<String> hotWordsList;

    @Override
    public String toString() {
        return super.toString();
    }
}
