/*
 * Wraps a payload for one home list item together with an integer type, and maps that type to the
 * view holder class that renders it. Both load-more types map to LoadMoreViewHolder. Every other
 * type, including TYPE_CONTENT_END and the default 0, falls back to EmptyViewHolder.
 */
package com.youku.child.base.home.holder;

import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.business.common.dto.base.BaseDTO;

public class ComponentEntity<T> extends BaseDTO {

    public static final int TYPE_LOAD_MORE_NEW = 11;
    public static final int TYPE_LOAD_MORE = 6;
    public static final int TYPE_CONTENT_END = 7;
    public static final int TYPE_LOAD_EMPTY = 0;

    public T data;
    /**
     * Defaults to TYPE_LOAD_EMPTY (0), so an entity built with the no-argument constructor
     * resolves to EmptyViewHolder.
     */
    public int entityType=0;


    public ComponentEntity() {
    }

    public ComponentEntity(int type) {
        this.entityType = type;
    }

    public ComponentEntity(T data, int type){
        this.data = data;
        this.entityType=type;
    }


    public T getData() {
        return data;
    }

    public int getHomeViewCardType() {
        return this.entityType;
    }

    public Class<? extends ChildBaseViewHolder> getViewHolder(){
        Class<? extends ChildBaseViewHolder> viewHolderClass=null;

        switch (this.entityType){
            case TYPE_LOAD_MORE_NEW:
            case TYPE_LOAD_MORE:
                viewHolderClass=LoadMoreViewHolder.class;
                break;
            default:
                viewHolderClass= EmptyViewHolder.class;
                break;

        }
        return viewHolderClass;
    }

}
