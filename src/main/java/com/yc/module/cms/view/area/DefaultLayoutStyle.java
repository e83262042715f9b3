/*
 * Resolves layouts for area type 103, which holds two items. Position 0 gets view type 103,
 * position 1 gets 104, and any other position throws IllegalStateException.
 */
package com.yc.module.cms.view.area;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class DefaultLayoutStyle extends ViewTypeResolver {
    public DefaultLayoutStyle() {
        super(103);
    }

    @Override
    public int resolveViewType(int position, BaseDTO dto) {
        if (position == 0) {
            return 103;
        } else if (position == 1) {
            return 104;
        }
        throw new IllegalStateException("position is invalid position=" + position);
    }

}
