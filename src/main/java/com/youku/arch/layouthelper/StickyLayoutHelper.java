package com.youku.arch.layouthelper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutManagerHelper;

/**
 * Sticky layout of a component that also tells a listener when its view starts and stops sticking
 * to the edge (checked after each layout pass).
 */
public class StickyLayoutHelper extends com.alibaba.android.vlayout.layout.StickyLayoutHelper {

    private StickyStateListener stickyStateListener;
    private boolean sticky;

    public StickyLayoutHelper() {
        super();
    }

    public StickyLayoutHelper(boolean stickyStart) {
        super(stickyStart);
    }

    /** Sets the listener told of sticky state changes; null removes it. */
    public void a(StickyStateListener listener) {
        stickyStateListener = listener;
    }

    @Override
    public void afterLayout(RecyclerView.Recycler recycler, RecyclerView.State state, int startPosition, int endPosition,
                            int scrolled, LayoutManagerHelper helper) {
        super.afterLayout(recycler, state, startPosition, endPosition, scrolled, helper);
        boolean stickyNow = isStickyNow();
        if (stickyNow != sticky) {
            sticky = stickyNow;
            if (stickyStateListener != null) {
                if (stickyNow) {
                    stickyStateListener.onSticky(getFixedView());
                } else {
                    stickyStateListener.onUnSticky(getFixedView());
                }
            }
        }
    }

    public interface StickyStateListener {
        void onSticky(View view);

        void onUnSticky(View view);
    }
}
