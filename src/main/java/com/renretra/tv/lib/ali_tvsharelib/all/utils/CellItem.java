package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import java.lang.reflect.Array;

public class CellItem {
    /** An array of cls holding the items of src, each cast to cls. */
    @SuppressWarnings("unchecked")
    public static <T> T[] castArray(Object[] src, Class<T> cls) {
        T[] out = (T[]) Array.newInstance(cls, src.length);
        for (int i = 0; i < src.length; i++) {
            out[i] = cls.cast(src[i]);
        }
        return out;
    }
}
