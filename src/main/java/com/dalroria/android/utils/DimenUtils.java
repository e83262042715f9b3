package com.dalroria.android.utils;

import android.content.Context;

public class DimenUtils {

    /**
     * 返回一个用像素表示的尺寸。
     *
     * @param id 资源的id
     * @return 以像素为单位的尺寸
     */

    public static int getPixelSize(Context context, int id) {
        // The dimension is converted for the current density and rounded, and any non-zero size
        // gives at least 1 px.
        return context.getResources().getDimensionPixelSize(id);
    }

}
