package com.dalroria.android.interaction.bezier;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 三次方Bezier曲线的算法
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {
    /**
     * Cubic Bezier evaluator. The two control points are kept by reference, so changing them later
     * changes the curve. Each call returns a new PointF.
     */
    private static transient IpChange $ipChange;
    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator(PointF pointF, PointF pointF2) {
        this.controlPoint1 = pointF;
        this.controlPoint2 = pointF2;
    }

    @Override
    public PointF evaluate(float f, PointF pointF, PointF pointF2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11187")) {
            return (PointF) ipChange.ipc$dispatch("11187", new Object[]{this, f, pointF, pointF2});
        }
        // Bernstein weights are (1-f)^3, 3(1-f)^2 f, 3(1-f) f^2 and f^3. At f = 0.5 they are
        // 0.125, 0.375, 0.375 and 0.125.
        float f2 = 1.0f - f;
        PointF pointF3 = new PointF();
        float f3 = f2 * f2 * f2;
        pointF3.x = (pointF.x * f3) + (3.0f * f2 * f2 * f * this.controlPoint1.x) + (3.0f * f2 * f * f * this.controlPoint2.x) + (f * f * f * pointF2.x);
        pointF3.y = (f2 * f2 * f2 * pointF.y) + (3.0f * f2 * f2 * f * this.controlPoint1.y) + (3.0f * f2 * f * f * this.controlPoint2.y) + (f * f * f * pointF2.y);
        return pointF3;
    }
}
