/*
 * Uses a ticket given a count and a code, reporting success or failure.
 */
package com.yc.sdk.business.service;

/**
 * 异业使用券
 */
public interface ITicket {


    void use(String usedCount, String useCode, Callback callback);


    interface Callback {
        void onSuccess();

        void onFail();
    }
}
