/*
 * Callback interface a crash-reporting client implements to adjust log upload, hear of generated
 * logs and restarts, supply callback text and record crash statistics.
 */
package com.uc2.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    File onBeforeUploadLog(File crashDir);

    void onLogGenerated(File logFile, String assertMsg) ;

    void onCrashRestarting(boolean lastRestartFailed);

    String onGetCallbackInfo(String module, boolean isGlobal);

    void onAddCrashStats(String name, int type, int statIdentityType);

    void onClientProcessLogGenerated(String pkgName, File logFile, String cpuAbi);
}
