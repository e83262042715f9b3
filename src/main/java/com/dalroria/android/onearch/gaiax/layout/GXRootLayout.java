package com.dalroria.android.onearch.gaiax.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * Root container that keeps its laid-out height and notifies one listener whenever that value
 * actually changes.
 */
public class GXRootLayout extends LinearLayoutCompat {

    private float layoutMeasuredHeight = 0;

    protected OnSizeChanged onSizeChanged;

    public GXRootLayout(Context context) {
        super(context);
    }

    public GXRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GXRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The root's laid-out height is the height its template is rendered for, once this layout pass is over (the
     * views rendered into it then get their own).
     */
    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                setLayoutMeasuredHeight(h);
            }
        });
    }

    public float getLayoutMeasuredHeight() {
        return layoutMeasuredHeight;
    }


    public void setOnSizeChanged(OnSizeChanged onSizeChanged) {
        this.onSizeChanged = onSizeChanged;
    }


    public void setLayoutMeasuredHeight(float layoutMeasuredHeight) {
        Log.d("GXRootLayout", "setLayoutMeasuredHeight() called with: layoutMeasuredHeight = [" + layoutMeasuredHeight + "]");
        // Exact float comparison: setting the same height again does not fire onChanged, so the
        // listener sees only real changes.
        if (layoutMeasuredHeight != this.layoutMeasuredHeight) {
            this.layoutMeasuredHeight = layoutMeasuredHeight;
            if (onSizeChanged != null) {
                onSizeChanged.onChanged();
            }
        }
    }

    public interface OnSizeChanged {
        void onChanged();
    }


}
