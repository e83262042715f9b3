package com.youku.android.paysdk.payWays.payManager;

import com.youku.android.paysdk.payWays.entity.PayMessageEntity;

/**
 * Told what the pay channel answered.
 */
public interface IPayStatusListener {

    void onResponse(PayMessageEntity message);
}
