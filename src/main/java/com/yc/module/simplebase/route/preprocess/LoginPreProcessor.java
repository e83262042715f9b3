/*
 * Holds back routes that need login while the user is logged out, and replays the last one after
 * login succeeds. The constructor builds a set of authority-and-path keys from a fixed URI list
 * and registers the instance on the shared event bus, so login_change and login_cancel events
 * reach it. handleUri stores the blocked route and its Activity as pending state and starts login.
 * onLoginChange replays that route through the router when the event reports a login and the
 * Activity is still alive, and both events then clear the pending state.
 */
package com.yc.module.simplebase.route.preprocess;

import android.app.Activity;
import android.content.Context;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.route.RouteImpl;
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

    private RouteImpl router;

    private Activity activity;

    /**
     * Keys are the authorityAndPath part of each URI, and handleUri compares the same part, so
     * routes are matched by that part alone rather than by the full URI string.
     */
    private Set<String> loginUris = new HashSet<>();

    public LoginPreProcessor(RouteImpl router) {
        this.router = router;
        loginUris = new HashSet<>();

        loadLoginUris();
        EventBusManager.getInstance().getEventBus().register(this);
    }

    private void addLoginUri(String uri) {
        RouteUri routeUri = new RouteUri(uri);
        loginUris.add(routeUri.authorityAndPath);
    }

    private void loadLoginUris() {
        List<String> uris = defaultLoginUris();
        if (ListUtil.isNotEmpty(uris)) {
            for (String uri : uris) {
                addLoginUri(uri);
            }
        }
    }

    public static List<String> defaultLoginUris() {
        List<String> uris = new ArrayList<>();
        uris.add("youku://child/black_list");
        uris.add("youku://child/recommend_list");
        //更多路由跳转地址可以添加在这里
        return uris;
    }

    /**
     * Only one route can be pending; a newer blocked route overwrites it together with the stored
     * activity.
     */
    private RouteUri pendingRoute;

    @Subscribe(eventType = "kubus://child/notification/login_change")
    public void onLoginChange(Event event) {
        LoginStateChange data = (LoginStateChange) event.data;
        if (pendingRoute != null) {
            // Without a stored Activity nothing can be replayed, and the pending route is kept as
            // it is.
            if (activity == null) {
                return;
            }
            // A finishing Activity or a logged-out event skips the replay but still clears the
            // pending state below.
            if (!activity.isFinishing()) {
                if (data.login && pendingRoute != null) {
                    router.goUri(activity, pendingRoute.uriString, true);
                }
            }
            //以上两种情况重置pending状态
            resetPending();
        }
    }

    private void resetPending() {
        Logger2.debug("LoginPreProcessor","resetPending");
        pendingRoute = null;
        activity = null;
    }

    @Subscribe(eventType = "kubus://child/notification/login_cancel")
    public void onLoginCancel(Event event) {
        resetPending();
    }


    @Override
    public boolean handleUri(Context context, RouteRequest request) {
        RouteUri routeUri = request.routeUri;
        if (loginUris.contains(routeUri.authorityAndPath)) {
            if (!SdkServiceLocator.isLogin()) {
                // With a non-Activity context nothing is stored and any earlier pending route is
                // dropped, so the route is blocked but never replayed after login.
                if (context instanceof Activity) {
                    Logger2.debug("LoginPreProcessor","setPending");
                    pendingRoute = routeUri;
                    activity = (Activity) context;
                } else {
                    resetPending();
                }
                SdkServiceLocator.goLogin(context);
                // Returning true stops the route here; false lets the request go on to navigation.
                return true;
            }
        }
        return false;
    }
}
