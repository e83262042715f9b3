/*
 * Reports a debug flag that the static block sets to false after its initializer has read
 * AppContext.isDebuggable().
 */
package com.youku.helper;

import com.youku.core.context.AppContext;

@Deprecated
public class DebugFlags {

    @Deprecated
    private static boolean DEBUG = AppContext.isDebuggable();
    
    static {
        DEBUG = false;
    }

    @Deprecated
    public static boolean isDebug() {
        return DEBUG;
    }

}
