/*
 * Provides a horizontal scroll view that only code can move. Its own Scroller drives timed smooth
 * scrolls, and computeScroll advances them frame by frame. Flings are cut to a quarter of their
 * velocity.
 */
package com.dalroria.android.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class SlowScrollView extends HorizontalScrollView {

    private Scroller scroller;

    public SlowScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public SlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public SlowScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    /**
     * Turns an absolute target into an offset; for example, target 500 from scrollX 200 gives dx
     * 300.
     */
    public void smoothScrollTo(int fx, int fy, int _scroll_duration) {
        int dx = fx - getScrollX();
        int dy = fy - getScrollY();
        smoothScrollBy(dx, dy, _scroll_duration);
    }

    public void smoothScrollBy(int dx, int dy, int _scroll_duration) {
        // Starts from the current position, and invalidate leads to a draw, which calls
        // computeScroll.
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy,
                _scroll_duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its current point and posts another
        // invalidate, which keeps the loop going until the duration ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void fling(int velocity) {
        // Integer division, so a velocity of 1000 becomes 250 and values from -3 to 3 become 0.
        super.fling(velocity / 4);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch without calling super, so dragging and flinging by hand never
        // scroll the view.
        return true;
    }
}
