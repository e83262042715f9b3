// Stand-in for the pull-to-refresh layout library's layout (outside code, not served by any registry).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.impl.a_2;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Holds one content view, and optionally a RefreshHeader and a RefreshFooter child. Pulling the
 * content down at its top (or up at its bottom, with load-more on) drags it at half the finger's
 * speed; released past height x trigger rate it refreshes (loads), else it springs back. With
 * auto load-more on, reaching the bottom starts loading at once. The footer follows the content only
 * while pulled or loading.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {
    /** Pulls run along x instead of y. */
    protected boolean mHorizontal;
    protected a_2 mDecider = new a_2();

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int mHeaderHeight = DensityUtil.dp2px(100);
    private int mFooterHeight = DensityUtil.dp2px(60);
    private float mHeaderMaxDragRate = 2.5f;
    private float mFooterMaxDragRate = 2.5f;
    private float mHeaderTriggerRate = 1f;
    private float mFooterTriggerRate = 1f;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mEnableAutoLoadMore = true;
    private boolean mFooterFollowWhenLoadFinished;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnMultiPurposeListener mMultiListener;
    private RefreshState mState = RefreshState.None;
    private int mOffset;
    private float mDownPos;
    private boolean mDragging;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader && mHeader == null) {
            mHeader = (RefreshHeader) child;
        } else if (child instanceof RefreshFooter && mFooter == null) {
            mFooter = (RefreshFooter) child;
            mFooter.setNoMoreData(mNoMoreData);
        } else if (mContent == null) {
            mContent = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                int size = child == mHeader ? mHeaderHeight : mFooterHeight;
                child.measure(MeasureSpec.makeMeasureSpec(mHorizontal ? size : width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mHorizontal ? height : size, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == mContent) {
                child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
            } else if (child == mHeader) {
                if (mHorizontal) {
                    child.layout(-w, 0, 0, h);
                } else {
                    child.layout(0, -h, w, 0);
                }
            } else if (mHorizontal) {
                child.layout(width, 0, width + w, h);
            } else {
                child.layout(0, height, w, height + h);
            }
        }
        if (changed) {
            if (mHeader != null) {
                mHeader.onInitialized(this, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
            }
            if (mFooter != null) {
                mFooter.onInitialized(this, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
            }
        }
    }

    private float pos(MotionEvent ev) {
        return mHorizontal ? ev.getX() : ev.getY();
    }

    /**
     * Pulls start only from touches this layout intercepts; this stub has no nested-scrolling
     * handling, unlike the library's layout, which implements the nested scrolling parent
     * contract.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPos = pos(ev);
                mDecider.p = new PointF(ev.getX() - mContent.getLeft(), ev.getY() - mContent.getTop());
                return false;
            case MotionEvent.ACTION_MOVE:
                float d = pos(ev) - mDownPos;
                if (mState != RefreshState.None || Math.abs(d) <= mTouchSlop) {
                    return false;
                }
                if (d > 0 && mEnableRefresh && mDecider.canRefresh(mContent)) {
                    mDragging = true;
                } else if (d < 0 && mEnableLoadMore && !mNoMoreData && mDecider.canLoadMore(mContent)) {
                    if (mEnableAutoLoadMore) {
                        // Auto load-more starts here only from a finger move past the touch slop
                        // at the bottom; the library also starts it when the content is scrolled
                        // or flung to its bottom.
                        startLoading();
                        return false;
                    }
                    mDragging = true;
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    float offset = (pos(ev) - mDownPos) / 2;
                    if (offset > 0) {
                        offset = Math.min(offset, mHeaderHeight * mHeaderMaxDragRate);
                        setState(offset >= mHeaderHeight * mHeaderTriggerRate
                                ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else {
                        offset = Math.max(offset, -mFooterHeight * mFooterMaxDragRate);
                        setState(-offset >= mFooterHeight * mFooterTriggerRate
                                ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                    moveTo((int) offset, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            if (mHeader != null) {
                mHeader.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
            }
            if (mMultiListener != null && mHeader != null) {
                mMultiListener.onHeaderReleased(mHeader, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
            }
            moveTo(mHeaderHeight, false);
            // Entering Refreshing never calls the header's onStartAnimator or the listener's
            // onHeaderStartAnimator in this stub, whereas the library calls both as the refresh
            // begins.
            setState(RefreshState.Refreshing);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
            if (mMultiListener != null) {
                mMultiListener.onRefresh(this);
            }
        } else if (mState == RefreshState.ReleaseToLoad) {
            if (mFooter != null) {
                mFooter.onReleased(this, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
            }
            if (mMultiListener != null && mFooter != null) {
                mMultiListener.onFooterReleased(mFooter, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
            }
            startLoading();
        } else {
            moveTo(0, false);
            setState(RefreshState.None);
        }
    }

    private void startLoading() {
        moveTo(-mFooterHeight, false);
        setState(RefreshState.Loading);
        if (mMultiListener != null) {
            mMultiListener.onLoadMore(this);
        }
    }

    /**
     * The offset is set at once with no animation, so release and finish jump straight to their
     * end position; the library animates these moves.
     */
    private void moveTo(int offset, boolean dragging) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHorizontal) {
                child.setTranslationX(offset);
            } else {
                child.setTranslationY(offset);
            }
        }
        int headerMax = (int) (mHeaderHeight * mHeaderMaxDragRate);
        int footerMax = (int) (mFooterHeight * mFooterMaxDragRate);
        if (offset >= 0 && mHeader != null) {
            mHeader.onMoving(dragging, offset / (float) mHeaderHeight, offset, mHeaderHeight, headerMax);
            if (mMultiListener != null) {
                mMultiListener.onHeaderMoving(mHeader, dragging, offset / (float) mHeaderHeight, offset, mHeaderHeight, headerMax);
            }
        }
        if (offset <= 0 && mFooter != null) {
            mFooter.onMoving(dragging, -offset / (float) mFooterHeight, -offset, mFooterHeight, footerMax);
            if (mMultiListener != null) {
                mMultiListener.onFooterMoving(mFooter, dragging, -offset / (float) mFooterHeight, -offset, mFooterHeight, footerMax);
            }
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        for (RefreshInternal internal : new RefreshInternal[]{mHeader, mFooter}) {
            if (internal != null) {
                internal.onStateChanged(this, old, state);
            }
        }
        if (mMultiListener != null) {
            mMultiListener.onStateChanged(this, old, state);
        }
    }

    @Override
    public RefreshLayout setHeaderHeight(float heightDp) {
        mHeaderHeight = DensityUtil.dp2px(heightDp);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float heightDp) {
        mFooterHeight = DensityUtil.dp2px(heightDp);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setFooterMaxDragRate(float rate) {
        mFooterMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setHeaderTriggerRate(float rate) {
        mHeaderTriggerRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setFooterTriggerRate(float rate) {
        mFooterTriggerRate = rate;
        return this;
    }

    /** Whether a pull down may start a refresh. */
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        // The flag is stored but never read in this stub, so the footer never keeps following the
        // content after a load finishes, unlike the library.
        mFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiListener = listener;
        return this;
    }

    /** Ends a refresh: the header shows its finished state for as long as it asks, then springs back. */
    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        int delay = mHeader != null ? mHeader.onFinish(this, success) : 0;
        if (mMultiListener != null && mHeader != null) {
            mMultiListener.onHeaderFinish(mHeader, success);
        }
        setState(RefreshState.RefreshFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTo(0, false);
                setState(RefreshState.None);
            }
        }, Math.max(0, delay));
        return this;
    }

    /** Ends a load after delayed ms; noMoreData then stops further loads until reset. */
    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Loading) {
                    if (mFooter != null) {
                        mFooter.onFinish(SmartRefreshLayout.this, success);
                    }
                    if (mMultiListener != null && mFooter != null) {
                        mMultiListener.onFooterFinish(mFooter, success);
                    }
                    setState(RefreshState.LoadFinish);
                }
                setNoMoreData(noMoreData);
                moveTo(0, false);
                setState(RefreshState.None);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return mFooter;
    }
}
