/*
 * Defers inflating a layout: the constructor builds or reuses a ViewPlaceholder, sets it to GONE
 * and adds it to the parent. On the first show or inflate, the placeholder inflates the real view.
 * After that, show and hide only toggle visibility between VISIBLE and GONE. getView returns the
 * placeholder before inflation and the inflated view after it. Inflation happens at most once, and
 * it calls the onInflate hook and then the registered listener.
 */
package com.youku.pbplayer.player.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.youku.kubus.NoProguard;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.oneplayer.view.ViewPlaceholder;

/**
 * 延迟 inflate 类
 */
@NoProguard
public class LazyInflatedView<T extends View> implements BaseView {
    public static String TAG = "LazyInflatedView";
    protected ViewPlaceholder<T> mViewPlaceholder;
    protected T mInflatedView;
    protected OnInflateListener<T> mOnInflateListener;
    protected Context mContext;
    protected ViewGroup mParent;
    protected boolean isInflated;
    private boolean mAttached;
    /**
     * A value of -1 or 0 means no layout; onCreateView only uses ids greater than 0.
     */
    protected int mLayoutResourceId = -1;

    public LazyInflatedView(Context context, ViewGroup parent) {
        this(context, parent, 0, null);
    }

    public LazyInflatedView(Context context, ViewGroup parent, int layoutResId) {
        this(context, parent, layoutResId, null);
    }

    /**
     * @param context          每个View里面都有Context
     * @param parent           该View的直接父布局
     * @param layoutResId      布局资源id
     * @param viewPlaceholder  View的占位控件
     */
    public LazyInflatedView(Context context, ViewGroup parent, int layoutResId, ViewPlaceholder<T> viewPlaceholder) {
        mContext = context;
        mParent = parent;
        mLayoutResourceId = layoutResId;
        mViewPlaceholder = viewPlaceholder;
        // The supplied placeholder is stored first so that onCreateView can reuse it instead of
        // creating a new one.
        mViewPlaceholder = onCreateView(context);
        if (mViewPlaceholder != null) {
            mViewPlaceholder.setVisibility(View.GONE);
        }
        attach();
    }

    /**
     * Has three outcomes. A supplied placeholder is returned, with the layout id applied when
     * positive. Otherwise a new placeholder is built from a positive id. Otherwise it returns
     * null, as with the two-argument constructor, which passes id 0 and no placeholder.
     */
    public ViewPlaceholder onCreateView(Context context) {
        if (mViewPlaceholder != null) {
            if (mLayoutResourceId > 0) {
                mViewPlaceholder.setLayoutResourceId(mLayoutResourceId);
            }
            return mViewPlaceholder;
        }
        if (mLayoutResourceId > 0) {
            return new ViewPlaceholder<>(context, mLayoutResourceId);
        }
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    public void attach() {
        // Adds at most one view, once. If neither view exists, mAttached stays false, so a later
        // call can still attach.
        if (!mAttached && mParent != null) {
            if (mInflatedView != null) {
                mParent.addView(mInflatedView);
                mAttached = true;
            } else if (mViewPlaceholder != null) {
                // Skips addView when the placeholder already has a parent, because Android rejects
                // adding a view that already has one.
                if (mViewPlaceholder.getParent() == null) {
                    mParent.addView(mViewPlaceholder);
                }
                mAttached = true;
            }
        }
    }

    @Override
    public void show() {
        if (!isInflated) {
            inflate();
        }

        if (mInflatedView != null && mInflatedView.getVisibility() != View.VISIBLE) {
            mInflatedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        // Before inflation there is nothing visible to hide; the placeholder was set to GONE in
        // the constructor.
        if (!isInflated) {
            return;
        }

        if (mInflatedView != null && mInflatedView.getVisibility() != View.GONE) {
            mInflatedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void inflate() {
        if (isInflated) {
            return;
        }

        if (mViewPlaceholder != null) {
            mInflatedView = mViewPlaceholder.inflate();
        }

        // The flag is set even when there is no placeholder, so mInflatedView stays null and later
        // calls never retry.
        isInflated = true;
        onInflate(mInflatedView);

        if (mOnInflateListener != null) {
            mOnInflateListener.onInflate(mInflatedView);
        }
    }

    @Override
    public boolean isInflated() {
        return isInflated;
    }

    public boolean isShow() {
        // Returns false before inflation, when inflation produced no view, or when the view is
        // GONE or INVISIBLE.
        return isInflated && mInflatedView != null && mInflatedView.getVisibility() == View.VISIBLE;
    }

    public T getInflatedView() {
        return mInflatedView;
    }

    @Override
    public View getView() {
        if (isInflated) {
            return mInflatedView;
        } else {
            return mViewPlaceholder;
        }
    }

    public ViewGroup getParent() {
        if (getView() != null) {
            // Assumes the current view's parent is a ViewGroup; it returns null when the view has
            // not been added to a parent.
            return (ViewGroup) getView().getParent();
        } else {
            return null;
        }
    }

    public void setOnInflateListener(OnInflateListener onInflateListener) {
        mOnInflateListener = onInflateListener;
    }

    protected void onInflate(View view) {
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    @NoProguard
    public interface OnInflateListener<T extends View> {
        void onInflate(T view);
    }

}
