/*
 * Adds horizontal gaps between RecyclerView items: by default each item gets space on its right,
 * or on its left when reversed, while the first item's left takes headSpace and the last item's
 * right takes tailSpace instead.
 */
package com.yc.sdk.base.adapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int tailSpace = 0;
    private int headSpace = 0;
    private boolean reverse = false;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    public SpacesItemDecoration(int space, int headSpace, int tailSpace) {
        this.space = space;
        this.tailSpace = tailSpace;
        this.headSpace = headSpace;
    }

    public SpacesItemDecoration(int space, boolean reverse) {
        this.space = space;
        this.reverse = reverse;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent != null && parent.getAdapter() != null) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = headSpace;
            }
            // Example with space 10, head 4, tail 6 and three items: item 0 gets left 4 and right
            // 10, item 1 right 10, and item 2 right 6 only.
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = tailSpace;
                return;
            }
        }
        if (reverse) {
            // In reverse mode this overwrites the first item's headSpace with space.
            outRect.left = space;
        } else { //判断是否没有间距 // no_spaces
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
            if (viewHolder instanceof RecyclerViewHolder && TextUtils.equals(((RecyclerViewHolder) viewHolder).getItem().getTag(), "no_spaces")) {
                return;
            }
            outRect.right = space;
        }
    }
}
