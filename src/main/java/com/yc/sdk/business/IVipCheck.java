/*
 * Declares a VIP check that reports its boolean result through a Callback.
 */
package com.yc.sdk.business;

public interface IVipCheck {

    void checkVip(Callback callback);

    interface Callback {
        void onResult(boolean isVip);
    }
}
