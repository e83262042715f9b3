/*
 * RecyclerView that asks a listener for more items when scrolling stops near the end of the list.
 * A scroll listener added in setLayoutManager records the direction of the latest scroll step.
 * When scrolling goes idle, the listener compares the item count with the last visible position,
 * then calls onLoadMore and sets the loading flag. No further request is made until finishLoading
 * clears that flag, and setLoadMoreEnable(false) blocks requests through the same flag.
 */
package com.dalroria.android.EndlessRecyleView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.draralor.utils.Logger;

import java.util.Arrays;

/**
 * 无限加载功能
 */
public class DalroRiaEndlessRecyleView extends RecyclerView {
    private OnLoadMoreListener loadMoreListener;
    private boolean isScrollingDown;
    /**
     * True while a request is outstanding or load-more is disabled; while it is true, onLoadMore
     * is not called.
     */
    private boolean loading;
    private int visibleThreshold = 3; // The minimum amount of items to have below your current scroll position before loading more.
    private int lastVisibleItem,totalItemCount;

    public DalroRiaEndlessRecyleView(Context context) {
        super(context);
    }

    public DalroRiaEndlessRecyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DalroRiaEndlessRecyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * check if it is horizontal Or Vertical Recyclerview
     *
     * @return true if horizontal, false otherwise
     */
    private boolean isHorizontal() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // A null layout manager, or one that is neither linear nor staggered grid, counts as
        // vertical.
        boolean isHorizontal = false;
        if (layoutManager instanceof LinearLayoutManager) {
            isHorizontal = ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            isHorizontal = ((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.HORIZONTAL;
        }
        return isHorizontal;
    }

    /**
     * get the last visible view's position of recycler view
     */
    private int getLastVisibleChildPosition() {
        // Stays 0 when the layout manager is neither linear nor staggered grid.
        int lastVisToUse = 0;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisToUse = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibles = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // The sort is ascending, so index 0 gives the smallest of the per-span last positions,
            // that of the span ending earliest.
            Arrays.sort(lastVisibles);
            if (lastVisibles.length > 0) {
                lastVisToUse = lastVisibles[0];
            }
        }
        return lastVisToUse;
    }


    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Every call adds another scroll listener as well as setting the manager, and that
        // listener reads the current manager on each event.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the sign of the latest step counts: a positive dx (horizontal) or dy
                // (vertical) means moving toward the end, and zero or negative clears the flag.
                if (getLayoutManager() != null && isHorizontal()) {
                    if (dx > 0) {
                        isScrollingDown = true;
                    } else {
                        isScrollingDown = false;
                    }
                } else {
                    if (dy > 0) {
                        isScrollingDown = true;
                    } else {
                        isScrollingDown = false;
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


                if (loadMoreListener != null) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            break;

                        case RecyclerView.SCROLL_STATE_IDLE://滑动静止时候才触发一次
                            // Checked once per idle state, so a scroll whose last step moved back
                            // toward the start never triggers loading.
                            if (isScrollingDown) {
                                totalItemCount = getLayoutManager().getItemCount();
                                lastVisibleItem = getLastVisibleChildPosition();
                                Logger.debug("zhangsan","totalItemCount = " + totalItemCount + " lastVisibleItem = " + lastVisibleItem + " loading = " + loading);
                                // Loads when no more than visibleThreshold items lie past the last
                                // visible one: with 20 items and last visible position 17, 20 <=
                                // 17 + 3 triggers; at position 16, 20 > 19 does not.
                                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                    loadMoreListener.onLoadMore();
                                    // This runs after onLoadMore returns, so a finishLoading call
                                    // made inside onLoadMore is overwritten and loading stays
                                    // blocked.
                                    loading = true;
                                }
                            }
                            break;

                        case RecyclerView.SCROLL_STATE_SETTLING://释放手指滑动时触发的那次
                            break;
                    }
                }
            }
        });
    }

    /**
     * 加载完成后调用这个方法，使loading状态置为false
     */
    public void finishLoading() {
        // Also re-enables load-more after setLoadMoreEnable(false), since both methods share this
        // flag.
        loading = false;
    }

    /**
     * 设置加载更多
     */
    public void setLoadMoreEnable(boolean needEnable) {
        //true代表不需要加载更多
        loading = !needEnable;
    }

    public void setOnLoadMoreListener (OnLoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
