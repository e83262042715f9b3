package com.youku.android.paysdk.core.manager;

import android.os.Handler;
import android.os.Looper;

import com.youku.android.paysdk.core.OrderResult;
import com.youku.android.paysdk.core.PayResult;
import com.youku.android.paysdk.util.YKPayLog;

/**
 * Keeps the order being paid and the latest state of its order and payment, as the pay steps
 * report them.
 */
public class PayCoreManager {

    private static final String TAG = "PayCoreManager";

    private static volatile PayCoreManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile Object mOrderRequest;
    private volatile OrderResult mOrderResult;
    private volatile PayResult mPayResult;

    public static PayCoreManager getInstance() {
        if (sInstance == null) {
            synchronized (PayCoreManager.class) {
                if (sInstance == null) {
                    sInstance = new PayCoreManager();
                }
            }
        }
        return sInstance;
    }

    public void setOrderRequest(Object orderRequest) {
        mOrderRequest = orderRequest;
        mOrderResult = null;
        mPayResult = null;
    }

    public void dispatchOrderResult(OrderResult result) {
        mOrderResult = result;
        YKPayLog.info(TAG, "order " + result);
    }

    public void dispatchResult(PayResult result) {
        mPayResult = result;
        YKPayLog.info(TAG, "pay " + result);
    }

    public void notifyPayResult(PayResult result) {
        dispatchResult(result);
    }

    /**
     * Records the result on the main thread, for pay channels that answer on their own threads.
     */
    public void postResult(final PayResult result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchResult(result);
            }
        });
    }
}
