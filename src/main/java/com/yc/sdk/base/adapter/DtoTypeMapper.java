/*
 * Maps BaseDTO items to row holders: LoadMoreDTO and NoMoreDTO resolve to their footer holders,
 * and each DTO's view type is its runtime class's hash code, so all instances of one DTO class
 * share one view type.
 */
package com.yc.sdk.base.adapter;

import com.yc.sdk.base.adapter.holder.LoadMoreViewHolder2;
import com.yc.sdk.base.adapter.holder.NoMoreViewHolder;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.common.dto.inner.LoadMoreDTO;
import com.yc.sdk.business.common.dto.inner.NoMoreDTO;

public class DtoTypeMapper extends ViewTypeMapper {

    @Override
    public Class resolveHolderClass(Object o) {
        return resolveHolderClassByDto((BaseDTO) o);
    }

    @Override
    public int getItemViewType(Object o) {
        return getDtoViewType((BaseDTO) o);
    }

    public Class<? extends BaseAdapterItem> resolveHolderClassByDto(BaseDTO t) {
        if (t instanceof LoadMoreDTO) {
            return LoadMoreViewHolder2.class;
        } else if (t instanceof NoMoreDTO) {
            return NoMoreViewHolder.class;
        }
        // Other DTO classes get no holder from this mapper.
        return null;
    }

    public int getDtoViewType(BaseDTO t) {
        return t.getClass().hashCode();
    }

}
