/*
 * Chooses the adapter view holder class for each list item from its DTO type: child videos get
 * DetailVideoViewHolder, while load-more and page-fail markers get their own holders.
 */
package com.yc.module.player.fragment;

import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.PageFailViewHolderH;
import com.yc.sdk.base.adapter.ViewTypeMapper;
import com.yc.sdk.base.adapter.holder.LoadMoreViewHolderH;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.common.dto.inner.LoadMoreDTO;
import com.yc.sdk.business.common.dto.inner.PageFailDTO;

public class DtoViewHolderMapper extends ViewTypeMapper {
    @Override
    public Class resolveHolderClass(Object dto) {
        // The cast means any item that is not a BaseDTO throws ClassCastException here.
        return getViewHolderClass((BaseDTO) dto);
    }

    public Class<? extends BaseAdapterItem> getViewHolderClass(BaseDTO data) {
        if (data instanceof ChildVideoDTO) {
            return DetailVideoViewHolder.class;
        } else if (data instanceof LoadMoreDTO) {
            return LoadMoreViewHolderH.class;
        } else if (data instanceof PageFailDTO) {
            return PageFailViewHolderH.class;
        }
        // Any other DTO, including null, falls back to the load-more holder.
        return LoadMoreViewHolderH.class;
    }
}
