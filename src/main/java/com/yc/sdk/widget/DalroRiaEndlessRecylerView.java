/*
 * A RecyclerView that asks its listener for another page when the user stops scrolling toward the
 * end of the list. Each setLayoutManager call adds another scroll listener. onScrolled records
 * whether the last move went toward the end, and onScrollStateChanged checks how close the end is
 * once scrolling goes idle. The loading flag is set when a load fires and blocks further calls
 * until setLoaded or setLoadMoreEnable(true) clears it. An optional HasNextAction can veto loads
 * when no pages remain.
 */
package com.yc.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.yc.foundation.util.Logger2;

import java.util.Arrays;

public class DalroRiaEndlessRecylerView extends ChildRecyclerView {

    /**
     * How many items before the end trigger a load. For example, with 20 items and threshold 5, a
     * last visible position of 15 fires (20 <= 20), but 14 does not (20 > 19).
     */
    private int visibleThreshold = 5;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * True while a requested page is pending. It is also set by setLoadMoreEnable(false) to
     * suppress loading.
     */
    protected boolean loading;
    private HasNextAction hasNextAction;
    /**
     * True when the latest scroll moved toward the end of the list, either rightward or downward.
     */
    private boolean isDown;

    public interface OnLoadMoreListener {
        void onLoadMore(boolean isLoadStatus);
    }

    public interface HasNextAction {
        boolean hasNext();
    }

    private OnLoadMoreListener onLoadMoreListener;

    public DalroRiaEndlessRecylerView(Context context) {
        super(context);
    }

    public DalroRiaEndlessRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DalroRiaEndlessRecylerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 距离最后一个视图Item，距离多少个视图时，触发加载更多。默认是5
     *
     * @param visibleThreshold
     */
    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Returns false for any layout manager that is neither linear nor staggered, so such lists are
     * treated as vertical.
     */
    private boolean isHorizontal() {
        boolean isHorizontal = false;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation != LinearLayoutManager.HORIZONTAL) {
                isHorizontal = false;
            } else {
                isHorizontal = true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation != StaggeredGridLayoutManager.HORIZONTAL) {
                isHorizontal = false;
            } else {
                isHorizontal = true;
            }
        }

        return isHorizontal;
    }

    /**
     * For a staggered grid, the per-span last positions are sorted and the smallest is taken. For
     * example, spans reporting [12, 9] give 9, so a load fires only when every span is near the
     * end. Any other layout manager yields 0.
     */
    private int getLastVisibleChildPosition() {
        int lastVisibleItem = 0;

        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            Arrays.sort(lastPositions);
            if (lastPositions.length > 0) {
                lastVisibleItem = lastPositions[0];
            }
        }

        return lastVisibleItem;
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);

        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A horizontal list uses dx and a vertical one uses dy. A delta of zero or less
                // counts as not moving toward the end.
                if (getLayoutManager() != null && isHorizontal()) {
                    if (dx > 0) {
                        isDown = true;
                    } else {
                        isDown = false;
                    }
                } else if (dy > 0) {
                    isDown = true;
                } else if (dy <= 0) {
                    isDown = false;
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (onLoadMoreListener != null
                        && newState == SCROLL_STATE_IDLE
                        && isDown) {

                    // Counts are read only when scrolling has come to rest after a forward move.
                    // This avoids repeated checks during a fling.
                    totalItemCount = getLayoutManager().getItemCount();

                    lastVisibleItem = getLastVisibleChildPosition();

                    Logger2.d("ChildOneFragment1", "totalItemCount = " + totalItemCount + " lastVisibleItem = " + lastVisibleItem + " loading = " + loading);
                    // Three gates must all pass: no pending load, more pages available, and the
                    // end within the threshold.
                    if (!loading
                            && hasNext()
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        Logger2.d("ChildOneFragment1", "onLoadMore");
                        // The flag is set before the callback, so later idle states cannot fire a
                        // second load before the caller invokes setLoaded.
                        loading = true;
                        onLoadMoreListener.onLoadMore(true);
                    }
                }
            }
        });
    }

    /**
     * Calls the superclass directly, so removing the layout manager attaches no new scroll
     * listener.
     */
    public void clearLayoutManager() {
        super.setLayoutManager(null);
    }

    private boolean hasNext() {
        // With no HasNextAction set, more pages are assumed to exist.
        return this.hasNextAction == null || this.hasNextAction.hasNext();
    }

    public void setHasNextAction(HasNextAction hasNextAction) {
        this.hasNextAction = hasNextAction;
    }

    public void setLoaded() {
        Logger2.d("ChildOneFragment1", "setLoaded loading will false");
        loading = false;
    }

    //手动设置分页是否可用
    public void setLoadMoreEnable(boolean enable) {
        // Disabling reuses the loading flag. Enabling therefore also clears any pending-load
        // state.
        loading = !enable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

}
