/*
 * Resolves layouts for area type 105. The first item gets view type 107 and every later position
 * gets 108, so the area takes any number of items.
 */
package com.yc.module.cms.view.area;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class PopularAdapterStyle extends ViewTypeResolver {
    public PopularAdapterStyle() {
        super(105);
    }

    @Override
    public int resolveViewType(int position, BaseDTO dto) {
        if (position == 0) {
            return 107;
        } else {
            return 108;
        }
    }

}
