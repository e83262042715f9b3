package com.uc.webview.export.internal.utility;

import android.util.Pair;

/**
 * A loaded web core package: coreImplModule pairs the core's implementation file with the folder it
 * was unpacked into (the folder InitCrashImprover keeps its markers in).
 */
public class UCMPackageInfo {
    public Pair<String, String> coreImplModule;
}
