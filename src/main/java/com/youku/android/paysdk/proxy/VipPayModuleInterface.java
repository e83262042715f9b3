package com.youku.android.paysdk.proxy;

import androidx.annotation.Keep;

import com.taobao.weex.bridge.JSCallback;

/**
 * What a payment page module does when the pay page's script asks it to.
 */
@Keep
public interface VipPayModuleInterface {

    void hide_loading();

    void jump_back();

    void close_view();

    void creatOrder(String orderType, String orderJson);

    void jump_h5(String url);

    void jump_native(String result);

    void continue_pay();

    void regiestCycle(JSCallback callback);

    void setTag(Object tag);

    Object getTag();
}
