/*
 * Receives a VIP flag, which VipListenerStub delivers on the main thread.
 */
package com.dalroria.android.vip.api;

public interface IsVipListener {

    void setVip(boolean isVip);
}
