package com.youku.android.paysdk.payManager;

/**
 * Told each step of a payment, with the step's name and data.
 */
public interface PayManagerListener {

    void payOption(String action, Object object);
}
