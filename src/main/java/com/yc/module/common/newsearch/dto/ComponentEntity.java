/*
 * A generic list entry that pairs a data payload with an int type code. getHomeViewCardType
 * returns that code, and getViewHolder maps every type to EmptyViewHolder unless a subclass
 * overrides it.
 */
package com.yc.module.common.newsearch.dto;

import com.yc.module.common.newsearch.holder.EmptyViewHolder;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.card.BaseViewHolderDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ComponentEntity<T> extends BaseDTO implements BaseViewHolderDTO {

    public final static int TYPE_LOAD_EMPTY = 0;

    public final static int TYPE_LOAD_MORE = 6;

    public final static int TYPE_CONTENT_END = 7;
    //新加载更多（不带文字的系列)
    public final static int TYPE_LOAD_MORE_NEW = 11;

    public T data;

    public int entityType;

    /**
     * Leaves entityType at 0, which equals TYPE_LOAD_EMPTY.
     */
    public ComponentEntity() {

    }

    public ComponentEntity(int entityType) {
        this.entityType = entityType;
    }

    public ComponentEntity(T data, int entityType) {
        this.data = data;
        this.entityType = entityType;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getHomeViewCardType() {
        return entityType;
    }

    public Class<? extends BaseAdapterItem> getViewHolder() {
        return EmptyViewHolder.class;
    }
}
