package com.youku.android.paysdk.payManager;

/**
 * Answer of exchanging a ticket for a show.
 */
public interface TicketExchangeListener {

    void OnSuccess();

    void OnFailed();
}
