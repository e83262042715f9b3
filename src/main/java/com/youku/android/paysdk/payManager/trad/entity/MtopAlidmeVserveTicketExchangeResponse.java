package com.youku.android.paysdk.payManager.trad.entity;

/**
 * Answer of the ticket exchange request. The app only needs to know that it succeeded and reads
 * none of its fields.
 */
public class MtopAlidmeVserveTicketExchangeResponse {
}
