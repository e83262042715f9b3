/*
 * Callback for a tapped list item, giving the clicked view and the item's data.
 */
package com.dalroria.android.Search;

import android.view.View;

public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(View v, T t);
}
