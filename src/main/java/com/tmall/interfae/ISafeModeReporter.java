package com.tmall.interfae;

import android.content.Context;

/**
 * Receives each safe-mode event (a type such as "LEVEL1" and its detail) for reporting.
 */
public interface ISafeModeReporter {
    void report(Context context, String type, String detail);
}
