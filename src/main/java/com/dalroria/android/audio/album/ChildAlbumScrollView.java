/*
 * A ScrollView that forwards its height changes, its first child on layout, its scroll offsets and
 * its touch decisions to one optional listener. On MOVE, the listener's intercept answer is final.
 * For other actions, the view intercepts if the listener or the ScrollView default says so. The
 * listener gets the first chance at each touch event before default handling. With no listener,
 * each override behaves like a plain ScrollView.
 */
package com.dalroria.android.audio.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;

public class ChildAlbumScrollView extends ScrollView {
    /**
     * Shared hook checked at the top of each method here; when accepted, the method forwards its
     * arguments and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Single listener; it stays null until set, and every callback is skipped while it is null.
     */
    private OnScrollChanged mOnScrollChanged;

    /**
     * Callbacks fired from this view's overrides; the touch and size methods take the same
     * arguments as AlbumScrollHandler's methods of the same names.
     */
    public interface OnScrollChanged {
        void onLayout(ViewGroup viewGroup);

        void onScrollChange(int left, int top, int oldLeft, int oldTop);

        boolean onScrollInterceptTouchEvent(ScrollView scrollView, MotionEvent motionEvent);

        boolean onScrollTouchEvent(ScrollView scrollView, MotionEvent motionEvent);

        void onSizeChange(int height, int oldHeight);
    }

    public ChildAlbumScrollView(Context context) {
        this(context, null);
    }

    public ChildAlbumScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once per instance.
     */
    public ChildAlbumScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19179")) {
            ipChange.ipc$dispatch("19179", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.mOnScrollChanged != null) {
            // Only heights are passed on; width changes reach the listener only as a repeat of the
            // height.
            this.mOnScrollChanged.onSizeChange(h, oldh);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19157")) {
            ipChange.ipc$dispatch("19157", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)});
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // The first child is cast to ViewGroup; a non-ViewGroup child throws a ClassCastException,
        // and with no child null is passed.
        ViewGroup v = (ViewGroup) getChildAt(0);
        if (this.mOnScrollChanged != null) {
            this.mOnScrollChanged.onLayout(v);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19169")) {
            ipChange.ipc$dispatch("19169", new Object[]{this, Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)});
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.mOnScrollChanged != null) {
            this.mOnScrollChanged.onScrollChange(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19154")) {
            return ((Boolean) ipChange.ipc$dispatch("19154", new Object[]{this, ev})).booleanValue();
        } else if (this.mOnScrollChanged != null) {
            // On MOVE the listener alone decides, bypassing ScrollView's own drag detection.
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                return this.mOnScrollChanged.onScrollInterceptTouchEvent(this, ev);
            } else if (this.mOnScrollChanged.onScrollInterceptTouchEvent(this, ev)) {
                return true;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19191")) {
            return ((Boolean) ipChange.ipc$dispatch("19191", new Object[]{this, ev})).booleanValue();
        } else if (this.mOnScrollChanged != null) {
            // A true answer skips super.onTouchEvent for that event, so the default handling does
            // not act on a lift the listener has handled.
            if (this.mOnScrollChanged.onScrollTouchEvent(this, ev)) {
                return true;
            }
            Logger2.debug("AlbumScrollViewListener", "" + ev.getAction());
            boolean handled = super.onTouchEvent(ev);
            Logger2.debug("AlbumScrollViewListener", "" + handled);
            return handled;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19150")) {
            ipChange.ipc$dispatch("19150", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
    }

    /**
     * Replaces any earlier listener; passing null turns all forwarding off.
     */
    public void setOnScrollChanged(OnScrollChanged l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19197")) {
            ipChange.ipc$dispatch("19197", new Object[]{this, l});
            return;
        }
        this.mOnScrollChanged = l;
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19145")) {
            ipChange.ipc$dispatch("19145", new Object[]{this, context});
        }
    }
}
