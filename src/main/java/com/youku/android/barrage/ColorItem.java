package com.youku.android.barrage;

/**
* 颜色项
*/
public class ColorItem {
    /**
     * OPRBarrageText's conversion methods rewrite this value in place.
     */
    public int color;		//颜色值
}
