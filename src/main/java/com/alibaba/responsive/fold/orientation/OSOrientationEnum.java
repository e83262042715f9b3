/*
 * Names the four ideal screen rotations with their degrees. STATE_ERROR carries 0 like STATE_0, so
 * comparisons by degrees cannot tell the two apart.
 */
package com.alibaba.responsive.fold.orientation;

/**
 * 横竖屏方向
 */
public enum OSOrientationEnum {
    STATE_0(0),
    STATE_90(90),
    STATE_180(180),
    STATE_270(270),
    STATE_ERROR(0);

    public final int degrees;

    OSOrientationEnum(int degrees) {
        this.degrees = degrees;
    }

    /**
     * 是否是横屏切纵向显示: 正向或者反向切纵向
     * @param isLandscape 是否横屏方向
     * @return true 是横屏下切纵向显示
     */
    public boolean isLandVertical(boolean isLandscape) {
        if (!isLandscape) {
            return false;
        }
        return (degrees == STATE_90.degrees || degrees == STATE_270.degrees);
    }




}
