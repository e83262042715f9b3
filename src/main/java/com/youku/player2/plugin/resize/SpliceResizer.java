/*
 * Converts an orientation mode from 1 to 4 into a rotation of plus or minus 90 degrees, a vertical
 * shift of half the layout width and a flip label. It then reports these with doubled sizes to the
 * listener passed to the constructor.
 */
package com.youku.player2.plugin.resize;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SpliceResizer {
    private static transient IpChange $ipChange;

    private OnResizerListener listener;

    public SpliceResizer(OnResizerListener listener) {
        this.listener = listener;
    }

    public void resizeForSplice(int orientation ,int layoutWidth, int layoutHeight, float scale) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29682")) {
            change.ipc$dispatch("29682", new Object[]{this, orientation, layoutWidth, layoutHeight, scale});
            return;
        }
        // The call stops only when both sizes are zero; a single zero dimension still goes on.
        if (0 == layoutWidth && 0 == layoutHeight) {
            return;
        }

        int correntWidth = Math.round(layoutWidth * scale);
        String flip = "反";
        // Half the layout width by integer division, e.g. 1081 gives 540; it sets the size of the
        // shift.
        int correntHeight = layoutWidth / 2;
        float degree = 0;
        float dy = 0;
        switch (orientation) {
            case 1:
                degree = 90f;// 旋转角度
                dy = correntHeight;// 绘画页面平移的距离
                flip = "正";// 翻转方式（XY轴）
                break;
            case 2:
                degree = 90f;// 旋转角度
                dy = -correntHeight;// 绘画页面平移的距离
                flip = "反";// 翻转方式（XY轴）
                break;
            case 3:
                degree = -90f;// 旋转角度
                flip = "反";// 翻转方式（XY轴）
                dy = -correntHeight;// 绘画页面平移的距离
                break;
            case 4:
                degree = -90f;// 旋转角度
                dy = correntHeight;// 绘画页面平移的距离
                flip = "正";// 翻转方式（XY轴）
                break;
            default:
                // Any other mode reports no rotation, no shift and a null flip.
                flip = null;
                break;
        }

        // Width is twice the scaled width and height is twice layoutWidth, e.g. width 1080 at
        // scale 0.5 gives 1080 by 2160. layoutHeight only takes part in the zero check.
        listener.onResize(orientation,flip,correntWidth * 2 , layoutWidth * 2, degree,dy);

    }

    public interface OnResizerListener {
        void onResize(int cutType, String flip, int orientedCropWidth, int orientedCropHeight, float angle, float requestedMovedY);
    }

}
