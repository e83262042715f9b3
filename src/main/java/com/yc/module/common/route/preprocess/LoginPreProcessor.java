/*
 * Gates certain routes behind login. When a user who is not logged in opens one, it starts login;
 * if the request came from an Activity, it remembers the URI and reopens it through the router
 * once a login-change event reports success. The pending URI and activity form a single slot, so a
 * newer gated request replaces an older one. The slot is cleared after any login change or a login
 * cancel. The instance registers itself on the app event bus in its constructor to receive those
 * events.
 */
package com.yc.module.common.route.preprocess;

import android.app.Activity;
import android.content.Context;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.route.RouteImpl;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.login.LoginStateChange;
import com.yc.sdk.module.route.PreProcessor;
import com.yc.sdk.module.route.RouteRequest;
import com.yc.sdk.module.route.RouteUri;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginPreProcessor implements PreProcessor {
    /**
     * Holds authority-plus-path keys rather than full URIs, so query parameters do not affect
     * matching.
     */
    private Set<String> allowedUris = new HashSet<>();
    private RouteUri pendingParams;
    private Activity activity;
    private RouteImpl routeImpl;

    public LoginPreProcessor(RouteImpl routeImpl) {
        this.routeImpl = routeImpl;
        allowedUris = new HashSet<>();
        collectUris();
        // Registering here is what lets onLoginChange and onLoginCancel receive bus events for
        // this instance.
        EventBusManager.getInstance().getEventBus().register(this);
    }

    private void addUri(String uri) {
        RouteUri routeUri = new RouteUri(uri);
        allowedUris.add(routeUri.authorityAndPath);
    }

    private void collectUris() {
        List<String> loginUris = getLoginUris();
        if (ListUtil.isNotEmpty(loginUris)) {
            for (String loginUri : loginUris) {
                addUri(loginUri);
            }
        }
    }

    public static List<String> getLoginUris() {
        List<String> list = new ArrayList<>();
        list.add("youku://child/black_list");
        list.add("youku://child/recommend_list");
        return list;
    }


    @Subscribe(eventType = "kubus://child/notification/login_change")
    public void onLoginChange(Event event) {
        LoginStateChange data = (LoginStateChange) event.data;
        // Acts only when a replay is pending. The URI is reopened only if login succeeded and the
        // activity is not finishing, but the slot is cleared either way so a later login does not
        // replay it.
        if (pendingParams != null && activity != null) {
            if (!activity.isFinishing() && data.login && pendingParams != null) {
                routeImpl.goUri(activity, pendingParams.uriString, true);
            }
            resetPending();
        }
    }

    private void resetPending() {
        Logger2.debug("LoginPreProcessor", "resetPending");
        pendingParams = null;
        activity = null;
    }

    @Subscribe(eventType = "kubus://child/notification/login_cancel")
    public void onLoginCancel(Event event) {
        resetPending();
    }


    @Override
    public boolean handleUri(Context ctx, RouteRequest request) {
        RouteUri routeUri = request.routeUri;
        // Returning true claims the request because login is being started instead. A logged-in
        // user or a URI not on the list returns false, so this processor does not claim it.
        if (allowedUris.contains(routeUri.authorityAndPath)) {
            if (!SdkServiceLocator.isLogin()) {
                // Only an Activity context is kept for replay; other contexts still start login,
                // drop any earlier pending URI, and nothing is replayed afterwards.
                if (ctx instanceof Activity) {
                    Logger2.debug("LoginPreProcessor", "setPending");
                    pendingParams = routeUri;
                    activity = (Activity) ctx;
                } else {
                    resetPending();
                }
                SdkServiceLocator.goLogin(ctx);
                return true;
            }
        }
        return false;
    }


}
