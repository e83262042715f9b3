/*
 * Holds the crash reporter's switches as public boolean fields. Each has a setter that only
 * assigns it, so reading a field and calling its setter touch the same value. All switches start
 * off except enableDeduplication, which starts on.
 */
package com.alibaba.motu.crashreporter;

/**
 * Switches for MotuCrashReporter.enable: what a crash report collects.
 */
public class ReporterConfigure {
    public boolean enableDebug = false;
    public boolean enableDumpSysLog = false;
    public boolean enableDumpRadioLog = false;
    public boolean enableDumpEventsLog = false;
    public boolean enableCatchANRException = false;
    public boolean enableANRMainThreadOnly = false;
    public boolean enableDumpAllThread = false;
    /**
     * Has no setter, so turning it off means writing the field directly.
     */
    public boolean enableDeduplication = true;

    public void setEnableDebug(boolean enable) {
        enableDebug = enable;
    }

    public void setEnableDumpSysLog(boolean enable) {
        enableDumpSysLog = enable;
    }

    public void setEnableDumpRadioLog(boolean enable) {
        enableDumpRadioLog = enable;
    }

    public void setEnableDumpEventsLog(boolean enable) {
        enableDumpEventsLog = enable;
    }

    public void setEnableCatchANRException(boolean enable) {
        enableCatchANRException = enable;
    }

    public void setEnableANRMainThreadOnly(boolean enable) {
        enableANRMainThreadOnly = enable;
    }

    public void setEnableDumpAllThread(boolean enable) {
        enableDumpAllThread = enable;
    }
}
