/*
 * Builds an overshooting curve from two Bezier halves. In the first half of the input, an eased
 * curve is scaled by overshootScale and rises to 1.2. In the second half, a second eased curve
 * scaled by the excess (0.2) is subtracted, so the value settles back to 1. Both halves share
 * solveBezierCurve, which inverts x with Newton iterations and then evaluates y.
 */
package com.youku.animation;

import android.view.animation.Interpolator;

public class OvershootBezierInterpolator implements Interpolator {
    private float overshootScale = 1.2f;
    private float firstControlX1 = 0.33f;
    private float firstControlY1 = 0;
    private float firstControlX2 = 0.3f;
    private float firstControlY2 = 1f;
    private float secondControlX1 = 0.33f;
    private float secondControlY1 = 0;
    private float secondControlX2 = 0.5f;
    private float secondControlY2 = 1f;
    @Override
    public float getInterpolation(float t) {
        float ret;
        if(t <= 0.5f){
            float t2 = 2 * t;
            ret = overshootScale * solveBezierCurve(t2, firstControlX1, firstControlY1, firstControlX2, firstControlY2);
        }else{
            // The second half restarts at 0, so t=0.75 gives t2=0.5. solveBezierCurve(1, ...)
            // returns 1 exactly, because x(1)=1 stops Newton at once. The result is 1.2 minus 0.2
            // times the second curve, reaching 1.0 at t=1.
            float t2 = 2 * (t - 0.5f);
            ret = overshootScale * solveBezierCurve(1f, firstControlX1, firstControlY1, firstControlX2, firstControlY2)
                    - (overshootScale - 1f) * solveBezierCurve(t2, secondControlX1, secondControlY1, secondControlX2, secondControlY2);
        }
        return ret;
    }

    /**
     * Returns y at the parameter whose x is within 0.001 of t, or at the 13th Newton estimate.
     */
    private float solveBezierCurve(float t, float controlX1, float controlY1, float controlX2, float controlY2){
        float xBase = t;
        float xDerivative = 0,x = 0;
        // Newton's method: find the curve parameter whose x equals t
        for(int i = 1; i < 14; i++){
            float cx = 3 * controlX1;
            float bx = 3 * (controlX2 - controlX1) - cx;
            float ax = 1 - cx - bx;

            xDerivative = ((ax * 3 * xBase) + 2 * bx) * xBase + cx;
            x = ((xBase * ax + bx) * xBase + cx) * xBase;
            x -= t;
            if (Math.abs(x) < 0.001) {
                break;
            }
            xBase = xBase - x/xDerivative;
        }
        // solve y
        float cy = 3 * controlY1;
        float by = 3 * (controlY2 - controlY1) - cy;
        float ay = 1 - cy - by;
        return ((ay * xBase + by)* xBase + cy) * xBase;
    }
}
