/*
 * A LinearLayout that, before each measure pass, replaces a zero or WRAP_CONTENT width or height
 * in its own layout params with its background drawable's intrinsic size, then measures as usual.
 * Each method except the constructors first asks AndroidInstantRuntime.support whether $ipChange
 * handles that method's key. If it does, the call is forwarded to ipc$dispatch with the receiver
 * and arguments, and the local body is skipped.
 */
package com.dalroria.android.playback.screening;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;

public class FrameLayoutWithBgIntrinsicSize extends LinearLayout {
    /**
     * Static dispatch hook shared by every instance. When support returns false for a key, the
     * method runs its own body instead.
     */
    private static transient IpChange $ipChange;
    /**
     * Set true by the first onFinishInflate call. The body reads it nowhere else.
     */
    private boolean mOnFinishInflateCalled;

    @Override
    protected void onFinishInflate() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "11790")) {
            super.onFinishInflate();
            if (!mOnFinishInflateCalled) {
                mOnFinishInflateCalled = true;
                return;
            }
            return;
        }
        change.ipc$dispatch("11790", new Object[]{this});
    }

    public FrameLayoutWithBgIntrinsicSize(Context context) {
        super(context);
        constructor();
    }

    public FrameLayoutWithBgIntrinsicSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public FrameLayoutWithBgIntrinsicSize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    private String tag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11799")) {
            return (String) change.ipc$dispatch("11799", new Object[]{this});
        }
        return Logger2.tag(this);
    }

    /**
     * Shared by all three constructors. Its body only forwards to the dispatch hook, so when no
     * handler is registered it has no effect.
     */
    private void constructor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11788")) {
            change.ipc$dispatch("11788", new Object[]{this});
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "11794")) {
            // Wrap-content or zero sizes fall back to the background's intrinsic size
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                int width = layoutParams.width;
                // The new size is written into the params themselves, so it persists for later
                // passes. For example, a WRAP_CONTENT width with a background whose intrinsic
                // width is 200 px becomes 200 before super.onMeasure reads it. getBackground() is
                // dereferenced here, so a background must be set.
                if (width == 0 || ViewGroup.LayoutParams.WRAP_CONTENT == width) {
                    layoutParams.width = getBackground().getIntrinsicWidth();
                }
                int height = layoutParams.height;
                if (height == 0 || ViewGroup.LayoutParams.WRAP_CONTENT == height) {
                    layoutParams.height = getBackground().getIntrinsicHeight();
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        change.ipc$dispatch("11794", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
    }
}
