/*
 * Turns a device rotation angle into the largest crop of the layout that still fits when the
 * picture is turned by that angle. resizeForOrientation snaps near-right angles, mirrors the angle
 * as 360 minus it, and folds the result into a tilt of at most 90 degrees for inputs from 0 to
 * 360. dispatchRotatedResize then sizes the crop with computeCropSize and reports to the listener
 * from setListener. If no listener is set, it throws a NullPointerException.
 */
package com.youku.player2.plugin.resize;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RotationResizer {
    private static transient IpChange $ipChange;

    private OnResizerListener listener;

    public void setListener(OnResizerListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29675")) {
            change.ipc$dispatch("29675", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public void resizeForOrientation(int orientation, float aspectRatio, int layoutWidth, int layoutHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29666")) {
            change.ipc$dispatch("29666", new Object[]{this, orientation, aspectRatio, layoutWidth, layoutHeight});
            return;
        }
        // 接近 0、90、270 度时吸附到该角度
        int trueOrientation = orientation;
        // Snapping is within 10 degrees, e.g. 355 gives 0 and 85 gives 90; 180 is not snapped.
        if ((orientation >= 0 && orientation <= 10) || (orientation <= 360 && orientation >= 350)) {
            trueOrientation = 0;
        } else if (orientation >= 80 && orientation <= 100) {
            trueOrientation = 90;
        } else if (orientation >= 260 && orientation <= 280) {
            trueOrientation = 270;
        }
        // Traced: orientation 0 reports 360 with tilt 90, 90 reports 270 with tilt 0, and 270
        // reports 90 with tilt 0. Orientation 30 gives 330, then a real angle of 240 and a tilt of
        // 60.
        int realOrientation = 360 - trueOrientation;
        double realAngle = realOrientation - 90;

        // 将角度折算到 -90 到 90 度之间
        if (realAngle > 90 && realAngle <= 180) {

            double truePoint = 180 - realAngle;
            dispatchRotatedResize(realOrientation, truePoint, aspectRatio, layoutWidth, layoutHeight);
        } else if (realAngle > 180 && realAngle <= 270) {
            double turnPoint = realAngle - 180;
            dispatchRotatedResize(realOrientation, turnPoint, aspectRatio, layoutWidth, layoutHeight);
        } else {
            dispatchRotatedResize(realOrientation, realAngle, aspectRatio, layoutWidth, layoutHeight);
        }
    }

    public void dispatchRotatedResize(int orientation, double angle, float aspectRatio, int layoutWidth, int layoutHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29670")) {
            change.ipc$dispatch("29670", new Object[]{this, orientation, angle, aspectRatio, layoutWidth, layoutHeight});
            return;
        }
        // android 坐标系，上下点为纵轴。
        int[] size = computeCropSize(Math.abs(angle), layoutHeight, layoutWidth);
        // size[0], derived from the vertical axis, fills the orientedCropWidth slot and size[1]
        // fills orientedCropHeight; the tilt is passed as its absolute value.
        listener.onResize(orientation, aspectRatio, Math.abs(angle), size[0], size[1]);
    }

    /**
     * @param verticalAxis   y 上下 轴长度（高度或者纵轴.
     * @param horizontalAxis x 左右 轴长度（宽度或者横轴).
     * @param angle 旋转的角度
     * @return 计算旋转的角度之后在原来图形最大的宽高。
     */
    private int[] computeCropSize(double angle, double verticalAxis, double horizontalAxis) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29661")) {
            return (int[]) change.ipc$dispatch("29661", new Object[]{this, angle, verticalAxis, horizontalAxis});
        }
        // atan and cos here work in degrees. A zero horizontal axis gives atan of Infinity, which
        // is 90, rather than an exception.
        double ratioAngle = atan(verticalAxis / horizontalAxis);
        // 对角线与纵轴所成夹角。
        double angleOfDiagonalToVerticalAxis = ratioAngle - angle;
        // 半对角线长度
        double widthOfDialog = Math.sqrt(Math.pow(horizontalAxis / 2, 2) + Math.pow(verticalAxis / 2, 2));

        // Twice the half-diagonal's projection. For 1920x1080 at tilt 0 this is 1920, and at tilt
        // 90 it is about 1080, since cos(29.36 - 90) = 540 / 1101.45.
        double widthOfHypotenuse = Math.abs(widthOfDialog * cos(angleOfDiagonalToVerticalAxis)) * 2;

        // 根据三角相似可计算出最后的画布的尺寸。
        int[] rotatedSize = new int[2];
        // Keeps the layout's proportions and truncates to int. Tilt 90 above gives a vertical 607
        // (0.5625 * 1080 = 607.5) and a horizontal about 1080; tilt 0 gives the full 1080 and
        // 1920.
        rotatedSize[0] = (int) (verticalAxis / horizontalAxis * widthOfHypotenuse);// 纵轴长度（高度或者纵轴
        rotatedSize[1] = (int) widthOfHypotenuse;// 横轴长度（宽度或者横轴)
        return rotatedSize;
    }

    /**
     * 返回 x 的反正切值，以角度表示
     */
    private double atan(double x) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29658")) {
            return (Double) change.ipc$dispatch("29658", new Object[]{this, x});
        }
        return Math.toDegrees(Math.atan(x));
    }

    /**
     * 返回以角度表示的 angle 的余弦值
     */
    private double cos(double angle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29665")) {
            return (Double) change.ipc$dispatch("29665", new Object[]{this, angle});
        }
        return Math.cos(Math.toRadians(angle));
    }

    public interface OnResizerListener {
        void onResize(int rotatedAngle, float aspectRatio, double screenRotatedAngle, int orientedCropWidth, int orientedCropHeight);
    }
}
