/*
 * Lays out a RecyclerView as a linear list in which a LinearSnapHelper settles each scroll on the
 * item nearest the middle, and an item decoration pads the first and last items so they can reach
 * the middle too. attach or bind hooks the scroll listener, the decoration and the snap helper to
 * one RecyclerView, and reset unhooks them again. Every layout pass and scroll step runs
 * transformItems, which hands each laid-out child its signed distance from the middle in item
 * sizes. Selection comes from two paths that share selectedPosition: the scroll listener picks the
 * snapped view, and onLayoutCompleted centres and selects the item queued by scrollToPosition.
 */
package com.dalroria.android.widget.grecyclerview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gallery layout for a RecyclerView: the selected item stands in the middle, every scroll settles
 * with one item centred, and an ItemTransformer restyles each item by its distance from the middle.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    /** Restyles an item; fraction is its distance from the middle in item sizes (0 = centred). */
    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        /** The item now stands selected in the middle. */
        void onItemSelected(RecyclerView recyclerView, View item, int position);

        /** The item left the selected state; item is null when it is no longer laid out. */
        void onItemSelectedStateChange(RecyclerView recyclerView, View item, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean flingCallbackEnabled = true;
    /**
     * -1 means nothing is selected yet, so the first real position that select receives counts as
     * a change and is reported.
     */
    private int selectedPosition = -1;
    /**
     * Position waiting to be centred after the next completed layout, or -1 for none;
     * scrollToPosition sets it, onLayoutCompleted consumes it once and reset clears it.
     */
    private int pendingCentre = -1;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            // When the snap helper's settling scroll ends, the view it snapped to becomes the
            // selection.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                selectCentre();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            // During drags and flings the selection follows whichever item is nearest the middle;
            // with this disabled, only the idle state selects.
            if (flingCallbackEnabled && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                selectCentre();
            }
        }
    };

    /** Lets the first and the last item reach the middle. */
    private final RecyclerView.ItemDecoration edges = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // Only the first and last adapter positions get padding; the offsets of all other
            // items stay zero.
            int position = parent.getChildAdapterPosition(view);
            int last = state.getItemCount() - 1;
            if (position != 0 && position != last) {
                return;
            }
            boolean horizontal = getOrientation() == HORIZONTAL;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Size along the scroll axis; MATCH_PARENT and WRAP_CONTENT are negative, so in those
            // cases the view is measured instead.
            int size = lp == null ? 0 : (horizontal ? lp.width : lp.height);
            if (size <= 0) {
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                size = horizontal ? view.getMeasuredWidth() : view.getMeasuredHeight();
            }
            int space = horizontal ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
                    : parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
            // Example: a 1080 px wide parent with no padding and a 400 px item gives (1080 - 400)
            // / 2 = 340 px before the first item, which puts its centre at 540, the middle; an
            // item wider than the space gets 0.
            int edge = Math.max(0, (space - size) / 2);
            if (position == 0) {
                if (horizontal) outRect.left = edge; else outRect.top = edge;
            }
            if (position == last) {
                if (horizontal) outRect.right = edge; else outRect.bottom = edge;
            }
        }
    };

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void setFlingCallbackEnabled(boolean enabled) {
        this.flingCallbackEnabled = enabled;
    }

    public void setItemTransformer(ItemTransformer transformer) {
        this.itemTransformer = transformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Lays out recyclerView with this manager and centres and selects the item at position. */
    public void attach(RecyclerView rv, int position) {
        // Switching to another RecyclerView first unhooks the old one and forgets its selection.
        if (recyclerView != null && recyclerView != rv) {
            reset();
        }
        rv.setLayoutManager(this);
        bind(rv);
        // A negative position is clamped to 0, and through the override below the item is also
        // queued for centring.
        scrollToPosition(Math.max(position, 0));
    }

    /** Hooks the snapping, the selection and the edges to rv, once. */
    protected void bind(RecyclerView rv) {
        recyclerView = rv;
        // Removing before adding means a second bind, such as attach followed by
        // onAttachedToWindow, still leaves just one listener and one decoration.
        rv.removeOnScrollListener(scrollListener);
        rv.removeItemDecoration(edges);
        rv.addItemDecoration(edges);
        rv.addOnScrollListener(scrollListener);
        snapHelper.attachToRecyclerView(rv);
    }

    /** Shows the item at position in the middle once laid out, and selects it. */
    @Override
    public void scrollToPosition(int position) {
        // super.scrollToPosition only brings the item into view, so the position is kept here for
        // onLayoutCompleted to centre.
        pendingCentre = position;
        super.scrollToPosition(position);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (pendingCentre < 0 || recyclerView == null) {
            return;
        }
        final int position = pendingCentre;
        // Cleared before posting so that later layout passes don't queue the same centring again.
        pendingCentre = -1;
        // Posted so that the scroll and the selection happen after the current layout pass has
        // finished.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View view = findViewByPosition(position);
                // recyclerView is checked again because reset may run before this task; when the
                // item isn't laid out, nothing is centred or selected.
                if (recyclerView == null || view == null) {
                    return;
                }
                // Distance from the item's centre to the middle. Example: an item centred at 200
                // with the middle at 540 gives -340, and scrollBy(-340, 0) moves it to 540.
                int[] distance = snapHelper.calculateDistanceToFinalSnap(GalleryLayoutManager.this, view);
                if (distance != null) {
                    recyclerView.scrollBy(distance[0], distance[1]);
                }
                // Selected directly because this scrollBy leaves the scroll state idle, so the
                // scroll listener won't select it.
                select(position, view);
            }
        });
    }

    /** Forgets the selection and lets go of the RecyclerView, so that attach starts anew. */
    public void reset() {
        // With the selection cleared, the first selection after attaching again is reported anew.
        selectedPosition = -1;
        pendingCentre = -1;
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.removeItemDecoration(edges);
            snapHelper.attachToRecyclerView(null);
            recyclerView = null;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Reapplied after each layout so that newly laid-out views get their transform as well.
        transformItems();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each child's distance from the middle changed by the scrolled amount, so the items are
        // transformed again.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformItems();
        return scrolled;
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        // Middle of the area inside the padding: a width of 1080 with 40 px left padding and none
        // on the right gives (1080 + 40 - 0) / 2 = 560, halfway between 40 and 1080.
        float middle = horizontal ? (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f
                : (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            // Skipping unmeasured children avoids dividing by a zero size.
            if (size <= 0) {
                continue;
            }
            float centre = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // Example: a 400 px item centred at 960 with the middle at 560 gets (960 - 560) / 400
            // = 1.0, one item size after the middle; items before the middle get negative
            // fractions.
            itemTransformer.transformItem(this, child, (centre - middle) / size);
        }
    }

    private void selectCentre() {
        // The snap view is the child whose centre lies closest to the middle, or null when nothing
        // is laid out.
        View view = snapHelper.findSnapView(this);
        if (view != null) {
            select(getPosition(view), view);
        }
    }

    private void select(int position, View view) {
        // Repeated hits on the same position, such as every onScrolled step over one item, report
        // nothing.
        if (position == selectedPosition) {
            return;
        }
        int old = selectedPosition;
        selectedPosition = position;
        // The position is recorded even without a listener or a RecyclerView, so a listener set
        // later hears only later changes.
        if (onItemSelectedListener == null || recyclerView == null) {
            return;
        }
        // The previous item is told first that it lost the selection; findViewByPosition gives
        // null once it has left the layout.
        if (old >= 0) {
            onItemSelectedListener.onItemSelectedStateChange(recyclerView, findViewByPosition(old), old);
        }
        onItemSelectedListener.onItemSelected(recyclerView, view, position);
    }
}
