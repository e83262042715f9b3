package com.youku.oneplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty, zero-sized view that holds a plugin's place in its layer until the plugin's layout is
 * needed. inflate() puts the inflated layout where the placeholder stood.
 */
public class ViewPlaceholder<T extends View> extends View {

    private static final String TAG = "ViewPlaceholder";

    public interface AsyncInflateListener {
        void onAsyncInflateFinish();
    }

    private int mLayoutResourceId;
    private boolean mDebug;
    private T mPreInflatedView;
    private AsyncInflateListener mAsyncInflateListener;

    public ViewPlaceholder(Context context, int layoutResId) {
        super(context);
        mLayoutResourceId = layoutResId;
        setWillNotDraw(true);
    }

    public void setLayoutResourceId(int layoutResId) {
        mLayoutResourceId = layoutResId;
    }

    public int getLayoutResourceId() {
        return mLayoutResourceId;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void setAsyncInflateListener(AsyncInflateListener listener) {
        mAsyncInflateListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    /**
     * Inflates the layout ahead of time in a later main-thread step, so that inflate() only has to
     * put it in place; the listener is told when that step has run.
     */
    public void asyncPreInflate() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPreInflatedView == null) {
                    mPreInflatedView = inflateLayout();
                }
                if (mAsyncInflateListener != null) {
                    mAsyncInflateListener.onAsyncInflateFinish();
                }
            }
        });
    }

    /**
     * Returns the inflated layout, null when no layout is set. When the placeholder stands in a
     * parent, the layout takes its place and index there.
     */
    public T inflate() {
        T view = mPreInflatedView != null ? mPreInflatedView : inflateLayout();
        mPreInflatedView = null;
        if (view != null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            int index = parent.indexOfChild(this);
            parent.removeViewInLayout(this);
            ViewGroup.LayoutParams params = view.getLayoutParams() != null ? view.getLayoutParams() : getLayoutParams();
            if (params != null) {
                parent.addView(view, index, params);
            } else {
                parent.addView(view, index);
            }
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private T inflateLayout() {
        if (mLayoutResourceId <= 0) {
            return null;
        }
        long start = SystemClock.elapsedRealtime();
        ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        T view = (T) LayoutInflater.from(getContext()).inflate(mLayoutResourceId, parent, false);
        if (mDebug) {
            Log.d(TAG, "inflate " + mLayoutResourceId + " cost " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
        return view;
    }
}
