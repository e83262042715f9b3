/*
 * Fits a view size to a target aspect ratio and reports the result to the OnResizerListener given
 * at construction. In cut mode 0, resize shrinks one side to match the ratio and rounds both sides
 * down to even values. In any other cut mode it keeps the size and only classifies how the target
 * ratio compares with the view's. The listener is called at the end of each resize call that runs
 * this body.
 */
package com.youku.player2.plugin.baseplayer.resize;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.Logger;

public class DefaultResizer {

    /**
     * When AndroidInstantRuntime.support reports a method's key, that method passes its arguments
     * to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    private OnResizerListener resizeListener;

    // 为 1 或 2 时，目标宽高比取倒数
    private int cutMode;

    public interface OnResizerListener {
        void onResize(int deformationType, int resizeWidth, int resizeHeight);
    }

    public DefaultResizer(OnResizerListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    /**
     * @param viewCutMode        裁剪模式，0: 按目标宽高比调整宽高，其他: 只计算变形类型
     * @param aspectRatio        目标宽高比
     * @param resizeWidth        视图的宽
     * @param resizeHeight       视图的高
     * @param isAfterAdjustVideo 为 true 时不按目标宽高比调整宽高
     */
    public void resize(int viewCutMode, float aspectRatio, int resizeWidth, int resizeHeight, boolean isAfterAdjustVideo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3084")) {
            change.ipc$dispatch("3084", new Object[]{this, viewCutMode, aspectRatio, resizeWidth, resizeHeight, isAfterAdjustVideo});
            return;
        }
        //宽高比取倒数
        if (aspectRatio != 0 && (cutMode == 1 || cutMode == 2)) {
            aspectRatio = 1 / aspectRatio;
        }

        float viewAspectRatio = (float) resizeWidth / resizeHeight;
        // Positive when the target is relatively wider than the view: ratio 2.0 on a 1001x1000
        // view gives about 0.998.
        float aspectDeformation = aspectRatio / viewAspectRatio - 1;
        //变形类型，0: 不变形，1: 目标宽高比大于视图宽高比，2: 目标宽高比不大于视图宽高比
        int deformationType = 0;

        // Only this branch changes the size; deformationType stays 0 here.
        if (viewCutMode == 0) {
            if (!isAfterAdjustVideo) {
                if (aspectRatio != 0) {
                    // A wider target keeps the width and shrinks the height, so 1001x1000 at ratio
                    // 2.0 becomes 1001x501, then 1000x500 after the even step. Otherwise the
                    // height is kept: ratio 0.5 on 1000x1000 gives 500x1000.
                    if (aspectDeformation > 0) {
                        resizeHeight = Math.round(resizeWidth / aspectRatio);
                    } else {
                        resizeWidth = Math.round(resizeHeight * aspectRatio);
                    }
                }
            }
            //使用偶数的宽高
            if (resizeWidth % 2 == 1) {
                resizeWidth--;
            }
            if (resizeHeight % 2 == 1) {
                resizeHeight--;
            }
        } else {
            // A zero ratio gives a deformation of -1, so it falls into type 2.
            if (aspectDeformation > 0) {
                deformationType = 1;
            } else {
                deformationType = 2;
            }
        }

        Logger.d("DefaultResizer", "mViewCutMode ：" + viewCutMode + " / viewAspectRatio: " + viewAspectRatio + " / targetAspectRatio: " + aspectRatio + " / aspectDeformation: " + aspectDeformation);
        Logger.d("DefaultResizer", "aspectDeformationType ：" + deformationType + " / resizeWidth: " + resizeWidth + " / resizeHeight: " + resizeHeight);

        resizeListener.onResize(deformationType, resizeWidth, resizeHeight);
    }

}
