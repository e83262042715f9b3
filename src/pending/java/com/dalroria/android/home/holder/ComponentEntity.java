/*
 * List item model that pairs an optional payload with an integer entity type. That type is
 * reported to the adapter as the card type and also chooses which view holder class renders the
 * row. The TYPE_ constants name the known values, and each accessor first forwards to $ipChange
 * when that static field holds an IpChange.
 */
package com.dalroria.android.home.holder;

import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.card.BaseViewHolderDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ComponentEntity<T> extends BaseDTO implements BaseViewHolderDTO {
    public static final int TYPE_CONTENT_END = 7;
    public static final int TYPE_LOAD_EMPTY = 0;
    public static final int TYPE_LOAD_MORE = 6;
    public static final int TYPE_LOAD_MORE_NEW = 11;
    public static transient volatile IpChange $ipChange;
    public int entityType;
    public T data;

    public T getData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("getData.()Ljava/lang/Object;", new Object[]{this});
        }
        return this.data;
    }

    @Override
    public int getHomeViewCardType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getHomeViewCardType.()I", new Object[]{this})).intValue();
        }
        return this.entityType;
    }

    public Class<? extends ChildBaseViewHolder> getViewHolder() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Class) ipChange.ipc$dispatch("getViewHolder.()Ljava/lang/Class;", new Object[]{this});
        }
        int i = this.entityType;
        // Only types 6 (TYPE_LOAD_MORE) and 11 (TYPE_LOAD_MORE_NEW) get the load-more holder; 0, 7
        // and any unknown value fall back to EmptyViewHolder.
        if (i == 6 || i == 11) {
            return LoadMoreViewHolder.class;
        }
        return EmptyViewHolder.class;
    }

    /**
     * Leaves entityType at 0 (TYPE_LOAD_EMPTY) and data null, so this row maps to EmptyViewHolder.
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
}
