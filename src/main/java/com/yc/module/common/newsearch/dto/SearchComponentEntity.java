/*
 * Adds the search-screen type codes to ComponentEntity and maps each one to the holder class that
 * shows it. Because getViewHolder switches on the single entityType field, these codes must stay
 * distinct from each other and from ComponentEntity's 0, 6, 7 and 11, or two kinds of entry would
 * share a holder.
 */
package com.yc.module.common.newsearch.dto;

import com.dalroria.android.filter.FilterOptionsViewHolder;
import com.yc.module.common.newsearch.holder.NoMoreContentComponent;
import com.yc.module.common.newsearch.holder.SearchBookComponent;
import com.yc.module.common.newsearch.holder.SearchNoDataComponent;
import com.yc.module.common.newsearch.holder.SearchShowComponent;
import com.yc.module.common.newsearch.holder.SearchTitleComponent;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.card.BaseViewHolderDTO;

public class SearchComponentEntity<T> extends ComponentEntity<T> implements BaseViewHolderDTO {
    public static final int TYPE_SEARCH_NO_DATA = 50;

    /**
     * AssociationalWordDTO.getHomeViewCardType returns this same value.
     */
    public static final int TYPE_SEARCH_SUGGEST = 43;

    public static final int TYPE_SEARCH_TITLE = 51;

    public static final int TYPE_SEARCH_CONTENT_END = 55;

    /** A row of shows and a row of picture books (the filter page's results), and the filter page's options. */
    public static final int TYPE_SEARCH_SHOW = 46;

    public static final int TYPE_SEARCH_BOOK = 47;

    /**
     * Unlike the other codes here, this one maps to a holder outside the newsearch package.
     */
    public static final int FILTER_PAGE_VIEW_TYPE_OPTIONS = 1000;

    /**
     * Leaves entityType at 0, so getViewHolder takes the default branch.
     */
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
        // These types get their own holder. TYPE_SEARCH_SUGGEST and all others fall back to the
        // base holder.
        switch (entityType) {
            case TYPE_SEARCH_SHOW:
                return SearchShowComponent.class;
            case TYPE_SEARCH_BOOK:
                return SearchBookComponent.class;
            case FILTER_PAGE_VIEW_TYPE_OPTIONS:
                return FilterOptionsViewHolder.class;
            case TYPE_SEARCH_NO_DATA:
                return SearchNoDataComponent.class;
            case TYPE_SEARCH_TITLE:
                return SearchTitleComponent.class;
            case TYPE_SEARCH_CONTENT_END:
                return NoMoreContentComponent.class;
            // TYPE_LOAD_MORE, TYPE_CONTENT_END and TYPE_LOAD_MORE_NEW also end up here.
            default:
                return super.getViewHolder();
        }
    }
}
