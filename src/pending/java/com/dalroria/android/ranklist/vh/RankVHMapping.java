package com.dalroria.android.ranklist.vh;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.sdk.base.adapter.BaseVH;
import com.yc.sdk.base.adapter.BaseVHMapping;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class RankVHMapping extends BaseVHMapping{

    @Override
    public Class getVHClass(Object o) {
        // Casts without a check, so a non-BaseDTO item throws ClassCastException.
        return getVHClassForDTO((BaseDTO) o);
    }

    @Override
    public Class<? extends BaseVH> getVHClassForDTO(BaseDTO baseDTO) {
        // Show, picture book and video entries all render as RankCardVH. Everything else falls
        // through to the base mapping.
        if (baseDTO instanceof ChildShowDTO || baseDTO instanceof ChildPicturebookDTO
                || baseDTO instanceof ChildVideoDTO ) {
            return RankCardVH.class;
        }
        return super.getVHClassForDTO(baseDTO);
    }


}
