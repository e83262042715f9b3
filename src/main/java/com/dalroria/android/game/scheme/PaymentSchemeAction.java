/*
 * Opens a payment page for the launchPayment scheme and tells the page when a purchase completes.
 * doSchemeAction decodes the double-encoded url and registers a GuideFacade listener for
 * VIP_RIGHTS_CHANGE events. It also registers a broadcast receiver for the pay action, then
 * navigates to the url. Either signal replies {"success":true}: the guide listener needs an event
 * whose source is purchase, while the receiver answers any matching broadcast and unregisters
 * itself first. onDestroy removes both registrations.
 */
package com.dalroria.android.game.scheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.smartpaysdk.guide.GuideEvent;
import com.youku.smartpaysdk.guide.GuideFacade;
import com.youku.smartpaysdk.guide.GuideListener;
import com.youku.smartpaysdk.guide.GuideParams;
import com.dalroria.android.game.GameSchemeAction;
import com.dalroria.android.game.jsbridge.OnBridgeCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PaymentSchemeAction implements GameSchemeAction {

    private String courseCode;
    private GuideListener eventListener;
    private OnBridgeCallback bridgeCallback;
    private PayBroadcastReceiver payReceiver = new PayBroadcastReceiver();

    public void setCourseCode(final String courseCode)
    {
        this.courseCode = courseCode;

    }

    @Override
    public void doSchemeAction(@Nullable final Context context, @Nullable final String action, @Nullable final String data, final String callback, @Nullable final OnBridgeCallback bridgeCallback) {
        try {
            // As in the other scheme actions, data must be a JSON string that itself holds the
            // object; an exception anywhere in this block is swallowed, so no navigation happens
            // and no reply is sent.
            final SchemeParam params = JSON.parseObject((String)JSONObject.parse(data), SchemeParam.class);
            // Both listeners are in place before navigation to the payment page starts.
            listenPurchase(bridgeCallback);
            registerReceiver5();
            Nav.a(context).aR(params.url);
        } catch (final Throwable ignore) {
        }
    }

    @Override
    public ArrayList<String> schemeNameList() {

        final ArrayList<String> list = new ArrayList<>();
        list.add("launchPayment");
        return list;
    }

    private void listenPurchase(final OnBridgeCallback callback) {
        // The field is overwritten on every call and is what the broadcast receiver replies to,
        // while the guide listener keeps the callback it captured.
        this.bridgeCallback = callback;
        final GuideParams guideParams = new GuideParams();
        guideParams.guideEvent = "VIP_RIGHTS_CHANGE";
        guideParams.from = "lexueGamePage";
        guideParams.tagParams = new HashMap<>();
        eventListener = new GuideListener() {
            @Override
            public void onEvent(final GuideEvent guideEvent) {
                // The source check ignores case, so PURCHASE also counts; other sources on the
                // same event are ignored.
                if (guideEvent != null && "purchase".equalsIgnoreCase(guideEvent.source)) {
                    try {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success", true);

                        callback.onCallBack(jsonObject.toJSONString());
                    } catch (final JSONException ignore) {

                    }
                }
            }
        };
        GuideFacade.getInstance().register(eventListener, guideParams);
    }

    /**
     * Rebuilds GuideParams with the same event and from values used at registration before
     * unregistering the stored listener.
     */
    public void onDestroy() {
        final GuideParams guideParams = new GuideParams();
        guideParams.guideEvent = "VIP_RIGHTS_CHANGE";
        guideParams.from = "lexueGamePage";
        guideParams.tagParams = new HashMap<>();
        GuideFacade.getInstance().unregister(eventListener, guideParams);
        unregisterReceiver3();
    }

    private void registerReceiver5() {
        try {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.youku.action.H5_PAY");
            // From API 34, apps targeting it must state whether a runtime-registered receiver for
            // a non-system broadcast is exported, or registration throws; RECEIVER_EXPORTED lets
            // broadcasts from outside the app reach it. Older versions use the two-argument form.
            // Any failure is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                AppInfoProvider2.getAppContext().registerReceiver(payReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                AppInfoProvider2.getAppContext().registerReceiver(payReceiver, filter);
            }
        } catch (final Throwable ignore) {
        }
    }
    private final class PayBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Unregistering first means the receiver fires at most once per registration.
            unregisterReceiver3();
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", true);
                bridgeCallback.onCallBack(jsonObject.toJSONString());
            } catch (final JSONException ignore) {
            }
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * swallowed here, so both onReceive and onDestroy can call this in any order.
     */
    private void unregisterReceiver3() {
        try {
            AppInfoProvider2.getAppContext().unregisterReceiver(payReceiver);
        } catch (final Throwable ignore) {
        }
    }
    private static class SchemeParam implements Serializable {
        public String url;
    }
}
