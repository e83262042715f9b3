/*
 * Resolves layouts for area type 104, which holds three items in alternating layouts. Position 1
 * gets view type 106, and positions 0 and 2 get 105.
 */
package com.yc.module.cms.view.area;

import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 回显的数据布局
 */
public class AlternateLayoutStyle extends ViewTypeResolver {
    public AlternateLayoutStyle() {
        super(104);
    }

    @Override
    public int resolveViewType(int position, BaseDTO dto) {
        if (position == 1) {
            return 106;
        } else if (position == 0 || position == 2) {
            return 105;
        }
        // Any other position, such as 3 or -1, throws, so this area can hold at most three items.
        throw new IllegalStateException("position is invalid position=" + position);
    }

}
