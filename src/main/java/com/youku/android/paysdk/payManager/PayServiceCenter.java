package com.youku.android.paysdk.payManager;

import androidx.annotation.Keep;

/**
 * desc: 接入方监听支付行为的基类
 */
@Keep
public abstract class PayServiceCenter implements IPayMonitorListener {
}
