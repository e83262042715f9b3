// Stand-in for the view-inspector debug library's element picker (outside code, not served by any registry).
package tech.ralvevan.pandora.inspector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import tech.ralvevan.pandora.inspector.model.a_2;

/**
 * Laid over a page: a tap picks the innermost visible view of the front activity under the
 * finger (skipping those the interceptor filters), outlines it, and hands it to the click listener.
 */
public class ElementHoldView extends View {

    public interface SelectInterceptor {
        boolean isFilterItem(a_2 element);
    }

    private final Paint paint = new Paint();
    private View rootView;
    private SelectInterceptor selectInterceptor;
    private OnClickListener clickListener;
    protected a_2 selected;

    public ElementHoldView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.RED);
    }

    /** Takes the views to pick from from this activity's window; null leaves nothing to pick. */
    public void tryGetFrontView(Activity activity) {
        rootView = activity == null || activity.getWindow() == null ? null : activity.getWindow().getDecorView();
    }

    public void setSelectInterceptor(SelectInterceptor interceptor) {
        selectInterceptor = interceptor;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public boolean isSelectedEmpty() {
        return selected == null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && rootView != null) {
            a_2 element = find(rootView, (int) event.getRawX(), (int) event.getRawY());
            if (element != null) {
                select(element);
            }
        }
        return true;
    }

    protected void select(a_2 element) {
        selected = element;
        invalidate();
        if (clickListener != null) {
            clickListener.onClick(element.getView());
        }
    }

    private a_2 find(View view, int x, int y) {
        if (view.getVisibility() != VISIBLE || view.getAlpha() == 0) {
            return null;
        }
        a_2 element = new a_2(view);
        if (!element.getRect().contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                a_2 child = find(group.getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return selectInterceptor != null && selectInterceptor.isFilterItem(element) ? null : element;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected != null) {
            int[] loc = new int[2];
            getLocationOnScreen(loc);
            Rect r = new Rect(selected.getRect());
            r.offset(-loc[0], -loc[1]);
            canvas.drawRect(r, paint);
        }
    }
}
