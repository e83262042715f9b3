/*
 * Callback that is asked, on the UI thread, whether the limit is flexible.
 */
package com.yc.sdk.business.limit;

import androidx.annotation.UiThread;

public interface ILimitListener {
    /**
     * UiThread:调用此方法时的线程
     */
    @UiThread
    boolean isFlexible();

}
