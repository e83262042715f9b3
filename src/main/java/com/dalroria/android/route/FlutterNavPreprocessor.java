/*
 * Pre-processes router requests: it blocks some pages on slim devices and rewrites, or holds,
 * requests that carry an en_flutter query parameter. handleUri lets interceptUnsupported block
 * game and dub pages with a toast. It then sets en_flutter to true or false from two path lists.
 * If flutter libraries are not ready, it stores the route and context, subscribes itself to the
 * event bus and opens the flutter loading page, and onFlutterSoChange later replays that route
 * once with a marker parameter. Otherwise buildFlutterIntent turns the URL into a flutter activity
 * intent, whose extras and data replace the request's bundle and parsed URI.
 */
package com.dalroria.android.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.aliflutter.api.ALiFlutter;
import com.alibaba.aliflutter.container.ALiFlutterActivity;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.GlobalFlags;
import com.yc.sdk.module.route.PreProcessor;
import com.yc.sdk.module.route.RouteRequest;
import com.yc.sdk.module.route.RouteUri;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.analytics.AnalyticsTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.config.FlutterConfig;
import com.dalroria.android.playback.soloader.SoArchiveUtils;
import com.dalroria.android.playback.soloader.SoUncompressor;
import com.dalroria.android.solid.SolidBizUtil;
import com.dalroria.android.solid.SolidStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 拦截flutter 页面跳转
 */
public class FlutterNavPreprocessor implements PreProcessor {
    private static transient IpChange $ipChange;

    /**
     * Built-in paths that enable flutter. The list is public and mutable, and resolveFlutterFlag
     * checks it after the configured list.
     */
    public static List<String> flutterPaths = new ArrayList<String>();

    static {
        flutterPaths.add("/search_filter");
        flutterPaths.add("/search_result");
        flutterPaths.add("/album_introduce");
    }

    private final static String[] albumIntroducePaths = {"/album_introduce",};

    /**
     * Holds at most one waiting route: each new hold overwrites both fields, and resetPending
     * clears them together.
     */
    private RouteUri pendingRoute;
    private Context pendingContext;

