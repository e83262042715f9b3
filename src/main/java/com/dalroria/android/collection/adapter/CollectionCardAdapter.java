/*
 * Maps each list item DTO to the view holder class that renders it in the collection list.
 * resolveHolderClassByDto tests the DTO types in a fixed order and returns the first match.
 * Picture-book merge details get the big card and ChildShowDTO gets the normal book card.
 * Load-more, no-more and certain search entities get their shared holders, and everything else
 * goes to the superclass mapping. getDtoViewType returns the same constant for every DTO.
 */
package com.dalroria.android.collection.adapter;

import com.yc.buss.picturebook.dto.PictureBookMergeDetailDto;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.newsearch.holder.NoMoreContentComponent;
import com.yc.module.common.newsearch.holder.SearchNoDataComponent;
import com.yc.module.common.newsearch.holder.SearchTitleComponent;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.DtoTypeMapper;
import com.yc.sdk.base.adapter.holder.LoadMoreViewHolder2;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.common.dto.inner.LoadMoreDTO;
import com.yc.sdk.business.common.dto.inner.NoMoreDTO;
import com.dalroria.android.cms.impl.component.CollectionBigBookCardVH;
import com.dalroria.android.cms.impl.component.CollectionBookCardVH;

public class CollectionCardAdapter extends DtoTypeMapper {


    @Override
    public Class<? extends BaseAdapterItem> resolveHolderClassByDto(BaseDTO dto) {
        // The checks run top to bottom and the first matching instanceof wins, so their order
        // decides the holder for a DTO that matches more than one type.
        if (dto instanceof PictureBookMergeDetailDto) {
            return CollectionBigBookCardVH.class;
        } else if (dto instanceof ChildShowDTO) {
            return CollectionBookCardVH.class;
        }else if (dto instanceof LoadMoreDTO) {
            return LoadMoreViewHolder2.class;
        }else if (dto instanceof NoMoreDTO) {
            return NoMoreContentComponent.class;
        } else if (dto instanceof SearchComponentEntity) {
            SearchComponentEntity searchComponentEntity = (SearchComponentEntity) dto;
            // Only entityType 51 and 50 have their own holders here; any other value falls back to
            // the superclass like an unknown DTO.
            if (searchComponentEntity.entityType == 51) {
                return SearchTitleComponent.class;
            } else if (searchComponentEntity.entityType == 50) {
                return SearchNoDataComponent.class;
            }else {
                return super.resolveHolderClassByDto(dto);
            }
        } else {
            return super.resolveHolderClassByDto(dto);
        }
    }

    @Override
    public int getDtoViewType(BaseDTO dto) {
        // Every DTO reports the same view type, -10001, whatever holder class it resolves to.
        return -10001;
    }
}
