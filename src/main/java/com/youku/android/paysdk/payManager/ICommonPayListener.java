package com.youku.android.paysdk.payManager;

/**
 * Told when the pay view should be shown or hidden.
 */
public interface ICommonPayListener {

    void onShowStatus(boolean show);
}
