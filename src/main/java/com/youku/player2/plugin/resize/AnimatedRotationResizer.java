/*
 * Animates rotation changes on top of RotationResizer. Each raw angle is snapped to 0, 90 or 270.
 * When the snapped value differs from the last one, a 500 ms ValueAnimator steps through the
 * angles in between and calls the base resizeForOrientation on every frame. An unchanged snapped
 * angle resizes at once. Results reach the listener given here through forwardListener, which the
 * constructor installs on the base.
 */
package com.youku.player2.plugin.resize;

import android.animation.ValueAnimator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;

public class AnimatedRotationResizer extends RotationResizer {
    private static transient IpChange $ipChange;

    private OnResizerListener listener;

    public AnimatedRotationResizer(OnResizerListener listener) {
        this.listener = listener;
        setListener(forwardListener);
    }

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor passes it to setListener.
     */
    private RotationResizer.OnResizerListener forwardListener = new RotationResizer.OnResizerListener() {
        @Override
        public void onResize(int rotatedAngle, float aspectRatio, double screenRotatedAngle, int orientedCropWidth, int orientedCropHeight) {
            listener.onResize(rotatedAngle, aspectRatio, screenRotatedAngle, orientedCropWidth, orientedCropHeight);
        }
    };


    private ValueAnimator mValueAnimator = null;
    /**
     * -1 matches no snapped angle, so the first call always animates, starting from -1.
     */
    private int mOrientation = -1;
    private float lastAspectRatio;

    @Override
    public void resizeForOrientation(int orientation, final float aspectRatio, final int layoutWidth, final int layoutHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29700")) {
            change.ipc$dispatch("29700", new Object[]{this, orientation, aspectRatio, layoutWidth, layoutHeight});
            return;
        }
        if (0 == layoutWidth || 0 == layoutHeight) {
            return;
        }
        // 吸附到 0、90、270 度
        int trueOrientation = orientation;
        // Boundaries resolve in order: 45 and 315 snap to 0, 135 to 90, and 225 to 270. Values
        // strictly between 135 and 225 pass through unsnapped, e.g. 180 stays 180.
        if ((orientation >= 0 && orientation <= 45) || (orientation <= 360 && orientation >= 315)) {
            trueOrientation = 0;
        } else if (orientation >= 45 && orientation <= 135) {
            trueOrientation = 90;
        } else if (orientation >= 225 && orientation <= 315) {
            trueOrientation = 270;
        }

        if (mOrientation == trueOrientation) {
            lastAspectRatio = aspectRatio;
            super.resizeForOrientation(trueOrientation, aspectRatio, layoutWidth, layoutHeight);
            return;
        }

        int intiValue = mOrientation;
        int endValue = trueOrientation;

        // A gap of 270 means crossing 0/360. Going from 270 to 0 animates 270 to 360, and going
        // from 0 to 270 animates 360 to 270, so each is a 90-degree turn.
        int i = Math.abs(mOrientation - trueOrientation);
        if (i == 270) {
            // 跨越 0/360 度时改用 360 作为起点或终点，使动画只转 90 度
            switch (trueOrientation) {
                case 0:
                    endValue = 360;
                    break;
                case 90:
                    intiValue = 0;
                    break;
                case 270:
                    intiValue = 360;
                    break;
            }
        }

        LogUtils2.d("sss", "ofInfo  " + mOrientation + "-->" + trueOrientation + "   " + (360 - mOrientation) + ";" + (360 - trueOrientation));
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofInt(intiValue, endValue);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currValue = (int) animation.getAnimatedValue();
                // Calls the base method directly; going through this override would snap the frame
                // value and restart the animation.
                AnimatedRotationResizer.super.resizeForOrientation(currValue, aspectRatio, layoutWidth, layoutHeight);
            }
        });
        mValueAnimator.setDuration(500);
        mValueAnimator.start();
        // Updated when the animation starts, so a call arriving mid-animation is compared with the
        // target angle.
        mOrientation = trueOrientation;
        lastAspectRatio = aspectRatio;

    }

}
