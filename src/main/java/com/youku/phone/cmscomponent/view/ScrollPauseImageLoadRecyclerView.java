/*
 * A RecyclerView whose three constructors each call init, which registers one scroll listener.
 */
package com.youku.phone.cmscomponent.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollPauseImageLoadRecyclerView extends RecyclerView {

    public ScrollPauseImageLoadRecyclerView(Context context) {
        super(context);
        init();
    }

    public ScrollPauseImageLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollPauseImageLoadRecyclerView(Context context,
                                            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The listener's onScrollStateChanged only calls the superclass method, so it adds no
        // behaviour beyond a plain RecyclerView's.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

}
