/*
 * Holds one exception handler behind the HandleException interface that rethrows failures in debug
 * builds and only logs them otherwise.
 */
package com.dalroria.android.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;

public final class HandleExceptionUtil {
    private static transient IpChange $ipChange;
    private static HandleException handler = new HandleException() {
        private static transient IpChange $ipChange;

        @Override
        public void handleException(Exception ex) {
            if (AndroidInstantRuntime.support($ipChange, "21353")) {
                $ipChange.ipc$dispatch("21353", new Object[]{this, ex});
            } else if (Logger2.DEBUG) {
                throw new RuntimeException(ex);
            } else {
                Logger2.tlogError("xxyouku", "handleException", ex);
            }
        }
    };

    public interface HandleException {
        void handleException(Exception exc);
    }
}
