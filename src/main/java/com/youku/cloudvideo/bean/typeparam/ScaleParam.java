/*
 * Holds one scale animation's time window and its start and end scale, and maps a global time
 * linearly to the scale at that moment.
 */
package com.youku.cloudvideo.bean.typeparam;

import com.youku.cloudvideo.bean.BaseDTO;

/**
 * scale动画：进度比例动画
 */
public class ScaleParam extends BaseDTO implements TypeParam{
    public long offset; // 场景起始
    public long duration; // 持续时间
    public float startScale; // 起始缩放比例
    public float endScale; // 结束缩放比例

    /**
     * 返回该时刻缩放比例进度
     * 如果该时刻没有进度条，则返回-1
     * @param globalTime 全局时间
     * @return 缩放比例，不在区间内返回-1
     */
    public float progress(long globalTime) {
        if (globalTime - offSet() >= 0 && globalTime <= offSet() + duration()) {
            float progress = (float) (globalTime - offSet()) / duration();
            // With offset 2, duration 4 and scale 1 to 2, time 4000 gives (4000-2000)/4000 = 0.5,
            // so the scale is 1.5.
            return progress * (endScale - startScale) + startScale;
        }
        return -1;
    }

    public long duration() {
        return duration * 1000;
    }

    public long offSet() {
        return offset * 1000;
    }
}
