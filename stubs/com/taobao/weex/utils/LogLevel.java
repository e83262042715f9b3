// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.utils;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, OFF
}
