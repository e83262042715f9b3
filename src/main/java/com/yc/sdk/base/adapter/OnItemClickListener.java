/*
 * Click callback receiving the clicked cell and its position.
 */
package com.yc.sdk.base.adapter;

public interface OnItemClickListener {
    void onItemClick(BaseAdapterItem item, int position);
}
