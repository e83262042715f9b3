/*
 * Maps list items to view holder classes: show, picture-book and video DTOs all render with
 * RankCardVH, and every other DTO falls back to the base mapper.
 */
package com.dalroria.android.ranklist.vh;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.DtoTypeMapper;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class RankVHMapping extends DtoTypeMapper {

    @Override
    public Class resolveHolderClass(Object o) {
        // Any item that is not a BaseDTO throws ClassCastException here.
        return resolveHolderClassByDto((BaseDTO) o);
    }

    @Override
    public Class<? extends BaseAdapterItem> resolveHolderClassByDto(BaseDTO baseDTO) {
        if (baseDTO instanceof ChildShowDTO || baseDTO instanceof ChildPicturebookDTO
                || baseDTO instanceof ChildVideoDTO ) {
            return RankCardVH.class;
        }
        return super.resolveHolderClassByDto(baseDTO);
    }


}
