/*
 * Arranges its children on a circle around the view's center and lets the user rotate them by
 * dragging vertically. The angle field is the position of the first visible child, and
 * setChildAngles places each later visible child 25 degrees further on. setChildAngles reruns
 * whenever the angle, radius, child list or layout changes. Touch handling turns drag distance
 * into an angle change clamped by rotateButtons, while animateTo drives the same angle through an
 * ObjectAnimator on the "angle" property. On first becoming visible the ring fades in and swings
 * 90 degrees into place, and an optional listener is told after each placement whether a child's
 * left edge lies inside the parent.
 */
package com.yc.buss.kidshome.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.yc.module.common.R;

import java.security.InvalidParameterException;

/**
 * android自定义ViewGroup-转盘式布局
 */
public class CircleLayout extends ViewGroup {
    /**
     * Called from setChildAngles for each visible child on every placement, with the child's index
     * in the full child list, so gone children still count toward the index. isFullVisible is true
     * when the child's left edge, offset by this layout's own left, is greater than zero.
     */
    public interface OnItemVisibilityStateListener{
        void onItemVisibilityState(int position, View item, boolean isFullVisible);
        }
    public OnItemVisibilityStateListener listener;
    /**
     * Shared by onInterceptTouchEvent, which records the down point, and onTouchEvent, which moves
     * it to the latest point after each rotation step, so each move is measured from the previous
     * event.
     */
    private float startX, startY;// 记录用户首次触击屏幕的坐标
    /**
     * A negative value means not yet set, and onLayout then picks a third of the shorter side.
     */
    private float radius = -1;//半径
    /**
     * circleWidth and circleHeight come from the view size in onLayout and give the center used
     * for placement; they are 0 before the first layout. The max child sizes matter only when
     * there is no size bound.
     */
    private int circleWidth, circleHeight, maxChildWidth = 0, maxChildHeight = 0;
    /**
     * Degrees from the positive x axis with y pointing down, so larger angles move clockwise on
     * screen. Starts at the upper clamp used by rotateButtons.
     */
    private float angle = 335;
    /**
     * When false, drags are still consumed by onTouchEvent but do not rotate.
     */
    private boolean isRotating = true;//是否转动
    private ObjectAnimator animator;
    private View circleBg;
    /**
     * Stays true until the delayed entry animation actually runs, so hiding the view before then
     * lets the entry run again on the next show.
     */
    private boolean isFirst = true;

