/*
 * Places its children along an arc of a circle centred in the layout, 25 degrees apart starting
 * from the current angle, and lets vertical drags rotate the arc within bounds. Measuring finds
 * the largest child; onLayout picks a radius if none was given and stores the size that
 * layoutChildren uses. Drags change the angle through rotateBy, while snapToChild and the show
 * animation move it with an ObjectAnimator calling setAngle. Each angle change re-runs
 * layoutChildren, which tells a listener where every child went.
 */
package com.youku.child.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.youku.android.child.base.R;

import java.security.InvalidParameterException;

/**
 * Circular ViewGroup for layouting child Views on a circle.
 */
public class CircleLayout extends ViewGroup {

    /**
     * Radius of the circle. -1 if value is yet to be set.
     */
    private float radius = -1;

    /**
     * The width and height of the layout. Used to calculate the center of the layout.
     */
    private int layoutWidth, layoutHeight;

    /**
     * Maximum width/height for a single measured child.
     */
    private int maxChildWidth = 0, maxChildHeight = 0;

    /**
     * The angle at which to layout the first child.
     */
    private float angle = 335;

    /**
     * Y position of the last handled touch event.
     */
    private float touchStartY;
    /**
     * X position of the last handled touch event.
     */
    private float touchStartX;

    private boolean rotateEnabled = true;
    /**
     * Drives the angle property through setAngle. It is kept so a running animation blocks new
     * ones and can be cancelled on detach.
     */
    private ObjectAnimator angleAnimator;

    public OnChildLayoutListener layoutListener;

    /**
     * Stays true until the delayed show animation actually runs, so the fly-in plays once per
     * instance.
     */
    private boolean animateOnShow = true;
    private View circleBackground;
    /**
     * Posts the delayed show animation; its queue is cleared when the view is hidden or detached.
     */
    private Handler handler = new Handler();

    /**
     * Constructor with a single context parameter for inflating from code.
     *
     * @param context View context.
     */
    public CircleLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructor from a layout resource file.
     *
     * @param context      View context.
     * @param attributeSet Interface to access the attribute values defined in the XML file.
     */
    public CircleLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleLayout(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        readAttributes(attributeSet);
    }

