/*
 * Routes adapter items to view holders. Show, picture-book and video DTOs all render with
 * RankCardVH, and every other DTO falls through to the parent mapper's choice.
 */
package com.dalroria.android.parent.rank;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.DtoTypeMapper;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class RankVHMapping extends DtoTypeMapper {

    @Override
    public Class resolveHolderClass(Object item) {
        // Every item handed to this mapper must be a BaseDTO; any other object fails this cast
        // with a ClassCastException.
        return resolveHolderClassByDto((BaseDTO) item);
    }

    @Override
    public Class<? extends BaseAdapterItem> resolveHolderClassByDto(BaseDTO dto) {
        if (dto instanceof ChildShowDTO || dto instanceof ChildPicturebookDTO || dto instanceof ChildVideoDTO) {
            return RankCardVH.class;
        }
        return super.resolveHolderClassByDto(dto);
    }

}