    public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CircleLayout(Context context) {
        this(context, null);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the radius attribute in pixels, keeping -1 when it is absent; drawing is enabled only
     * on this attribute path.
     */
    protected void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CircleLayout);
            radius = ta.getDimension(R.styleable.CircleLayout_radius, radius);
            ta.recycle();
            setWillNotDraw(false);
        }
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Also the setter the ObjectAnimator calls in animateTo, so every animation frame lands here.
     * The remainder keeps its sign, e.g. 425 becomes 65 and -30 stays -30, and setChildAngles then
     * wraps each child's angle.
     */
    public void setAngle(float angle) {
        this.angle = angle % 360;
        setChildAngles();
    }

    public float getRadius() {
        return radius;
    }

    /**
     * 设置半径
     */
    public void setRadius(float radius) {
        // Zero is accepted and stacks every child on the center.
        if (radius < 0) {
            throw new InvalidParameterException("Radius cannot be negative");
        }
        this.radius = radius;
        setChildAngles();
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // Places children with their current measured size, which is 0 for a new child until the
        // next measure pass.
        updateAngle();
    }

    private void updateAngle() {
        setChildAngles();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxChildWidth = 0;
        maxChildHeight = 0;
        // Children are measured against the parent width and height as upper bounds, so each fits
        // inside the circle area. Without a height limit the width bounds the height as well.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? widthMeasureSpec : heightMeasureSpec), MeasureSpec.AT_MOST);
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View item = getChildAt(i);
            if (item.getVisibility() == GONE)
                continue;
            measureChild(item, childWidthMeasureSpec, childHeightMeasureSpec);
            maxChildWidth = Math.max(maxChildWidth, item.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, item.getMeasuredHeight());
        }
        int width, height;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width1 = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height1 = MeasureSpec.getSize(heightMeasureSpec);
        // Exact sizes are kept. An upper bound yields the smaller of the two offered sizes, e.g.
        // at most 1080 wide by 1500 high gives 1080. With no bound the side is three times the
        // largest child, e.g. children up to 120 wide give 360.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = width1;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width1, height1);
        } else {
            width = 3 * maxChildWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = height1;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height1, width1);
        } else {
            height = 3 * maxChildHeight;
        }
        // resolveSize keeps the result within the bound for AT_MOST and returns the given size for
        // EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        // The radius is fixed on the first layout and not recomputed after later size changes;
        // integer division, e.g. 900 by 1200 gives 300.
        if (radius < 0)
            radius = width <= height ? width / 3 : height / 3;
        circleHeight = getHeight();
        circleWidth = getWidth();
        setChildAngles();
    }

    /**
     * Upper clamp for the angle, equal to the initial angle, so the first child starts at the
     * limit.
     */
    private static final float START_ANGLE_POINT = 335;

    private static final float ITEM_ANGLE = 25;

    /**
     * Adds the change to the angle and clamps it between 335 and 360 minus 25 for each child
     * beyond two. With six children the range is 260 to 335, so at 270 a change of -30 stops at
     * 260. Always returns true, so the caller always moves its reference point.
     */
    private boolean rotateButtons(float rotationAngle) {
        float newAngle = angle + rotationAngle;
        float angleof = 360 - (getChildCount() - 2) * ITEM_ANGLE;
        if (newAngle > START_ANGLE_POINT) {
            newAngle = START_ANGLE_POINT;
        } else if (newAngle < angleof) {
            newAngle = angleof;
        }


        angle = newAngle;
        setChildAngles();
        return true;
    }

    //设置子view的角度，以便摆放。
    private void setChildAngles() {
        // Each visible child goes at the angle plus 25 for each visible child before it; gone
        // children are skipped without taking a slot.
        final int childCount = getChildCount();
        float currentAngle = angle;

        for (int i = 0; i < childCount; ++i) {
            View item = getChildAt(i);
            if (item.getVisibility() == GONE)
                continue;
            // One wrap brings the value into 0 to 360 as long as it is within one turn of that
            // range.
            if (currentAngle > 360) {
                currentAngle -= 360;
            } else if (currentAngle < 0) {
                currentAngle += 360;
            }
            final int childWidth = item.getMeasuredWidth(), childHeight = item.getMeasuredHeight();
            // Centers the child on the point at radius along currentAngle from the layout center;
            // with radius 300, 0 degrees puts it 300 to the right of center and 90 degrees puts it
            // 300 below.
            int left = Math.round((float) (circleWidth / 2.0 - childWidth / 2.0 + radius * Math.cos(Math.toRadians(currentAngle)))),
                    top = Math.round((float) (circleHeight / 2.0 - childHeight / 2.0 + radius * Math.sin(Math.toRadians(currentAngle))));
            item.layout(left, top, left + childWidth, top + childHeight);
            if(listener!=null){
                // getLeft() plus left is the child's left edge in the parent's coordinates.
                listener.onItemVisibilityState(i,item,getLeft()+left>0);
                }
            currentAngle += ITEM_ANGLE;
        }
    }

    /**
     * 垂直位移超过阈值时拦截触摸事件，由自身处理转动。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only vertical distance decides interception; under 30 pixels, such as a tap, the
        // children keep the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY = Math.abs(startY - ev.getY());
                if (moveY > 30) // 如果垂直位移过大则拦截该MotionEvent，这样子控件就不会收到该MotionEvent
                    return true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event while enabled, including down, so this view keeps receiving
        // the rest of the gesture.
        if (!isEnabled())
            return false;
        if (isRotating) {
            float moveY, arcAngle, moveX;
            double arcSin;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveY = Math.abs(startY - event.getY());
                    moveX = Math.abs(startX - event.getX());
                    // Treats the straight distance d between the previous and current touch points
                    // as a chord, so the turn is 2·asin(d/2r). With r 300 and d 60, asin(0.1) is
                    // about 0.1002 rad, about 11.5 degrees.
                    arcSin = Math.asin(Math.sqrt(moveX * moveX + moveY * moveY) / 2 / radius);// 计算反正弦值
                    arcAngle = (float) ((2 * arcSin) * 180 / Math.PI);// 通过弧度计算角度
                    // 处理旋转
                    if (rotateButtons(
                            startY - event.getY() > 0 ? -arcAngle : arcAngle)) {
                        startY = event.getY();// 更新最新的scrollY位置
                        startX = event.getX();// 更新最新的scrollX位置
                    }
                    break;
            }
        }
        return true;
    }


    // 子view位于左侧不可见区域时，转动一格使其露出
    public void moveChildWhenHide(View child, AnimatorListenerAdapter endListener) {
        // A child whose left edge is already inside the parent needs no turn, and the end listener
        // is called at once with a null animation.
        boolean isRight = getLeft() + child.getLeft() > 0;
        if (isRight) {
            if(endListener!=null){
                endListener.onAnimationEnd(null);
                }
            return;
        }
        // A child in the lower half is brought in by turning 25 degrees back, stopping at the
        // lower clamp; with six children (limit 260) at angle 270 the turn is -10. A child in the
        // upper half turns 25 forward, stopping at 335.
        if (child.getTop() > getHeight() / 2) {
            float min = 360 - (getChildCount() - 2) * ITEM_ANGLE;
            float moveAnger = angle - ITEM_ANGLE > min ? -ITEM_ANGLE : min - angle;
            animateTo(angle, angle + moveAnger, 100 , endListener);
        } else {
            float max = START_ANGLE_POINT;
            float moveAnger = angle + ITEM_ANGLE > max ? max - angle : ITEM_ANGLE;
            animateTo(angle, angle + moveAnger, 100 , endListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running angle animation and drops a pending entry runnable so neither acts on
        // the detached view.
        if (animator != null) {
            animator.cancel();//取消动画
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created without a looper, so it posts to the looper of the thread that built the view.
     */
    private Handler handler=new Handler();

    public void setCircleBg(View circleBg) {
        this.circleBg = circleBg;
        // Kept invisible until the entry animation shows it.
        circleBg.setAlpha(0);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility==VISIBLE){
            // The first time the view is shown it hides itself, then after 100 ms reappears, turns
            // from 90 degrees past the angle back to it over 500 ms, and slides the background in
            // from 400 pixels to the left over 400 ms.
            if(isFirst){
                setAlpha(0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFirst=false;
                        setAlpha(1);
                        animateTo(angle +90, angle,500);
                        if(circleBg!=null){
                            circleBg.setAlpha(1);
                            ObjectAnimator.ofFloat(circleBg,"translationX",-400,0).setDuration(400).start();
                            }
                    }
                },100);
                }
        }else{
            // Leaving visibility cancels a pending entry, so isFirst stays true.
            handler.removeCallbacksAndMessages(null);
            }
    }

    private void animateTo(float startValue, final float endValue, long duration,final AnimatorListenerAdapter endListener) {
        // A request made while another animation runs, or one smaller than one degree, is dropped,
        // but the end listener is still called with a null animation so callers can go on.
        if ((animator != null && animator.isRunning()) || Math.abs(startValue - endValue) < 1) {
            if(endListener!=null){
                endListener.onAnimationEnd(null);
                }
            return;
        }
        // Animates through the public setAngle, so every frame reruns the modulo and child
        // placement.
        animator = ObjectAnimator.ofFloat(this, "angle", startValue, endValue);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(endListener!=null){
                    endListener.onAnimationEnd(animation);
                    }
                // Stores the exact end value after the last frame without going through setAngle,
                // so children keep the position of the final frame.
                angle = endValue;
            }
        });
        animator.start();
    }
    private void animateTo(float startValue, final float endValue, long duration) {
        animateTo(startValue,endValue,duration,null);
    }

    public void setListener(OnItemVisibilityStateListener listener) {
        this.listener = listener;
    }
}
