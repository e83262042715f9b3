package com.dalroria.android.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The current network's broadcast as a phone gives it: CONNECTIVITY_ACTION is sticky, so a receiver that
 * registers for it gets the current network at once, posted to its handler (the main thread unless it names
 * one), and registerReceiver answers it. Robolectric has no such broadcast until one is sent, and runs a sent
 * sticky one inside registerReceiver, before the registering code goes on. On for the start host
 * (robolectric.properties of this package) and the tests that name it in their Config.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowNetworkBroadcast extends ShadowContextImpl {

    @RealObject
    private Context contextImpl;

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return network(super.registerReceiver(receiver, filter), receiver, filter, null);
    }

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return network(super.registerReceiver(receiver, filter, flags), receiver, filter, null);
    }

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission,
            Handler scheduler) {
        return network(super.registerReceiver(receiver, filter, permission, scheduler), receiver, filter, scheduler);
    }

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission,
            Handler scheduler, int flags) {
        return network(super.registerReceiver(receiver, filter, permission, scheduler, flags), receiver, filter,
                scheduler);
    }

    @Implementation
    @Override
    protected Intent registerReceiverAsUser(BroadcastReceiver receiver, UserHandle user, IntentFilter filter,
            String permission, Handler scheduler) {
        return network(super.registerReceiverAsUser(receiver, user, filter, permission, scheduler), receiver, filter,
                scheduler);
    }

    private Intent network(Intent sticky, final BroadcastReceiver receiver, IntentFilter filter, Handler scheduler) {
        if (sticky != null || !filter.matchAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return sticky;
        }
        final Context context = ReflectionHelpers.callInstanceMethod(contextImpl, "getOuterContext");
        if (receiver != null) {
            (scheduler != null ? scheduler : new Handler(Looper.getMainLooper()))
                    .post(() -> {
                        if (registered(receiver)) {
                            receiver.onReceive(context, current(context));
                        }
                    });
        }
        return current(context);
    }

    /** Whether the receiver is still registered: one unregistered before the broadcast came gets none. */
    private static boolean registered(BroadcastReceiver receiver) {
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() == receiver) {
                return true;
            }
        }
        return false;
    }

    /** The broadcast of the network that is active now. */
    private static Intent current(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        if (info == null) {
            return intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        }
        return intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, info.getType());
    }
}
