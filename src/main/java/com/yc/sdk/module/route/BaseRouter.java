/*
 * Turns a route string into RouteParams and opens it, either at once or later through doNav.
 * routeUri sorts the string into Http (http or https scheme), Dialog (host "dialog") or Native.
 * Only Native strings are normalized and run through the preprocessors, any of which can consume
 * the request. doNav notifies every monitor, then dispatches by type to the subclass's
 * openHttpUrl, the IDialogRouter service or navigateNative. Preprocessors and monitors sit in
 * static lists shared by all router instances and run in the order they were added.
 */
package com.yc.sdk.module.route;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ViewUtils;
import com.yc.sdk.base.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由方法
 */
public abstract class BaseRouter {

    /**
     * 默认无返回结果的requestCode
     */
    public static int defaultRequestCode = -1;

    /**
     * Consulted only for Native routes; a preprocessor added twice runs twice.
     */
    private static List<PreProcessor> preProcessors = new ArrayList<>();

    public static void addPreProcessor(PreProcessor preProcessor) {
        preProcessors.add(preProcessor);
    }

    /**
     * Each monitor sees every doNav call, whatever its type, before anything opens.
     */
    private static List<DoNavMonitor> doNavMonitors = new ArrayList<>();

    public static void addDoNavMonitor(DoNavMonitor monitor) {
        doNavMonitors.add(monitor);
    }


    /**
     * 通过传入路由uri，跳转到另外一个页面
     *
     * @param context           跳转的context
     * @param uri               路由uri
     * @param immediatelyNavigate 是否立即跳转
     */
    public RouteParams goUri(Context context, String uri, final boolean immediatelyNavigate) {
        return routeUri(context, uri, defaultRequestCode, null, false, immediatelyNavigate);
    }

    /**
     * 通过传入路由uri，跳转到另外一个页面
     *
     * @param context           跳转的context
     * @param uri               路由uri
     * @param extras            额外参数
     * @param immediatelyNavigate 是否立即跳转
     */
    public RouteParams goUriWithBundle(Context context, String uri, Bundle extras, final boolean immediatelyNavigate) {
        // Never requires login; the -1 request code makes navigateNative skip its request-code
        // step.
        return routeUri(context, uri, -1, extras, false, immediatelyNavigate);
    }

    /**
     * 通过传入路由uri，跳转到另外一个页面
     *
     * @param context           跳转的context
     * @param uri               路由uri
     * @param extras            额外参数
     * @param requestCode       请求结果的code
     * @param immediatelyNavigate 是否立即跳转
     */
    public RouteParams routeUri(Context context, String uri, int requestCode, Bundle extras, boolean needLogin, final boolean immediatelyNavigate) {
        Activity fromActivity = ViewUtils.getActivity(context);
        Logger2.error("ChildRoute", "BaseRouter goUri " + uri);

        if(TextUtils.isEmpty(uri)){
            Logger2.error("BaseRouter","uri is empty");
            return null;
        }

        Uri parsedUri = Uri.parse(uri);
        String scheme = parsedUri.getScheme();
        String authority = parsedUri.getHost();
        RouteParams params = null;

        if ("http".equals(scheme) || "https".equals(scheme)) {
            params = new RouteParams(RouteType.Http, fromActivity, uri);
        } else if ("dialog".equals(authority)) { // dialog注册路由方式的dialog路由
            params = new RouteParams(RouteType.Dialog, fromActivity, uri);
        } else {
            // resolve uri
            uri =
                    RouterUtils.normalizePortraitPath(
                            RouterUtils.resolveSchema(uri));
            // uri now holds the resolved, normalized form, so preprocessors and the Native params
            // never see the caller's raw string.
            RouteUri routeUri = new RouteUri(uri);
            RouteRequest routeRequest = new RouteRequest(routeUri, extras);
            // The first preprocessor returning true ends routing with null; later ones and doNav
            // do not run, even with immediatelyNavigate set.
            for (PreProcessor preProcessor : preProcessors) {
                if (preProcessor.handleUri(fromActivity, routeRequest)) {
                    return null;
                }
            }

            // Fields are read after the loop, so a preprocessor that swapped the bundle or route
            // uri without consuming the request changes what opens.
            params = new RouteParams(RouteType.Native, requestCode, routeRequest.bundle, needLogin, fromActivity, routeRequest.routeUri);

        }

        // 立即跳转
        if (immediatelyNavigate) {
            doNav(params);
            // Null is also returned after an immediate navigation, so callers get params only when
            // they must call doNav themselves.
            return null;
        }

        return params;
    }


    /**
     * 跳转
     */
    public void doNav(RouteParams params) {
        Logger2.error("ChildRoute", "BaseRouter doNav " + params.getUriString());

        for (DoNavMonitor monitor : doNavMonitors) {
            monitor.onDoNav(params);
        }
        if (params.type == RouteType.Http) {
            openHttpUrl(params.context, params.uri);
        } else if (params.type == RouteType.Dialog) {
            ServiceManager.getService(IDialogRouter.class).goDialog(params.uri, params.context);
        } else if (params.type == RouteType.Native) {
            navigateNative(params);
        }
    }

    /**
     * 打开http标准path
     * @param context
     * @param uri
     */
    protected abstract void openHttpUrl(Context context, String uri);

    /**
     * A requestCode below zero and a null bundle each skip their Nav step, the login step runs
     * only with needLogin, and aR gets the uri string last.
     */
    private void navigateNative(RouteParams params) {
        Nav nav = Nav.a(params.context);

        if (params.requestCode >= 0) {
            nav.b(params.requestCode);
        }

        if (params.bundle != null) {
            nav.a(params.bundle);
        }

        Logger2.error("ChildRoute", params.uriInfo.uriString);

        if (params.needLogin) {
            nav.a();
        }

        nav.aR(params.uriInfo.uriString);

        if (FeatureFlags.featureThree) {
            // Runs after the Nav call, only with featureThree on.
            ServiceManager.getService(IRoute.class).appendAnim(params.context);
        }
    }
}