    /**
     * Reads only the radius attribute. Without an attribute set, radius stays -1 and onLayout
     * derives one, and setWillNotDraw(false) is called only in this branch.
     */
    protected void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleLayout);
            this.radius = a.getDimension(R.styleable.CircleLayout_radius, radius);
            a.recycle();
            setWillNotDraw(false);
        }
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        // Java's remainder keeps the sign, so 370 becomes 10 and -30 stays -30; layoutChildren
        // folds each child's angle into range.
        this.angle = angle % 360;
        // Re-lays the children at once. The angle animator depends on this to move them on each
        // frame.
        layoutChildren();
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Sets the radius of the circle and lays out the children again.
     *
     * @param radius - Radius of the circle.
     */
    public void setRadius(final float radius) {
        if (radius < 0)
            throw new InvalidParameterException("Radius cannot be negative");

        this.radius = radius;

        layoutChildren();
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // Re-lays children right away using their current measured sizes, which are zero for a
        // child not yet measured.
        super.addView(child, index, params);
        refreshLayout();
    }

    private void refreshLayout() {
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset on each pass so a removed or shrunk child no longer counts.
        maxChildWidth = 0;
        maxChildHeight = 0;

        final int freeSpaceWidthSpec = MeasureSpec.getSize(widthMeasureSpec);
        // Children may take up to the full available width but no more.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(freeSpaceWidthSpec, MeasureSpec.AT_MOST);


        // Without a height limit the width bounds the children's height as well.
        final int freeSpaceHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? freeSpaceWidthSpec : MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(freeSpaceHeightSpec, MeasureSpec.AT_MOST);

        // Measure each child to get the maximum size for one
        int childrenCount = getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            measureChild(child, childWidthSpec, childHeightSpec);

            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0, height = 0;
        // AT_MOST takes the smaller of both sizes, so 1080 by 600 gives 600 and the layout tends
        // toward a square. With no limit, the size is three times the largest child.
        if (widthMode == MeasureSpec.EXACTLY)
            width = widthSize;
        else if (widthMode == MeasureSpec.AT_MOST)
            width = Math.min(widthSize, heightSize);
        else
            width = 3 * maxChildWidth;

        if (heightMode == MeasureSpec.EXACTLY)
            height = heightSize;
        else if (heightMode == MeasureSpec.AT_MOST)
            height = Math.min(heightSize, widthSize);
        else
            height = 3 * maxChildHeight;

        // resolveSize clamps the chosen size to what the parent's spec allows.
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        // If radius is not set by XML, calculate the radius based on available space.
        if (radius < 0) {
            // Uses integer division, so a 1080 by 900 layout gets a radius of 300. The value is
            // stored, so later size changes keep it.
            radius = width <= height ? width / 3 : height / 3;
        }

        // Stored for layoutChildren, which also runs from setAngle, setRadius and addView outside
        // a layout pass, when these may still be 0.
        layoutHeight = getHeight();
        layoutWidth = getWidth();

        layoutChildren();
    }

    /**
     * 个数计算偏移角度，不能太远也不能太近
     */
    private boolean rotateBy(float degree) {
        int count = getChildCount();
        // Keeps the first child's angle between minAngle and 335. With 6 children, minAngle is 360
        // - 4 * 25 = 260. With fewer than two children, minAngle exceeds 335 and the first check
        // pins the angle at 335. Gone children count here too.
        float minAngle = (360 - (count - 2) * 25);
        float next = angle + degree;
        if (next > 335) {   //开始位置
            next = 335;
        } else if (next < minAngle) {  //结束位置
            next = minAngle;
        }
        angle = next;
        layoutChildren();
        return true;
    }


    /**
     * Puts each visible child's centre on the circle around the layout centre at a running angle
     * that steps 25 degrees per visible child. Gone children are skipped and take no step. One
     * fold per child keeps the angle in range, because it starts within ±360 and grows by 25 at a
     * time.
     */
    private void layoutChildren() {
        int count = getChildCount();
        float angleDelay = 25; //子元素偏移
        float angle = this.angle;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            if (angle > 360) {
                angle -= 360;
            } else if (angle < 0) {
                angle += 360;
            }

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            // Angles grow clockwise on screen, because y grows downward. With a layout 600 wide, a
            // child 100 wide, radius 200 and angle 0: left = 300 - 50 + 200 = 450.
            int left = Math.round((float) (((layoutWidth / 2.0) - (childWidth / 2.0)) + radius * Math.cos(Math.toRadians(angle))));
            int top = Math.round((float) (((layoutHeight / 2.0) - (childHeight / 2.0)) + radius * Math.sin(Math.toRadians(angle))));

            child.layout(left, top, left + childWidth, top + childHeight);

            if (layoutListener != null) {
                // show is true when the child's left edge, measured in the parent's coordinates,
                // is positive.
                layoutListener.onChildPositioned(i, child, left + getLeft() > 0);
            }

            angle += angleDelay;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                touchStartX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Takes the gesture from the children once the finger has moved more than 30 px
                // vertically from the down point; horizontal movement alone never triggers this.
                if (Math.abs(touchStartY - y) > 30) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }

        if (rotateEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Treats the straight distance d since the last event as a chord and turns it
                    // into the angle 2·asin(d / 2r). For example, d 100 with radius 200 gives
                    // about 29 degrees.
                    float w = Math.abs(touchStartY - ev.getY());
                    float h = Math.abs(touchStartX - ev.getX());
                    double d = Math.sqrt(w*w + h*h);
                    float angle = (float)(Math.asin(d / 2 / radius) * 2 * 180 / Math.PI);

                    // Only the vertical direction picks the sign: moving up makes the angle
                    // negative.
                    if (touchStartY - ev.getY() > 0) {
                        angle = -angle;  //手指上移，角度取反
                    }
                    // rotateBy always returns true, so the reference point moves to every event
                    // and rotation builds up step by step.
                    if (rotateBy(angle)) {
                        touchStartY = ev.getY();
                        touchStartX = ev.getX();
                    }
                    break;
            }
        }

        // Consumes every event while enabled, even when rotation is off.
        return true;
    }


    public void snapToChild(View childView, AnimatorListenerAdapter listenerAdapter) {
        // A child counts as shown when its left edge lies on the positive side of this layout's
        // parent. Such a child finishes at once without animating.
        boolean centered = getLeft() + childView.getLeft() > 0;
        if (!centered) {
            // A child in the lower half moves the arc 25 degrees toward minAngle; one in the upper
            // half moves it 25 degrees toward 335. Each move is clamped, so with 6 children and
            // angle 270 the lower case moves only 10 degrees, to 260.
            if (childView.getTop() > getHeight() / 2) {
                int count = getChildCount();
                float minAngle = (360 - (count - 2) * 25);
                float next;
                if (angle - 25 > minAngle) {
                    next = -25;
                } else {
                    next = minAngle - angle;
                }
                animateAngleTo(angle, angle + next, 100, listenerAdapter);
            } else {
                float next = 25;
                if (angle + 25 > 335) {
                    next = 335 - angle;
                }
                animateAngleTo(angle, angle + next, 100, listenerAdapter);
            }
        } else {
            if (listenerAdapter != null) {
                // On this path the listener receives null instead of an Animator.
                listenerAdapter.onAnimationEnd(null);
            }
        }

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the animator from calling setAngle on a detached view.
        if (angleAnimator != null)
            angleAnimator.cancel();

        handler.removeCallbacksAndMessages(null);
    }


    public void setCircleBg(View view) {
        circleBackground = view;
        circleBackground.setAlpha(0);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs for visibility changes of this view and of its ancestors.
        if (visibility == VISIBLE)  {
            if (animateOnShow) {
                // The layout stays transparent for 100 ms, then appears while the arc spins from
                // 90 degrees ahead back to the current angle over 500 ms, and the background
                // slides in from 400 px to the left. Hiding within those 100 ms removes the post,
                // so the next show tries again.
                setAlpha(0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateOnShow = false;
                        setAlpha(1);
                        animateAngle(angle + 90, angle, 500);
                        if (circleBackground != null) {
                            circleBackground.setAlpha(1);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(circleBackground, "translationX",
                                    new float[]{-400,  0});
                            animator.setDuration(400).start();
                        }
                    }
                }, 100);
            }
        } else {
            handler.removeCallbacksAndMessages(null);
        }

    }

    private void animateAngleTo(float start, final float target, long duration, final AnimatorListenerAdapter listener) {
        // Refuses a new animation while one is running and skips moves under 1 degree. Both paths
        // still call the listener with null, so callers are notified.
        if ((angleAnimator != null && angleAnimator.isRunning())
                || Math.abs(start - target) < 1) {
            if (listener != null)
                listener.onAnimationEnd(null);

            return;
        }

        angleAnimator = ObjectAnimator.ofFloat(this, "angle", new float[]{start, target});
        angleAnimator.setDuration(duration);
        angleAnimator.setInterpolator(new DecelerateInterpolator());
        angleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null)
                    listener.onAnimationEnd(animation);

                // Sets the field directly after the last frame, without another layout pass. This
                // also runs when the animator is cancelled, which assigns the target anyway.
                angle = target;
            }
        });
        angleAnimator.start();
    }

    private void animateAngle(final float curr, final float target, long duration) {
        animateAngleTo(curr, target, duration, null);
    }

    public void setListener(OnChildLayoutListener listener) {
        this.layoutListener = listener;
    }

    public interface OnChildLayoutListener {

        /**
         *
         * @param position  childView 的positon
         * @param childView childView
         * @param show true表示view已经在layout上，false表示view仍在屏幕之外
         */
        void onChildPositioned(int position, View childView, boolean show);
    }

}
