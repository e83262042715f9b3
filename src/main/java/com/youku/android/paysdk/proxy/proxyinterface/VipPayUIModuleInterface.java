/*
 * A pay UI module contract that adds show, taking one extra string, to the base module interface.
 */
package com.youku.android.paysdk.proxy.proxyinterface;

import androidx.annotation.Keep;

import com.youku.android.paysdk.proxy.VipPayModuleInterface;

/**
 * @ClassName: VipPayUIModuleInterface 定义支付UI抽象的接口
 */
@Keep
public interface VipPayUIModuleInterface extends VipPayModuleInterface {
    void show(String extra);


}
