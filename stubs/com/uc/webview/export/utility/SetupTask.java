// Stand-in for the web core's setup task (outside engine, not rebuilt): no web core package is ever loaded here, so there is none to report.
package com.uc.webview.export.utility;

import com.uc.webview.export.internal.utility.UCMPackageInfo;

public class SetupTask {
    public static UCMPackageInfo getLoadedUCMPackageInfo() {
        return null;
    }
}