    @Subscribe(eventType = "kubus://child/notification/flutter_so_change")
    public void onFlutterSoChange(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "15192")) {
            $ipChange.ipc$dispatch("15192", new Object[]{this, event});
            return;
        }
        // When solid is disabled the method returns before resetPending, so a held route stays
        // stored.
        if (SolidStatus.Companion.isSolidDisabled()) {
            return;
        }
        Object data = event.data;
        // resume the route that was held while the flutter so was loading
        if (SolidBizUtil.isFlutterAvailable() && !Boolean.TRUE.equals(data) && pendingRoute != null) {
            Context context = pendingContext;
            // A context that is a finishing Activity is not used, and the held route is then
            // discarded.
            if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                RouteUri route = pendingRoute;
                if (route != null && route.uriString != null) {
                    // The marker is appended in the form the existing query needs. "p?x=1" becomes
                    // "p?x=1&isFromFlutterSoInitPage=true", and "p?" becomes
                    // "p?isFromFlutterSoInitPage=true". "p?x=1&" gets the marker plus a trailing
                    // "&", and "p" gets "?isFromFlutterSoInitPage=true".
                    if (route.uriString.contains("?")) {
                        if (route.uriString.endsWith("?")) {
                            route.uriString = route.uriString + "isFromFlutterSoInitPage=true";
                        } else if (route.uriString.endsWith("&")) {
                            route.uriString = route.uriString + "isFromFlutterSoInitPage=true&";
                        } else {
                            route.uriString = route.uriString + "&isFromFlutterSoInitPage=true";
                        }
                    } else {
                        route.uriString = route.uriString + "?isFromFlutterSoInitPage=true";
                    }
                    // route is the same object as pendingRoute, so the edited uriString is what
                    // gets routed, and holdForFlutterLoading can recognise this replay by the
                    // marker.
                    RouterUtils.routeTo(pendingContext, pendingRoute.uriString, true);
                }
            }
        }
        resetPending();
    }

    private void resetPending() {
        if (AndroidInstantRuntime.support($ipChange, "15204")) {
            $ipChange.ipc$dispatch("15204", new Object[]{this});
            return;
        }
        Logger2.debug("FlutterNavPreprocessor", "resetPending");
        pendingRoute = null;
        pendingContext = null;
    }

    /**
     * True only for the dub home path, and only when the loader reports no dub recorder support.
     */
    private boolean isUnsupportedDub(RouteUri uri){
        if (AndroidInstantRuntime.support($ipChange, "15187")) {
            return (Boolean) $ipChange.ipc$dispatch("15187", new Object[]{this, uri});
        }
        if(!"/dub/home".equals(uri.path)){
            return false;
        }else if(SolidBizUtil.loader.slimSupportDubRecorder()){
            return false;
        }
        return true;
    }

    private boolean interceptUnsupported(final RouteUri uri){
        if (AndroidInstantRuntime.support($ipChange, "15182")) {
            return (Boolean) $ipChange.ipc$dispatch("15182", new Object[]{this, uri});
        }
        if(!SolidBizUtil.loader.isSlimDevice()){
            return false;
        }
        boolean intercept = false;
        if("/interactiveGame".equals(uri.path) || "/game_center".equals(uri.path)||isUnsupportedDub(uri)){
            intercept = true;
        }
        if(intercept){
            HashMap<String,String> map = new HashMap<>();
            map.put("activityName",uri.path);
            AnalyticsTracker.utCustomEvent("page_child_common_event",
                    19999,
                    "un_support_function",
                    "","",map
            );
            // The toast is posted to the main looper, so it is shown on the main thread whichever
            // thread handleUri runs on. It is skipped when the application instance is null.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "15146")) {
                        $ipChange.ipc$dispatch("15146", new Object[]{this});
                        return;
                    }
                    if(DalroRiaApplication.mApp != null){
                        Toast.makeText(DalroRiaApplication.mApp,"当前设备不支持此功能，可以前往手机应用市场下载体验哦"
                                , Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }
        return intercept;
    }

    @Override
    public boolean handleUri(Context context, RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "15177")) {
            return (Boolean) $ipChange.ipc$dispatch("15177", new Object[]{this, context, request});
        }
        RouteUri uri = request.routeUri;
        // A blocked route returns true at once and never reaches the flutter handling below.
        if(interceptUnsupported(uri)){
            return true;
        }
        Bundle bundle = request.bundle;
        String flag = uri.uri.getQueryParameter("en_flutter") ;
        if (TextUtils.isEmpty(flag)) {
            return false;
        }
        String flutterUrl = getFlutterUrl(uri.uri);

        // "flutter_path" is matched as a substring of the whole rewritten URL. A route is held
        // when solid is active but flutter is not yet available, or when local extraction is
        // enabled but the so files are not ready. A route with a null uriString returns true
        // without being held.
        if (!SolidStatus.Companion.isSolidDisabled() && !SolidBizUtil.isFlutterAvailable() &&
                flutterUrl.contains("flutter_path")) {
            if (uri.uriString == null) {
                return true;
            }
            holdForFlutterLoading(context, uri);
            return true;
        }
        if (SoArchiveUtils.isFlutterEnabled() && !SoUncompressor.isSoReady() &&
                flutterUrl.contains("flutter_path")) {
            if (uri.uriString == null) {
                return true;
            }
            holdForFlutterLoading(context, uri);
            return true;
        }

        // The intent is null when flutter_path is missing, en_flutter resolved to false or flutter
        // is not initialised. The request is then returned with false and left unchanged.
        Intent intent = buildFlutterIntent(bundle, flutterUrl);

        if (intent != null) {
            if (GlobalFlags.active) {
                HashMap<String,String> map = new HashMap<>();
                map.put("flutterHasLoad","true");
                map.put("flutterCanLocalCompress",""+SoArchiveUtils.isFlutterEnabled());
                AnalyticsTracker.utCustomEvent("page_ykchild_so_loader",
                        19999,
                        "flutter",
                        "","",map);
            }
            // Intent extras replace the request bundle only when they exist. The parsed URI
            // becomes the intent's fixed flutter data URI.
            Bundle b = intent.getExtras();
            if (b != null) {
                request.bundle = b;
            }
            uri.setParsedUri(intent.getData());
            return false;
        } else {
            return false;
        }
    }

    /**
     * A route that already carries the replay marker is not held again: pending state is cleared,
     * so a failed replay does not reopen the loading page in a loop. Otherwise the route and
     * context are stored, this object registers on the event bus if it has not already, and the
     * loading page opens.
     */
    private void holdForFlutterLoading(@NonNull Context context, @NonNull RouteUri uri) {
        if (AndroidInstantRuntime.support($ipChange, "15167")) {
            $ipChange.ipc$dispatch("15167", new Object[]{this, context, uri});
            return;
        }
        if(uri.uriString.contains("isFromFlutterSoInitPage")) {
            pendingRoute = null;
            pendingContext = null;
        } else {
            pendingRoute = uri;
            pendingContext = context;
            if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
                EventBusManager.getInstance().getEventBus().register(this);
            }
            RouterUtils.openRoute(context, "youkukids://child/solid/loading/flutter");
            if (GlobalFlags.active) {
                HashMap<String,String> map = new HashMap<>();
                map.put("flutterHasLoad","false");
                map.put("flutterCanLocalCompress",""+SoArchiveUtils.isFlutterEnabled());
                AnalyticsTracker.utCustomEvent("page_ykchild_so_loader",
                        19999,
                        "flutter",
                        "","",map);
            }
        }
    }

    /**
     * Rewrites en_flutter using resolveFlutterFlag. For example, "/search_result?en_flutter=1"
     * becomes "/search_result?en_flutter=true", and an unlisted path gets "false". A URI without
     * en_flutter is returned as is.
     */
    private String getFlutterUrl(Uri uri) {
        if (AndroidInstantRuntime.support($ipChange, "15197")) {
            return (String) $ipChange.ipc$dispatch("15197", new Object[]{this, uri});
        }
        String enFlutter = uri.getQueryParameter("en_flutter");
        String path = uri.getPath();

        if (!TextUtils.isEmpty(enFlutter)) {
            String res = resolveFlutterFlag(path);

            String url = uri.toString();
            return replaceQueryParam(url, "en_flutter", res);
        }
        return uri.toString();
    }

    /**
     * Matches the path exactly and case-sensitively, first against the configured list and then
     * against the built-in list; any miss gives "false".
     */
    private String resolveFlutterFlag(String path) {
        if (AndroidInstantRuntime.support($ipChange, "15172")) {
            return (String) $ipChange.ipc$dispatch("15172", new Object[]{this, path});
        }
        String[] flutterPaths = FlutterConfig.getEnableFlutterPaths();
        if ( flutterPaths != null) {
            for(String p: flutterPaths) {
                if(p.equals(path)) {
                    return "true";
                }
            }
        }
        if (ListUtil.isNotEmpty(FlutterNavPreprocessor.flutterPaths)) {
            for (String p : FlutterNavPreprocessor.flutterPaths) {
                if (p.equals(path)) {
                    return "true";
                }
            }
        }
        return "false";
    }

    private Intent buildFlutterIntent(Bundle bundle, @NonNull String flutterUrl) {
        if (AndroidInstantRuntime.support($ipChange, "15156")) {
            return (Intent) $ipChange.ipc$dispatch("15156", new Object[]{this, bundle, flutterUrl});
        }
        if (TextUtils.isEmpty(flutterUrl)) return null;
        Uri flutterUri = Uri.parse(flutterUrl);
        String flutterPath = flutterUri.getQueryParameter("flutter_path");
        // getBooleanQueryParameter treats "false" and "0" as false, so the "false" written by
        // getFlutterUrl prevents an intent from being built.
        boolean flutterFlag = flutterUri.getBooleanQueryParameter("en_flutter", false);

        if (!TextUtils.isEmpty(flutterPath) && flutterFlag) {
            if (!ALiFlutter.getInstance().isInit()) {
                Logger2.error("FlutterNavPreprocessor","flutter not init");
                return null;
            }
            Map<String, Object> params = new HashMap<>();
            Uri.Builder builder = flutterUri.buildUpon();

            // The request bundle is flattened into the query of the origin URL passed to the
            // flutter page.
            appendBundleParams(builder, null, bundle);

            params.put("_f_origin_url", builder.build().toString());
            putOrientation(params, flutterUri.getPath());

            Intent intent = ALiFlutterActivity.withNewEngine().a(flutterPath)
                    .a(params).a(BoostFlutterActivity.BackgroundMode.opaque)
                    .b(ALiFlutter.getInstance().getConfig().mApplication);
            intent.setData(Uri.parse("youkukids://child/flutter"));
            return intent;
        }
        return null;
    }

    private void putOrientation(Map<String, Object> params, String path) {
        if (AndroidInstantRuntime.support($ipChange, "15207")) {
            $ipChange.ipc$dispatch("15207", new Object[]{this, params, path});
            return;
        }
        params.put("orientation", orientationFor(path));
    }

    /**
     * Flattens a Bundle into query parameters, recursing into nested bundles with "$"-joined keys.
     * For example, {a=1, b={c=x}} appends a=1 and b$c=x. Null values are skipped, and other values
     * use toString.
     */
    private void appendBundleParams(Uri.Builder builder, String key, Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "15210")) {
            $ipChange.ipc$dispatch("15210", new Object[]{this, builder, key, bundle});
            return;
        }
        if (bundle == null) {
            return;
        }
        Set<String> ks = bundle.keySet();
        if (ks == null) {
            return;
        }
        for (String k : ks) {
            Object v = bundle.get(k);
            String newKey = k;
            if (key != null) {
                newKey = key + "$" + k;
            }
            if (v instanceof Bundle) {
                appendBundleParams(builder, newKey, (Bundle) v);
            } else if (v != null) {
                builder.appendQueryParameter(newKey, v.toString());
            }
        }
    }

    private String orientationFor(String path) {
        if (AndroidInstantRuntime.support($ipChange, "15162")) {
            return (String) $ipChange.ipc$dispatch("15162", new Object[]{this, path});
        }
        // "sl" is returned only for album introduce paths; every other path gets "sp".
        for(String albumPath:albumIntroducePaths){
            if(albumPath.equals(path)){
                return "sl";
            }
        }
        return "sp";
    }

    private String replaceQueryParam(String url, String param, String value) {
        if (AndroidInstantRuntime.support($ipChange, "15201")) {
            return (String) $ipChange.ipc$dispatch("15201", new Object[]{this, url, param, value});
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }

        // The lookbehind matches only when the name starts the string or follows "?" or "&", so
        // "xen_flutter=1" is left alone. Each matching pair, up to the next "&", becomes
        // param=value.
        String pattern = "(?<![^?&])(" + param + "=[^&]*)";
        url = url.replaceAll(pattern, param + "=" + value);
        return url;
    }
}
