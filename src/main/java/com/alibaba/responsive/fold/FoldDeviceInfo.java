/*
 * Plain mutable snapshot of a foldable screen: its crease size, its unfolded physical size, the
 * widest width seen, a foldStatus code and an open map of extra values. The status checks read
 * foldStatus as 1 expanded, 2 hovered, 3 folded and 4 vertically hovered. The default -1 matches
 * none of them.
 */
package com.alibaba.responsive.fold;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class FoldDeviceInfo implements Cloneable{
    public int foldZoneHeight; // 折缝高度
    public int foldZoneWidth;  //折缝宽度
    public int physicalHeight; // 展开时的物理屏高
    public int physicalWidth;  //展开时的物理屏宽
    public int foldStatus = -1; // 是否处于折叠状态：展开、半折、全折、未知状态
    public int maximumPhysicalWidth; //记录开过程的最大宽度
    public HashMap<String, Object> extraParams = new HashMap<>();

    public boolean isHovered() {
        return this.foldStatus == 2;
    }

    public boolean isFolded() {
        return this.foldStatus == 3;
    }

    public boolean isExpanded() {
        return this.foldStatus == 1;
    }
    public boolean isVerticalHovered() {
        return this.foldStatus == 4;
    }

    /**
     * super.clone is shallow, so a clone shares its extraParams map with its source. The blank
     * fallback applies only if cloning is refused.
     */
    @Override
    public FoldDeviceInfo clone() {
        try {
            return (FoldDeviceInfo) super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return new FoldDeviceInfo();
    }

    @Override
    public String toString() {
        return "FoldScreenDeviceInfo{" +
                "physicalHeight=" + physicalHeight +
                ", physicalWidth=" + physicalWidth +
                ", foldZoneWidth=" + foldZoneWidth +
                ", foldZoneHeight=" + foldZoneHeight +
                ", foldStatus=" + foldStatus +
                ", maximumPhysicalWidth=" + maximumPhysicalWidth +
                ", extraParams=" + extraParams +
                '}';
    }
}
