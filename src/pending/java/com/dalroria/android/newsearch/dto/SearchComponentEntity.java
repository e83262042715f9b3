/*
 * Maps a search list entry's integer entity type to the view-holder class that renders it. The
 * constants name the types the search screen uses. getViewHolder switches on entityType and lets
 * some pairs share a holder, such as book with recommended book and show with recommended show.
 * Any unmatched type goes to the parent ComponentEntity. The constructors only pass data and type
 * on to the parent.
 */
package com.dalroria.android.newsearch.dto;

import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.youku.child.base.home.holder.ComponentEntity;
import com.dalroria.android.filter.FilterOptionsViewHolder;
import com.dalroria.android.newsearch.holder.NoMoreContentComponent;
import com.dalroria.android.newsearch.holder.SearchBookComponent;
import com.dalroria.android.newsearch.holder.SearchFavorSearchComponent;
import com.dalroria.android.newsearch.holder.SearchHistoryComponent;
import com.dalroria.android.newsearch.holder.SearchNoDataComponent;
import com.dalroria.android.newsearch.holder.SearchShowComponent;
import com.dalroria.android.newsearch.holder.SearchStarComponent;
import com.dalroria.android.newsearch.holder.SearchTitleComponent;
import com.dalroria.android.newsearch.holder.SearchTopBookComponent;
import com.dalroria.android.newsearch.holder.SearchTopShowComponent;
import com.dalroria.android.newsearch.holder.SearchTopStarComponent;

public class SearchComponentEntity<T> extends ComponentEntity<T> {

    public static final int TYPE_SEARCH_HISTORY = 41;                   // 搜索头部,历史搜索
    /**
     * 43 has no case in getViewHolder, so entries of this type get the parent's holder;
     * AssociationalWordDTO.getHomeViewCardType returns this same value.
     */
    public static final int TYPE_SEARCH_SUGGEST = 43;                   //搜索头部,推荐搜索
    public static final int TYPE_SEARCH_FAVOR=44;
    public static final int TYPE_SEARCH_STAR = 45;                   // 明星
    public static final int TYPE_SEARCH_SHOW = 46;                   // 演出
    public static final int TYPE_SEARCH_BOOK = 47;                   // 绘本
    public static final int TYPE_SEARCH_TOP_SHOW = 48;                   // 热门类型演出
    public static final int TYPE_SEARCH_TOP_BOOK = 49;               // 热门绘本
    public static final int TYPE_SEARCH_NO_DATA = 50;               // 无数据呈现
    public static final int TYPE_SEARCH_TITLE = 51;               // 搜索 title
    /**
     * Recommended shows and books reuse the holders of their plain counterparts, 46 and 47.
     */
    public static final int TYPE_SEARCH_RECOMMEND_SHOW = 53;
    public static final int TYPE_SEARCH_RECOMMEND_BOOK = 54;
    /**
     * Renders with NoMoreContentComponent.
     */
    public static final int TYPE_SEARCH_CONTENT_END = 55;
    public static final int TYPE_SEARCH_TOP_STAR = 56;
    /**
     * 1000 lies outside the 41 to 56 range of the search types, so filter option rows cannot
     * collide with them in this switch.
     */
    public static final int FILTER_PAGE_VIEW_TYPE_OPTIONS = 1000;

    public SearchComponentEntity() {
    }

    public SearchComponentEntity(int entityType) {
        super(entityType);
    }

    public SearchComponentEntity(T data, int entityType) {
        super(data, entityType);
    }

    @Override
    public Class<? extends ChildBaseViewHolder> getViewHolder() {
        Class holderClass;
        // Example: entityType 54 selects SearchBookComponent, 1000 selects
        // FilterOptionsViewHolder, and 43 or any unlisted value falls to the default branch. A new
        // type needs both a constant and a case here, or it quietly gets the parent's holder.
        switch (this.entityType) {
            case TYPE_SEARCH_HISTORY:
                holderClass = SearchHistoryComponent.class;
                break;
            case TYPE_SEARCH_FAVOR:
                holderClass = SearchFavorSearchComponent.class;
                break;
            case TYPE_SEARCH_STAR:
                holderClass = SearchStarComponent.class;
                break;

            case TYPE_SEARCH_BOOK:
            case TYPE_SEARCH_RECOMMEND_BOOK:
                holderClass = SearchBookComponent.class;
                break;
            case TYPE_SEARCH_TOP_SHOW:
                holderClass = SearchTopShowComponent.class;
                break;
            case TYPE_SEARCH_TOP_BOOK:
                holderClass = SearchTopBookComponent.class;
                break;
            case TYPE_SEARCH_SHOW:
            case TYPE_SEARCH_RECOMMEND_SHOW:
                holderClass = SearchShowComponent.class;
                break;
            case TYPE_SEARCH_NO_DATA:
                holderClass = SearchNoDataComponent.class;
                break;
            case TYPE_SEARCH_TITLE:
                holderClass = SearchTitleComponent.class;
                break;
            case FILTER_PAGE_VIEW_TYPE_OPTIONS:
                holderClass = FilterOptionsViewHolder.class;
                break;
            case TYPE_SEARCH_CONTENT_END:
                holderClass = NoMoreContentComponent.class;
                break;
            case TYPE_SEARCH_TOP_STAR:
                holderClass = SearchTopStarComponent.class;
                break;
            default:
                // Types not listed here use ComponentEntity's own mapping instead of failing.
                holderClass = super.getViewHolder();
                break;
        }
        return holderClass;
    }
}
