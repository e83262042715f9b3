package com.youku.onepage.service.detail.playcontroller;

import android.app.Activity;

import java.util.Map;

/**
 * 支付成功回调
 */

public interface PaymentSuccessHandler {

    /**
     * 设置额外信息
     */
    Map<String, Object> setExtraInfo(String action, boolean isVipUser, boolean isSkipPlayer);


    /**
     * 处理支付成功
     */
    Map<String, Object> handlePaymentSuccess(Activity activity, PaymentInfo paymentInfo);

}
