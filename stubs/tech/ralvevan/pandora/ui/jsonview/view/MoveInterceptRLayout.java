// Stand-in for the view-inspector debug library's draggable RelativeLayout (outside code, not served by any registry).
package tech.ralvevan.pandora.ui.jsonview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/** Takes over a touch once it moves past the touch slop and reports each move to the listener. */
public class MoveInterceptRLayout extends RelativeLayout {

    public interface OnViewMoveListener extends tech.ralvevan.pandora.ui.OnViewMoveListener {
    }

    private final int touchSlop;
    private OnViewMoveListener listener;
    private float downX, downY, lastX, lastY;

    public MoveInterceptRLayout(Context context) {
        this(context, null);
    }

    public MoveInterceptRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnViewMoveListener(OnViewMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getRawX();
            downY = lastY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return listener != null && Math.hypot(ev.getRawX() - downX, ev.getRawY() - downY) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && listener != null) {
            int dx = (int) (ev.getRawX() - lastX);
            int dy = (int) (ev.getRawY() - lastY);
            lastX += dx;
            lastY += dy;
            listener.onMove((int) ev.getRawX(), (int) ev.getRawY(), dx, dy);
            return true;
        }
        return listener != null || super.onTouchEvent(ev);
    }
}
