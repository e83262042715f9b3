// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.ui.base;

import android.view.MotionEvent;
import android.view.View;

/** Turns a view's touches into down / move / up calls (for dragging a floating page). */
public class TouchProxy {
    public interface OnTouchEventListener {
        void onDown(int x, int y);

        void onMove(int x, int y, int dx, int dy);

        void onUp(int x, int y);
    }

    private final OnTouchEventListener listener;
    private int lastX;
    private int lastY;

    public TouchProxy(OnTouchEventListener listener) {
        this.listener = listener;
    }

    public boolean a(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMove(x, y, x - lastX, y - lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onUp(x, y);
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
