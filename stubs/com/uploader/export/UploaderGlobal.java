// Stand-in for the file uploader SDK (outside code, not served by any registry).
package com.uploader.export;

import android.content.Context;
import android.util.SparseArray;

/** The uploader's global values: context, environment keys and dependency. */
public class UploaderGlobal {
    private static Context context;
    private static final SparseArray<String> ELEMENTS = new SparseArray<>();
    private static Object dependency;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void putElement(int env, String appKey) {
        ELEMENTS.put(env, appKey);
    }

    public static void putDependency(Object dep) {
        dependency = dep;
    }
}
