package com.yc.module.common.newsearch.dto;

import com.yc.module.common.newsearch.holder.NoMoreContentComponent;
import com.yc.module.common.newsearch.holder.SearchNoDataComponent;
import com.yc.module.common.newsearch.holder.SearchTitleComponent;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.card.BaseViewHolderDTO;

public class SearchComponentEntity<T> extends ComponentEntity<T> implements BaseViewHolderDTO {
    /**
     * These types share entityType with ComponentEntity's 0, 6, 7 and 11, so the values must not
     * collide.
     */
    public static final int TYPE_SEARCH_NO_DATA = 50;

    public static final int TYPE_SEARCH_SUGGEST = 43;

    public static final int TYPE_SEARCH_TITLE = 51;

    public static final int TYPE_SEARCH_CONTENT_END = 55;

    public SearchComponentEntity() {

    }

    public SearchComponentEntity(int type) {
        super(type);
    }

    public SearchComponentEntity(T data, int entityType) {
        super(data, entityType);
    }

    @Override
    public Class<? extends BaseAdapterItem> getViewHolder() {
        // Only these three types get their own holder. TYPE_SEARCH_SUGGEST and all others fall
        // back to the base holder.
        switch (entityType) {
            case TYPE_SEARCH_NO_DATA:
                return SearchNoDataComponent.class;
            case TYPE_SEARCH_TITLE:
                return SearchTitleComponent.class;
            case TYPE_SEARCH_CONTENT_END:
                return NoMoreContentComponent.class;
            default:
                return super.getViewHolder();
        }
    }
}
