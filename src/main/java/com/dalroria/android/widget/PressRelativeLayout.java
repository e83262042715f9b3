/*
 * A RelativeLayout that reports the start and end of a press to an optional Listener set through
 * setListener. onTouchEvent calls onDown on ACTION_DOWN and onUp on ACTION_UP or ACTION_CANCEL.
 * Every other action, and any action without a listener, goes to RelativeLayout.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class PressRelativeLayout extends RelativeLayout {

    private Listener listener;

    public interface Listener {
        public void onDown();

        public void onUp();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PressRelativeLayout(Context context) {
        super(context);
    }

    public PressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onDown();
                    // Consuming the down event when a listener is set makes the rest of the
                    // gesture, including the up or cancel, come back to this view.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onUp();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
