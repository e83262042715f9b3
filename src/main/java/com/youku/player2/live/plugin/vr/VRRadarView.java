/*
 * Draws a small circular radar indicator: a black disc, a white ring with a marker triangle at its
 * top, and a filled white wedge. The wedge's direction comes from setRaderAngle and its width from
 * setFov, both in Canvas arc degrees. All shapes sit on a 29-unit grid scaled to the width and
 * height that onMeasure stores, so onDraw depends on a measure pass having run. Opacity marks
 * activity: the view starts at 0.5 alpha, and a posted runnable lowers it to 0.15 after three
 * seconds; onClick raises it again and restarts that timer.
 */
package com.youku.player2.live.plugin.vr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class VRRadarView extends View {
    /**
     * Checked at the top of every method apart from the constructors: when
     * AndroidInstantRuntime.support accepts it for that method's key, the call goes to
     * ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange = null;
    /**
     * Default wedge centre and width in degrees; -90 in Canvas arc angles points straight up, at
     * the marker triangle.
     */
    private static final float DEFAULT_CENTER_ANGLE = -90.0f;
    private static final float DEFAULT_FOV = 90.0f;
    /**
     * Alpha values for the active and idle states, applied by fadeIn and fadeOut.
     */
    private static final float FADE_IN_ALPHA = 0.5f;
    private static final float FADE_OUT_ALPHA = 0.15f;
    /**
     * Idle delay in milliseconds; init and onClick post the fade-out with the same 3000 value.
     */
    private static final int FADE_OUT_TIME = 3000;
    /**
     * Bounds for the white ring; like mRadarRecF and mTrianglePath, it is created once in init and
     * refilled in every onDraw rather than allocated per frame.
     */
    private RectF mCircleRectF;
    private float mCenterAngle;
    private float mFov;
    /**
     * Measured size copied in onMeasure; both stay 0 until the first measure pass, so anything
     * drawn earlier collapses to a point.
     */
    private int mHeight;
    /**
     * Lowers alpha to FADE_OUT_ALPHA; removeCallbacks runs before every postDelayed, so at most
     * one copy is pending.
     */
    private Runnable mFadeOutRunnable;
    private Paint mPaint;
    private RectF mRadarRecF;
    private Path mTrianglePath;
    private int mWidth;

    /**
     * All three constructors assign the same defaults and fade-out runnable before calling init,
     * because init posts that runnable.
     */
    public VRRadarView(Context context) {
        super(context);
        mFov = 90.0f;
        mCenterAngle = -90.0f;
        mFadeOutRunnable = new Runnable() {
            private static transient IpChange $ipChange = null;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27491")) {
                    ipChange.ipc$dispatch("27491", new Object[]{this});
                    return;
                }
                fadeOut();
            }
        };
        init();
    }

    public VRRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFov = 90.0f;
        mCenterAngle = -90.0f;
        mFadeOutRunnable = new Runnable() {
            private static transient IpChange $ipChange = null;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27491")) {
                    ipChange.ipc$dispatch("27491", new Object[]{this});
                    return;
                }
                fadeOut();
            }
        };
        init();
    }

    public VRRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFov = 90.0f;
        mCenterAngle = -90.0f;
        mFadeOutRunnable = new Runnable() {
            private static transient IpChange $ipChange = null;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27491")) {
                    ipChange.ipc$dispatch("27491", new Object[]{this});
                    return;
                }
                fadeOut();
            }
        };
        init();
    }

    /**
     * Starts visible at FADE_IN_ALPHA, allocates the drawing objects and schedules the first
     * fade-out 3000 ms later.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27501")) {
            ipChange.ipc$dispatch("27501", new Object[]{this});
            return;
        }
        fadeIn();
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mRadarRecF = new RectF();
        this.mCircleRectF = new RectF();
        this.mTrianglePath = new Path();
        this.mFov = 90.0f;
        this.mCenterAngle = -90.0f;
        removeCallbacks(this.mFadeOutRunnable);
        postDelayed(this.mFadeOutRunnable, 3000);
    }

    /**
     * Sets the wedge's centre in Canvas arc degrees, where 0 is three o'clock and angles grow
     * clockwise, then redraws; with the default 90 fov, an angle of 0 spans -45 to 45, pointing
     * right.
     */
    public void setRaderAngle(float angle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27510")) {
            ipChange.ipc$dispatch("27510", new Object[]{this, Float.valueOf(angle)});
            return;
        }
        this.mCenterAngle = angle;
        invalidate();
    }

    /**
     * Sets the wedge width in degrees; the wedge spans mCenterAngle ± fov/2, so 60 around -90
     * covers -120 to -60.
     */
    public void setFov(float fov) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27509")) {
            ipChange.ipc$dispatch("27509", new Object[]{this, Float.valueOf(fov)});
            return;
        }
        this.mFov = fov;
        invalidate();
    }

    private void fadeIn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27495")) {
            ipChange.ipc$dispatch("27495", new Object[]{this});
            return;
        }
        setAlpha(FADE_IN_ALPHA);
    }

    private void fadeOut() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27498")) {
            ipChange.ipc$dispatch("27498", new Object[]{this});
            return;
        }
        setAlpha(FADE_OUT_ALPHA);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27504")) {
            ipChange.ipc$dispatch("27504", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // Background disc in opaque black, centred, with a radius of half the height, so a view
        // wider than it is tall still gets a circle touching its top and bottom. The paint style
        // is FILL here because each draw ends with FILL set.
        this.mPaint.setColor(-16777216);
        canvas.drawCircle(((float) this.mWidth) / 2.0f, ((float) this.mHeight) / 2.0f, ((float) this.mHeight) / 2.0f, this.mPaint);
        this.mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one grid unit thick; the view is split into 29 units per side, so a 58 px
        // square has 2 px units.
        this.mPaint.setStrokeWidth(((float) this.mHeight) / 29.0f);
        this.mPaint.setColor(-1);
        // The ring spans units 5.5 to 23.5 (18 units across); in the 58 px example that is 11 to
        // 47 px, drawn as a full 360° unfilled arc.
        this.mCircleRectF.set((((float) this.mWidth) * 5.5f) / 29.0f, (((float) this.mHeight) * 5.5f) / 29.0f, (((float) this.mWidth) * 23.5f) / 29.0f, (((float) this.mHeight) * 23.5f) / 29.0f);
        canvas.drawArc(this.mCircleRectF, 0.0f, 360.0f, false, this.mPaint);
        // Start a fresh triangle so segments do not pile up across redraws
        this.mTrianglePath.reset();
        // Marker triangle: apex at unit 3.5 on the centre line, base at unit 5.5 (the ring's top
        // edge), 3 units wide; at 58 px that is apex (29,7) and base from (26,11) to (32,11).
        this.mTrianglePath.moveTo(((float) this.mWidth) / 2.0f, (((float) this.mHeight) * 3.5f) / 29.0f);
        this.mTrianglePath.lineTo((((float) this.mWidth) / 2.0f) - ((((float) this.mWidth) * 1.5f) / 29.0f), (((float) this.mHeight) * 5.5f) / 29.0f);
        this.mTrianglePath.lineTo((((float) this.mWidth) / 2.0f) + ((((float) this.mWidth) * 1.5f) / 29.0f), (((float) this.mHeight) * 5.5f) / 29.0f);
        this.mTrianglePath.close();
        // Switching back to FILL fills both the triangle and the wedge, and leaves the paint ready
        // for the next frame's background disc.
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(-1);
        canvas.drawPath(this.mTrianglePath, this.mPaint);
        // Wedge bounds span units 8.5 to 20.5, inside the ring, and useCenter true draws a pie
        // slice; with the defaults the slice starts at -135° and sweeps 90°, pointing at the
        // triangle.
        this.mRadarRecF.set((((float) this.mWidth) * 8.5f) / 29.0f, (((float) this.mHeight) * 8.5f) / 29.0f, (((float) this.mWidth) * 20.5f) / 29.0f, (((float) this.mHeight) * 20.5f) / 29.0f);
        canvas.drawArc(this.mRadarRecF, this.mCenterAngle - (this.mFov / 2.0f), this.mFov, true, this.mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27506")) {
            ipChange.ipc$dispatch("27506", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw and updated on every measure pass, so a resize rescales the whole
        // drawing.
        this.mWidth = getMeasuredWidth();
        this.mHeight = getMeasuredHeight();
    }

    /**
     * Restores FADE_IN_ALPHA and restarts the 3-second timer, so repeated calls keep putting off
     * the fade.
     */
    public void onClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27502")) {
            ipChange.ipc$dispatch("27502", new Object[]{this});
            return;
        }
        fadeIn();
        removeCallbacks(this.mFadeOutRunnable);
        postDelayed(this.mFadeOutRunnable, 3000);
    }
}
