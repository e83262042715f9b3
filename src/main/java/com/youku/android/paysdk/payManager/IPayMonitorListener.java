package com.youku.android.paysdk.payManager;

import com.youku.android.paysdk.payManager.entity.PayActionEntity;

/**
 * Registered per pay type with PayRegisterManager; told each action of the payment flow.
 */
public interface IPayMonitorListener {

    void obsverver(PayActionEntity actionEntity) throws Exception;
}
