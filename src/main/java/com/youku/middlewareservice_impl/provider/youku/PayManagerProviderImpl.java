/*
 * Adapts the pay-provider interface to two payment singletons: PayManager handles the Mtop order
 * flow, doPay and clear, while PayManager2 handles the zpd-prefixed doPay and clear. Each call is
 * forwarded with its arguments unchanged, except doPayMtop, which first decodes an entity from
 * JSON.
 */
package com.youku.middlewareservice_impl.provider.youku;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.youku.middlewareservice.provider.youku.pay.PayManagerProvider;
import com.youku.paysdk.PayManager;
import com.youku.paysdk.PayManager2;
import com.youku.paysdk.entity.VipWeexToNativeParamEntity;

@Keep
public class PayManagerProviderImpl
    implements
        PayManagerProvider {

    @Override
    public void doPayMtop(String vipParamEntity,
                             Activity activity,
                             Handler mHandler,
                             String total_fee,
                             String subject,
                             String body,
                             String extra_param) {
        // The entity JSON is parsed with fastjson; a null entity, or one without an order-create
        // request, makes the call return without starting any payment or notifying the handler.
        VipWeexToNativeParamEntity entity = JSON.parseObject(vipParamEntity, VipWeexToNativeParamEntity.class);
        if (null == entity
            || null == entity.getOrderCreateRequest()) {
            return;
        }

        PayManager.getInstance().doPayMtop(
                activity,
                mHandler,
                total_fee,
                subject,
                body,
                extra_param,
                entity.getOrderCreateRequest());
    }

    @Override
    public void doPay(Activity activity, Handler mHandler,
                         String id, String from) {
        PayManager.getInstance().doPay(activity, mHandler,
                                       id, from);
    }

    @Override
    public void zpdDoPay(Activity activity, Handler mHandler, String id, String from) {
        // Goes to PayManager2, so its state is released by zpdClear, not clear.
        PayManager2.getInstance().doPay(activity, mHandler, id, from);
    }

    @Override
    public void clear() {
        PayManager.getInstance().clear();
    }

    @Override
    public void zpdClear() {
        PayManager2.getInstance().clear();
    }
}
