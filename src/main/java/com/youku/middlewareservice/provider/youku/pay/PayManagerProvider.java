/*
 * Declares payment entry points: one with a parameter entity, fee, subject, body and extra
 * parameters, one by id and source, a zpd-prefixed twin of it, and a clear call for each path.
 */
package com.youku.middlewareservice.provider.youku.pay;

import android.app.Activity;
import android.os.Handler;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.PayManagerProviderImpl, which callers load by class name.
 */
public interface PayManagerProvider {
    void doPayMtop(String vipParamEntity, Activity activity, Handler mHandler, String total_fee, String subject, String body, String extra_param);

    void doPay(Activity activity, Handler mHandler, String id, String from);

    void zpdDoPay(Activity activity, Handler mHandler, String id, String from);

    void clear();

    void zpdClear();
}
