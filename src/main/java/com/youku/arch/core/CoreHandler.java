/*
 * Android Handler whose messages run on the given Looper, adding no custom handling.
 */
package com.youku.arch.core;

import android.os.Handler;
import android.os.Looper;

public class CoreHandler extends Handler {
    public CoreHandler(Looper main) {
        super(main);
    }
}
