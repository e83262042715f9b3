// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.ui.base;

import android.os.Bundle;

/** Which floating page to open, with its tag, mode (1 = single instance) and arguments. */
public class PageIntent {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SINGLE_INSTANCE = 1;
    public final Class<? extends BaseFloatPage> targetClass;
    public String tag;
    public int mode;
    public Bundle bundle;

    public PageIntent(Class<? extends BaseFloatPage> targetClass) {
        this.targetClass = targetClass;
        this.tag = targetClass.getSimpleName();
    }
}
