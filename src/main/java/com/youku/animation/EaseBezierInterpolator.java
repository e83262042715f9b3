/*
 * Maps animation progress through a cubic Bezier ease curve from (0,0) to (1,1) with control
 * points (0.4,0) and (0.1,1). Newton iterations find the curve parameter whose x equals the input,
 * and the y polynomial is evaluated at that parameter.
 */
package com.youku.animation;

import android.view.animation.Interpolator;

public class EaseBezierInterpolator implements Interpolator {
    private float controlX1 = 0.4f;
    private float controlY1 = 0;
    private float controlX2 = 0.1f;
    private float controlY2 = 1f;
    @Override
    public float getInterpolation(float t) {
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
            // Stops once x is within 0.001 of t; otherwise the estimate after 13 iterations is
            // used.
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
