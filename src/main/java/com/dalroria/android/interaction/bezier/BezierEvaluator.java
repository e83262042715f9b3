/*
 * Computes points on a cubic Bezier curve for an Android animator; the two control points are
 * fixed when the evaluator is built, while the fraction and both end points come with each
 * evaluate call.
 */
package com.dalroria.android.interaction.bezier;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 三次方Bezier曲线的算法
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {
    private static transient IpChange $ipChange;
    private PointF controlPoint1;
    private PointF controlPoint2;

    /**
     * Stores the given PointF objects themselves, so changing them later changes the curve of
     * every evaluation that follows.
     */
    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    @Override
    public PointF evaluate(float t, PointF startPoint, PointF endPoint) {
        // When the runtime reports support for this id, the whole computation is handed to
        // ipChange and its result is returned instead.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11187")) {
            return (PointF) ipChange.ipc$dispatch("11187", new Object[]{this, t, startPoint, endPoint});
        }
        // Bernstein weights are (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3. At t = 0.5 they are
        // 0.125, 0.375, 0.375 and 0.125.
        float oneMinusT = 1.0f - t;
        // A new PointF is returned on each call, so callers may keep or change it without
        // affecting other frames.
        PointF point = new PointF();
        float oneMinusTCubed = oneMinusT * oneMinusT * oneMinusT;
        // Example with start (0,0), controls (0,100) and (100,100), end (100,0) at t = 0.5: x =
        // 0.375*100 + 0.125*100 = 50 and y = 0.375*100 + 0.375*100 = 75.
        point.x = (startPoint.x * oneMinusTCubed) + (3.0f * oneMinusT * oneMinusT * t * this.controlPoint1.x) + (3.0f * oneMinusT * t * t * this.controlPoint2.x) + (t * t * t * endPoint.x);
        point.y = (oneMinusT * oneMinusT * oneMinusT * startPoint.y) + (3.0f * oneMinusT * oneMinusT * t * this.controlPoint1.y) + (3.0f * oneMinusT * t * t * this.controlPoint2.y) + (t * t * t * endPoint.y);
        return point;
    }
}
