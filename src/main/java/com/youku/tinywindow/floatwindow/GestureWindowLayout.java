/*
 * A FrameLayout that turns touches into dragging its own window through
 * WindowManager.updateViewLayout, and short taps into onFloatingWindowClick. setParams must supply
 * the layout params before any move event, since both drag paths write into them. Each event takes
 * one of two paths chosen by LiveProviderProxy.tinyWindowOpt(): one moves through updateLocation
 * after subtracting the visible frame's left and top offset, the other writes raw screen
 * coordinates directly.
 */
package com.youku.tinywindow.floatwindow;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.middlewareservice.provider.live.LiveProviderProxy;

public class GestureWindowLayout extends FrameLayout {

    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;
    private GestureWindowClickCallBack mCallback;
    private float mTouchStartY;
    private float mTouchStartX;
    private boolean isclick;
    private long startTime;
    private long endTime;


    public GestureWindowLayout(@NonNull Context context,GestureWindowClickCallBack callBack) {
        this(context, null, callBack);
        // Only this constructor assigns mContext; the three-argument one leaves it null.
        this.mContext = context;
    }

    public GestureWindowLayout(@NonNull Context context, @Nullable AttributeSet attrs, GestureWindowClickCallBack callBack) {
        super(context, attrs);
        this.mCallback = callBack;
        this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    }

    /**
     * Left edge of the visible display frame, subtracted from raw X so positions are measured from
     * that frame.
     */
    protected int getWindowInvisibleWidth() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        return rect.left;
    }

    protected int getWindowInvisibleHeight() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置
     */
    protected void updateLocation(float x, float y) {
        // The casts truncate toward zero, so 12.9 becomes 12.
        updateLocation((int) x, (int) y);
    }

    /**
     * 更新小悬浮窗在屏幕中的位置
     */
    protected void updateLocation(int x, int y) {
        // Skips the relayout when gravity is already START|TOP and the position is unchanged;
        // forcing START|TOP makes x and y offsets from the top-left corner.
        if (mWmParams.gravity != (Gravity.START | Gravity.TOP) || mWmParams.x != x || mWmParams.y != y) {
            mWmParams.x = x;
            mWmParams.y = y;
            mWmParams.gravity = Gravity.START | Gravity.TOP;
            try {
                mWindowManager.updateViewLayout(this, mWmParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        int action = event.getAction();

        if (LiveProviderProxy.tinyWindowOpt()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startTime = System.currentTimeMillis();
                    // These are relative to this view, i.e. where inside the window it was
                    // grabbed; subtracting them on move keeps that point under the finger.
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isclick = false;
                    break;
                case MotionEvent.ACTION_UP:
                    endTime = System.currentTimeMillis();
                    //在100毫秒内
                    if (endTime - startTime > 100.0) {
                        isclick = false;
                    } else {
                        isclick =  true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: grab at (30, 20) in the view, finger at raw (300, 500), frame
                    // offset (0, 60) gives window position (270, 420).
                    float rawX = event.getRawX() - getWindowInvisibleWidth();
                    float rawY = event.getRawY() - getWindowInvisibleHeight();
                    updateLocation(rawX - mTouchStartX, rawY - mTouchStartY);
                    break;
            }
            // isclick is set only by ACTION_UP and cleared here, so each tap fires the callback
            // once.
            if(isclick) {
                isclick = false;
                if (mCallback != null) {
                    mCallback.onFloatingWindowClick();
                }
            }
            return true;
        }


        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                //在100毫秒内
                if (endTime - startTime > 100.0) {
                    isclick = false;
                } else {
                    isclick = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Both axes must move more than 1 pixel from the down point, so a purely
                // horizontal or vertical move does not drag.
                if (Math.abs(mTouchStartX - moveX) > 1 && Math.abs(mTouchStartY - moveY) > 1) {

                    // Raw screen coordinates are used without the visible-frame offset, and
                    // gravity is left as it is.
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    return false;
                }
                break;
        }
        if(isclick) {
            isclick = false;
            if (mCallback != null) {
                mCallback.onFloatingWindowClick();
            }
        }

        return true;
    }


    /**
     * The same object is later passed to updateViewLayout.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mWmParams = params;
    }
}
