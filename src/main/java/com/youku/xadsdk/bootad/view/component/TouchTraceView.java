/*
 * Draws a white, round-capped stroke that follows the finger and reports each gesture to an
 * optional InteractionCallBack. onTouchEvent records every event with MonitorUtils, starts a path
 * on down and extends it with quadratic curves on move. On up it clears the path, reports a quick
 * tap as a normal click, and then reports the end of the gesture with the offset and straight-line
 * distance from the down point. The parent is asked not to intercept touches during the gesture
 * and is released on up. The path is also cleared when the window loses focus or the view stops
 * being visible.
 */
package com.youku.xadsdk.bootad.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.oneadsdk.utils.MonitorUtils;

import java.util.HashMap;
import java.util.Map;

public class TouchTraceView extends View {

    private static final String TAG = "TouchTraceView";

    /**
     * 最后触摸的坐标X轴数值
     */
    private float mPosX;
    /**
     * 最后触摸的坐标Y轴数值
     */
    private float mPosY;

    /**
     * Path对象
     * 即绘制的线路Path
     */
    private Path mPath;

    private Paint mPaint;

    /**
     * Down position of the current gesture; on up, the offsets, the tap-slop check and the
     * distance are all measured from here.
     */
    private float startX;
    private float startY;

    private InteractionCallBack interactionCallBack;
    /**
     * Platform touch slop in pixels for this context; an up whose horizontal drift from the down
     * point reaches this value is not treated as a click.
     */
    private final int mTapSlot;
    /**
     * Reused for every event: screen width and height are overwritten each time, and this same map
     * goes to MonitorUtils and to the callbacks, so callbacks see whatever it holds when they run.
     */
    final Map<String, String> params = new HashMap<>();
    Context context;

    public TouchTraceView(Context context) {
        this(context, null);
    }

    /**
     * Holds the last result of getDistance so subclasses can read it.
     */
    protected int mPointsDistance;
    private int pointsDistance;

    public TouchTraceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTraceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        mTapSlot = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void init(Context context) {
        this.context = context;
        mPath = new Path();

        /**
         * 创建画笔
         */
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);//画笔颜色
        mPaint.setAntiAlias(true);//打开抗锯齿
        mPaint.setStyle(Paint.Style.STROKE);//设置非填充
        mPaint.setStrokeCap(Paint.Cap.ROUND);//画笔笔刷类型
        mPaint.setStrokeWidth(10f);//画笔宽度
    }

    public void setInteractionCallBack(InteractionCallBack callBack) {
        interactionCallBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Done on every event so a scrolling parent cannot take over the stroke partway through.
        getParent().requestDisallowInterceptTouchEvent(true);
        LogUtils.d(TAG, "onTouchEvent");
        float x = event.getX();
        float y = event.getY();
        int widthPixel = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixel = context.getResources().getDisplayMetrics().heightPixels;
        params.put("ad_width", widthPixel + "");
        params.put("ad_height", heightPixel + "");

        // Called before the switch, so every action, including up, is recorded together with the
        // current screen size.
        MonitorUtils.recordTouchEvent(params, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.d(TAG, "ACTION_DOWN");
                startX = x;
                startY = y;
                /**
                 * 移动Path到(x，y)的位置
                 */
                mPath.moveTo(x, y);
                onInteractionStart();

                break;
            //允许用户进行滑动 moveX  moveY
            case MotionEvent.ACTION_MOVE:
                LogUtils.d(TAG, "ACTION_MOVE");
                /**
                 * 用二阶贝塞尔曲线连接上次的坐标和本次要移动到的坐标
                 */
                mPath.quadTo(mPosX, mPosY, x, y);
                getParent().requestDisallowInterceptTouchEvent(true);

                break;
            case MotionEvent.ACTION_UP:
                LogUtils.d(TAG, "ACTION_UP");
                LogUtils.d(TAG, "x: " + (x - startX) + " y:" + (y - startY));
                /**
                 * 清空Path
                 */
                mPath.reset();
                requestLayout();
                invalidate();
                // Tap test: the gesture must last less than twice the platform tap timeout and
                // drift horizontally less than mTapSlot; vertical drift is not checked.
                if (event.getEventTime() - event.getDownTime() < ViewConfiguration.getTapTimeout() * 2
                        && Math.abs(x - startX) < mTapSlot) {
                    LogUtils.d(TAG, "NormalClick");
                    onInteractionNormalClick(event, params);
                }
                // Runs after the click check, so a tap produces a click and then an end; offsets
                // are truncated to int, so a drift of 12.7 pixels becomes 12.
                onInteractionEnd((int) (x - startX), (int) (y - startY), getDistance(x, startX, y, startY), params);
                getParent().requestDisallowInterceptTouchEvent(false);
                // Returning here skips the invalidate and position update below; the path was
                // already reset and a redraw requested above.
                return false;
        }

        /**
         * 提示系统进行绘制，会触发onDraw函数
         */
        invalidate();

        /**
         * 记录本次移动坐标
         */
        mPosX = x;
        mPosY = y;
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
    }

    //交互开始时
    protected void onInteractionStart() {
        if (interactionCallBack != null) {
            interactionCallBack.onInteractionStart();
        }
    }

    //交互完成，且有效点击时
    protected void onInteractionNormalClick(MotionEvent event, Map<String, String> params) {
        if (interactionCallBack != null) {
            interactionCallBack.onInteractionNormalClick(event, params);
        }
    }

    //交互结束时
    protected void onInteractionEnd(int offsetX, int offsetY, int pointsDistance, Map<String, String> params) {
        if (interactionCallBack != null) {
            interactionCallBack.onInteractionEnd(offsetX, offsetY, pointsDistance, params);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.d(TAG, "dispatchTouchEvent " + ev.getActionMasked());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Euclidean distance, truncated to int and stored in mPointsDistance: offsets of 30 and 40
     * pixels give 50, and offsets of 1 and 1 give 1 (1.414 truncated).
     */
    protected int getDistance(float posX, float startPointsX, float posY, float startPointsY) {
        float offsetX = posX - startPointsX;
        float offsetY = posY - startPointsY;
        mPointsDistance = (int) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
        return mPointsDistance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Clearing on focus loss means the next gesture starts from an empty path instead of
        // adding to the old stroke.
        if (!hasWindowFocus) {
            if (mPath != null) {
                mPath.reset();
            }
        }
        LogUtils.d(TAG, "onWindowFocusChanged:" + hasWindowFocus);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        LogUtils.d(TAG, "onVisibilityAggregated:" + isVisible);
        if (!isVisible && mPath != null) {
            mPath.reset();
        }
    }

    /**
     * Implemented by the host to learn of gesture start, a quick tap, and gesture end with
     * offsets, distance and the shared params map.
     */
    public interface InteractionCallBack {
        void onInteractionStart();

        void onInteractionNormalClick(MotionEvent event, Map<String, String> params);

        void onInteractionEnd(int offsetX, int offsetY, int distance, Map<String, String> params);
    }
}
