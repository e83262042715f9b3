// Stand-in for the crash report adapter's business types (outside code, not served by any registry).
package com.alibaba.motu.crashreportadapter.module;

public enum BusinessType {
    YOUKU_VOD_ERROR
}
