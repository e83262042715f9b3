/*
 * Registers a SubscriptionManager listener so that any SIM subscription change clears the cached
 * free-flow results. Both registration and each change notification are posted to FreeFlowLooper,
 * so the cache is touched on that queue. The listener is kept in a field, so the watcher holds a
 * reference to it while registered.
 */
package com.youku.phone.freeflow.receiver;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;

import com.youku.core.context.AppContext;
import com.youku.phone.freeflow.state.FreeFlowLooper;
import com.youku.phone.freeflow.state.ResultCache;

/**
 * 监听SIM卡的变化
 */
public class SubscriptionChangeWatcher {

    /**
     * Single instance; calling register more than once creates and adds another listener each
     * time.
     */
    public static final SubscriptionChangeWatcher instance = new SubscriptionChangeWatcher();

    private SubscriptionManager.OnSubscriptionsChangedListener subscriptionListener;

    public void register() {
        FreeFlowLooper.post(new Runnable() {
            @Override
            public void run() {
                registerSubscriptionListener();
            }
        });
    }

    private final void registerSubscriptionListener() {
        // Subscription-change listeners exist from API 22, so older devices skip registration
        // entirely.
        if (Build.VERSION.SDK_INT < 22) {
            return;
        }
        Context context = AppContext.getApplication();
        if (context == null) {
            return;
        }
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (subscriptionManager == null) {
            return;
        }
        // The callback itself does no work beyond re-posting the cache reset, so it is cheap for
        // whatever thread delivers it.
        subscriptionListener = new SubscriptionManager.OnSubscriptionsChangedListener() {
            @Override
            public void onSubscriptionsChanged() {
                super.onSubscriptionsChanged();
                FreeFlowLooper.post(new Runnable() {
                    @Override
                    public void run() {
                        ResultCache.instance.onSimChanged();
                    }
                });
            }
        };
        // Failures while adding the listener are swallowed, leaving the field set but no listener
        // attached.
        try {
            subscriptionManager.addOnSubscriptionsChangedListener(subscriptionListener);
        } catch (Throwable e) {
        }
    }

}
