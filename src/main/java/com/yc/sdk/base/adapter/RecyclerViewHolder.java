/*
 * ViewHolder that carries the BaseAdapterItem owning its itemView, so decorations such as
 * SpacesItemDecoration can read the item's tag.
 */
package com.yc.sdk.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
    private BaseAdapterItem item;

    public void setItem(BaseAdapterItem item) {
        this.item = item;
    }

    public BaseAdapterItem getItem() {
        return item;
    }

    @Override
    public String toString() {
        String s = super.toString();
        if (item != null) {
            // Prefixes the item's own description, or "null " when no item is attached.
            return item.toString()+ s;
        }else {
            return "null "+s;
        }
    }
}
