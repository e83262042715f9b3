/*
 * Keeps one payment-cashier view per host Activity and loads a cashier page URL into it, adding,
 * moving or reloading that view as the screen orientation changes. show() is the entry point: it
 * finds the Activity, creates or updates the CashierSession in the shared sessions map, picks a
 * requested orientation and asks the helper to re-check orientation. The helper's
 * onOrientationUpdate calls loadCashier, which chains resolveSceneType, layoutCashierView and
 * buildUrl (getCashierUrl, getBaseUrl, resolveUrlKey) before loading the URL. A render listener
 * handles load failures by navigating elsewhere and finishing the Activity. The helper's
 * onDestroyView removes the session, so a later show() on the same Activity starts a new one.
 */
package com.youku.android.paysdk.cashier2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.android.weex_framework.MUSInstance;
import com.youku.appalarm.AlarmHelper;
import com.youku.middlewareservice.provider.info.AppContextProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;
import com.youku.vip.lib.api.VipPayNavigator;
import com.youku.vip.lib.utils.TemplateLoader;
import com.youku.vip.lib.utils.ConfigHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 收银台管理
 * 1.管理url更改收银台的情况，显示最新的收银台url
 * 2.管理收银台的缓存，不在添加新的显示
 */
public class Cashier2Manager {
    /**
     * Eagerly created single instance; the constructor is private, so getInstance() is the only
     * way in, and every caller shares the same sessions map.
     */
    private static Cashier2Manager instance = new Cashier2Manager();
    /**
     * One session per Activity. Entries are added in show() and removed only by the helper's
     * onDestroyView, so an Activity stays referenced here until that callback runs.
     */
    private Map<Activity, CashierSession> sessions = new HashMap<>();

    /**
     * 显示收银台缓存内容
     */
    private class CashierSession {
        /**
         * The view, its orientation helper and the last URL passed to show() for one Activity;
         * mUrl is re-read by the helper, so a newer URL wins over the one the helper was built
         * with.
         */
        VipPay2View view;
        Cashier2Helper helper;
        String mUrl;
    }

    private Cashier2Manager() {

    }

    public static Cashier2Manager getInstance() {
        return instance;
    }

    /**
     * 查找收银台缓存
     *
     * @param activity
     * @return
     */
    private CashierSession findSession(Activity activity) {
        // Returns null when the Activity has no session yet, which is how show() tells a first
        // call from a repeat call.
        if (sessions.containsKey(activity)) {
            return sessions.get(activity);
        }
        return null;
    }


    /**
     * 显示收银台/加载
     *
     * @param layout
     * @param uri
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void show(FrameLayout layout, Uri uri) {
        // A null uri leaves both url and sceneType null, so the session stores a null URL and the
        // orientation choice falls to the non-popup branches.
        String url = null;
        String sceneType = null;
        if (uri != null) {
            sceneType = uri.getQueryParameter("sceneType");
            url = uri.toString();
        }
        AlarmHelper.alarm("vip-pay-cashier-plato", "6104"
                , "uri = [ " + url + " ]");
        // The Activity comes from the layout's context, or from the reflection fallback when that
        // yields none; without an Activity nothing is shown.
        Activity activity = findActivity(layout != null ? layout.getContext() : null);
        if (activity == null) {
            return;
        }
        try {
            // First call for this Activity builds the view and helper and registers the helper as
            // the view's close listener; a repeat call with the same URL changes nothing here.
            CashierSession session = findSession(activity);
            if (session == null) {
                session = new CashierSession();
                session.mUrl = url;
                session.view = new VipPay2View(activity);
                session.helper = createHelper((AppCompatActivity) activity, layout, session.view, uri);
                session.view.setCloseListener(session.helper);
                sessions.put(activity, session);
            } else if (!TextUtils.equals(session.mUrl, url)) {
                // A different URL for an existing session only marks the view as URL-changed; the
                // reload happens later in onOrientationUpdate, which reads mUrl back.
                session.mUrl = url;
                session.view.setUrlChange(true);
            }

            // A responsive-layout device or a sceneType containing "popup" follows the Activity
            // behind; otherwise portrait, except on SDK level O, where no orientation is
            // requested.
            int orientation;
            // 响应式布局或弹窗时跟随下层Activity的方向，否则竖屏（Android 8.0 不指定方向）
            if (YoukuDeviceInfoClient.isSupportResponsiveLayout() || containsKeyword(sceneType, "popup")) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            activity.setRequestedOrientation(orientation);
            // Passes true so the helper re-runs its orientation handling even when the orientation
            // has not changed, which is what triggers the first load or a URL-change reload.
            session.helper.checkOrientation(true);
        } catch (Exception e) {
            // Any failure while building the session or setting orientation is reported through
            // the alarm helper and swallowed, so show() never throws to its caller.
            AlarmHelper.alarm(
                    "vip-pay-cashier-plato",
                    "6111",
                    "error = [ " + e.getMessage() + " ]");
        }
    }


    /**
     * 创建屏幕方向的监听
     *
     * @param activity 会员支付Activity
     * @param layout   vippay的容器
     * @param payView  支付sdk
     * @param uri      收银台的url
     * @return
     */
    private Cashier2Helper createHelper(@NonNull AppCompatActivity activity, FrameLayout layout, VipPay2View payView, @NonNull Uri uri) {
        // sceneType is read once from the first URI; later URL changes do not alter how this
        // helper decides the popup case.
        final String sceneType = uri != null ? uri.getQueryParameter("sceneType") : null;
        return new Cashier2Helper(activity) {
            // Starts at -1, which no orientation value takes, so the first update always runs.
            int lastOrientation = -1;

            @Override
            public void onOrientationUpdate(int newOrientation, boolean force) {
                // Runs only when the orientation changed or the caller forces it, so repeated
                // callbacks for the same orientation do not reload the page.
                if (lastOrientation != newOrientation || force) {
                    if (payView != null) {
                        int state = payView.getState();
                        CashierSession current = findSession(activity);
                        // Prefers the session's latest URL, so a URL passed to a later show() is
                        // the one loaded; falls back to the URI the helper was created with.
                        Uri loadUri = current != null && current.mUrl != null ? Uri.parse(current.mUrl) : uri;
                        // Without an explicit container the Activity's content frame is used.
                        FrameLayout layoutV = layout != null ? layout : (FrameLayout) activity.findViewById(android.R.id.content);
                        if (layoutV != null) {
                            // Both branches run the same state steps: state 1 (removed by
                            // handleOrientation) is re-attached, state 0 gets a full load, and a
                            // URL change reloads with layout skipped when state is not 0.
                            if (newOrientation != Configuration.ORIENTATION_PORTRAIT
                                    && !YoukuDeviceInfoClient.isSupportResponsiveLayout()
                                    && !containsKeyword(sceneType, "popup")) {
                                // On a URL change, a view removed earlier is put back first so the
                                // reload lands in an attached view; loadCashier's last argument is
                                // true unless state is 0, so a full layout happens only for a view
                                // never shown.
                                if (payView.isUrlChange()) {
                                    //如果之前是竖屏没有加，先需要加上去
                                    if (state == 1) {
                                        detachView(payView);
                                        layoutV.addView(payView);
                                    }
                                    loadCashier(layoutV, payView, loadUri, state != 0);
                                } else if (state == 0) {
                                    loadCashier(layoutV, payView, loadUri, false);
                                } else if (state == 1) {
                                    detachView(payView);
                                    layoutV.addView(payView);
                                }
                                // After any of these paths the view counts as shown, state 2.
                                payView.setState(2);
                            } else {
                                if (payView.isUrlChange()) {
                                    //如果之前是竖屏没有加，先需要加上去
                                    if (state == 1) {
                                        detachView(payView);
                                        layoutV.addView(payView);
                                    }
                                    loadCashier(layoutV, payView, loadUri, state != 0);
                                } else if (state == 0) {
                                    loadCashier(layoutV, payView, loadUri, false);
                                } else if (state == 1) {
                                    detachView(payView);
                                    layoutV.addView(payView);
                                }
                                payView.setState(2);
                            }

                        }
                        // Recorded even when no container was found, so the same orientation will
                        // not retry unless forced.
                        lastOrientation = newOrientation;
                    }
                }
            }

            @Override
            public void handleOrientation(int newOrientation) {
                //竖屏删掉
                if (lastOrientation != newOrientation) {
                    // Only a shown view (state 2) that still has a parent is removed; state 1 then
                    // tells onOrientationUpdate to re-attach it without reloading.
                    if (payView != null && payView.getState() == 2) {
                        if (payView.getParent() != null) {
                            if (!YoukuDeviceInfoClient.isSupportResponsiveLayout()
                                    && !containsKeyword(sceneType, "popup")) {
                                ((ViewGroup) payView.getParent()).removeView(payView);
                                // Responsive-layout devices and popup scenes keep the view
                                // attached across orientation changes.
                                payView.setState(1);
                            }
                        }
                    }
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            public void onDestroyView() {
                super.onDestroyView();
                // Clears the session's references before dropping the map entry, so nothing in
                // this class keeps the view or helper after destruction.
                CashierSession session = findSession(activity);
                if (session != null) {
                    session.view = null;
                    session.mUrl = null;
                    session.helper = null;
                }
                // With the entry gone, the next show() on this Activity creates a new view and
                // helper.
                sessions.remove(activity);
            }
        };
    }

    /**
     * 取消ViewParent与VipPay2View的依赖关系。
     *
     * @param payView 支付sdk
     */
    private void detachView(@NonNull VipPay2View payView) {
        // Needed before addView, since a view that already has a parent cannot be added to
        // another.
        if (payView.getParent() != null) {
            ((ViewGroup) payView.getParent()).removeView(payView);
        }
    }


    /**
     * 加载收银台
     *
     * @param layout      vippay的容器
     * @param payView     支付sdk
     * @param uri         收银台的url
     * @param isUrlChange uri是否变化
     */
    private void loadCashier(@NonNull final FrameLayout layout, @NonNull final VipPay2View payView, @NonNull Uri uri, boolean isUrlChange) {
        // Mutable map of the URI's query; resolveSceneType and fallbackToH5 write into it, and
        // buildUrl appends every entry to the final URL.
        final Map<String, String> params = parseQueryParams(uri);
        //收银台sceneType默认为fullScreen类型
        final String sceneType = resolveSceneType(layout.getContext(), params);
        int[] size = new int[]{0, 0};
        // On a URL change the view is already laid out, so key handling, background and layout are
        // skipped and size stays {0, 0}.
        if (!isUrlChange) {
            // Missing or non-numeric width/height fall back to the container's measured size.
            int width = parseInt(params.get("width"), layout.getMeasuredWidth());
            int height = parseInt(params.get("height"), layout.getMeasuredHeight());
            String bgTransparent = params.get("bgTransparent");
            // Clears any listener from an earlier load, so only "view" scenes handle the back key.
            payView.setOnKeyListener(null);
            if ("view".equalsIgnoreCase(sceneType)) {
                // 需要监听按键事件，返回时隐藏收银台，而不是关闭页面
                //设置Touch模式中能够获取焦点
                payView.setFocusableInTouchMode(true);
                //获得焦点
                payView.requestFocus();
                // Consumes back only on key-up and only while the view is still in this container;
                // it detaches the view and sets state 0, so the next orientation update does a
                // full load again.
                payView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if ("view".equalsIgnoreCase(sceneType) && keyCode == KeyEvent.KEYCODE_BACK
                                && event.getAction() == KeyEvent.ACTION_UP) {
                            // 这里加判断当前收银台所在的页面
                            if (payView != null && payView.getParent() == layout) {
                                detachView(payView);
                                payView.setState(0);
                                return true;
                            }
                        }
                        return false;
                    }
                });
            } else if (sceneType != null && sceneType.contains("popup")) {
                // Popup scenes, or any scene with bgTransparent=1, get a transparent background so
                // the page behind shows through.
                payView.setBackgroundColor(Color.TRANSPARENT);
            } else if (bgTransparent != null && bgTransparent.equals("1")) {
                payView.setBackgroundColor(Color.TRANSPARENT);
            }
            //根据sceneType布局
            size = layoutCashierView(layout, payView, sceneType, width, height);
            // Shown only after layoutCashierView has attached it with the computed layout params.
            payView.show();
        }
        // Built after resolveSceneType, so a defaulted sceneType and filled width/height are in
        // the URL.
        String url = buildUrl(params, sceneType);
        Map<String, Object> options = new HashMap<>();
        // The size actually laid out, or 0 for a URL-change reload; the page receives it through
        // these options.
        options.put("realWidth", size[0]);
        options.put("realHeight", size[1]);
        payView.loadUlr(url, options);
        AlarmHelper.alarm(
                "vip-pay-cashier-plato",
                "6106", "URL拼接完成，开始加载收银台：url = 【" + url + "]");
        // Replaced on every load, so only the listener for the latest URL reacts to a render
        // failure.
        payView.setVipPay2ViewRenderListener(new VipPay2View.VipPay2ViewRenderListener() {
            @Override
            public void onException(MUSInstance instance, String renderUrl) {
                if (YoukuInfoClient.getProfileLOG()) {
                    Log.d("Cashier2Manager", "VipPay2ViewRender onException: renderUrl = " + renderUrl);
                }
                AlarmHelper.alarm(
                        "vip-pay-cashier-plato",
                        "6060",
                        "页面加载错误：url = [" + url + "]");
                // Removed first so a second failure from the same render cannot navigate twice.
                payView.setVipPay2ViewRenderListener(null);
                // The Activity is taken from the failing instance's UI context; navigation and
                // finish both use it.
                Activity activity = TemplateLoader.getActivity(instance.getContext().getUIContext());
                // 弹窗类型的单独处理
                if (sceneType != null && !sceneType.contains("popup")) {
                    // Popup scenes and a null sceneType skip all navigation and only finish the
                    // Activity. A failure on the cashier URL itself goes to another page; a
                    // failure on any other URL opens that URL directly.
                    if (!TextUtils.isEmpty(renderUrl)) {
                        if (renderUrl.equals(url)) {
                            if (YoukuInfoClient.getProfileLOG()) {
                                Log.d("Cashier2Manager", "VipPay2ViewRender onException: cashier url");
                            }
                            try {
                                // Reuses the cashier URL's query under the original URI's scheme;
                                // a URL with no "?" makes index 1 throw, which drops to
                                // fallbackToH5.
                                String appendParam = url.split("\\?")[1];
                                String weexUrl = uri.getScheme() + "://vipcenter/payment?" + appendParam;
                                if (YoukuInfoClient.getProfileLOG()) {
                                    Log.d("Cashier2Manager", "VipPay2ViewRender onException: goto weex1 cashier url = " + weexUrl);
                                }
                                Nav.a(activity).aR(weexUrl);
                            } catch (Exception e) {
                                try {
                                    // If building the H5 URL also throws, the failing render URL
                                    // itself is opened as the last resort.
                                    fallbackToH5(activity);
                                } catch (Exception ee) {
                                    Nav.a(activity).aR(renderUrl);
                                }
                            }
                        } else {
                            if (YoukuInfoClient.getProfileLOG()) {
                                Log.d("Cashier2Manager", "VipPay2ViewRender onException: not cashier url = " + renderUrl);
                            }
                            Nav.a(activity).aR(renderUrl);
                        }
                    } else {
                        // With no render URL, the same cashier URL is reopened with its wh_weex
                        // flag switched from true to false.
                        String h5Url = url.replaceAll("wh_weex=true", "wh_weex=false");
                        Nav.a(activity).aR(h5Url);
                    }
                }
                // Runs after every branch, popup included, so a render failure always closes the
                // host Activity when one is found.
                if (activity != null) {
                    activity.finish();
                }
            }

            /**
             * 如果Weex加载不下来，则切换到H5实现收银台。
             */
            private void fallbackToH5(Activity activity) {
                // 改变原来的params
                if (params != null && (params.containsKey("params") || params.containsKey("h5params"))) {
                    // Takes "params", or "h5params" when "params" is empty, and rewrites the
                    // android markers to "h5@yk"; the result is always stored back under "params",
                    // even when it came from "h5params".
                    String param = params.get("params");
                    param = TextUtils.isEmpty(param) ? params.get("h5params") : param;
                    param = param.replaceAll("android@yk", "h5@yk");
                    param = param.replaceAll("android@littleyk", "h5@yk");
                    // This changes the same map loadCashier built, so any later use of params sees
                    // the rewritten value.
                    params.put("params", param);
                }
                // Rebuilt from the edited params, then the wh_weex flag is turned off in the final
                // string.
                String h5Url = buildUrl(params, sceneType).replaceAll("wh_weex=true", "wh_weex=false");
                if (YoukuInfoClient.getProfileLOG()) {
                    Log.d("Cashier2Manager", "VipPay2ViewRender onException: goto h5 cashier url = " + h5Url);
                }
                Nav.a(activity).aR(h5Url);
            }
        });
    }

    /**
     * 找到Activity
     *
     * @param context
     * @return
     */
    private Activity findActivity(Context context) {
        // The reflection lookup runs only when the context yields no Activity, so it can return a
        // different, unpaused Activity.
        Activity activity = TemplateLoader.getActivity(context);
        if (activity == null) {
            activity = findActivityFallback();
        }
        return activity;
    }


    /**
     * 按照收银台布局尺寸显示VipPay2View
     *
     * @param layout   vippay的容器
     * @param mContent 支付sdk
     * @param sceneType 场景
     * @param width
     * @param height
     * @return
     */
    private int[] layoutCashierView(FrameLayout layout, View mContent, String sceneType, int width, int height) {
        // Returned unchanged when the container or view is null or either size is not positive;
        // the view is then not attached here.
        int[] size = new int[]{width, height};
        if (layout != null) {
            if (mContent != null) {
                // A zero or negative width also guards the division below.
                if (width > 0 && height > 0) {
                    // Screen size from the device-info client, used to scale the page and to tell
                    // portrait from landscape.
                    int fixWidth = YoukuDeviceInfoClient.getResponsiveScreenWidth(layout.getContext());
                    int fixHeight = YoukuDeviceInfoClient.getResponsiveScreenHeight(layout.getContext());
                    FrameLayout.LayoutParams params;
                    // getParent都为空的话是第一次显示，添加到layout并设置layoutParams
                    if ("view".equalsIgnoreCase(sceneType) || sceneType.contains("simpleScreen")) {
                        //普通半屏
                        height = fixWidth * height / width;
                        // Height was scaled to screen width keeping the page's aspect ratio:
                        // screen width 1080 with width 750 and height 900 gives 1080*900/750 =
                        // 1296.
                        int measuredHeight = layout.getMeasuredHeight();
                        // On a responsive landscape screen the height becomes two thirds of screen
                        // height (1080/3*2 = 720); otherwise it is capped at the container's
                        // measured height when that is known.
                        if (YoukuDeviceInfoClient.isSupportResponsiveLayout() && fixWidth > fixHeight) {
                            height = fixHeight / 3 * 2;
                        } else if (measuredHeight > 0 && height > measuredHeight) {
                            height = measuredHeight;
                        }
                        params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
                        // Half-screen views fill the width and sit at the bottom; the reported
                        // size uses the container's width and the computed height.
                        size = new int[]{layout.getMeasuredWidth(), height};

                    } else {
                        // Both orientations give the same full-container params and size.
                        if (fixWidth < fixHeight) {
                            //全面屏竖屏
                            size = new int[]{layout.getMeasuredWidth(), layout.getMeasuredHeight()};
                            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                    , ViewGroup.LayoutParams.MATCH_PARENT);
                        } else {
                            // 其他情况全面屏赋值到layout空间中占满
                            size = new int[]{layout.getMeasuredWidth(), layout.getMeasuredHeight()};
                            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                    , ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                    }
                    // Re-parented even if already attached, so the new layout params and top
                    // position always apply.
                    if (mContent.getParent() != null) {
                        ((ViewGroup) mContent.getParent()).removeView(mContent);
                    }
                    // Added at the end of the child list, so it is drawn above the container's
                    // other children.
                    layout.addView(mContent, layout.getChildCount(), params);
                }
            }
        }
        return size;
    }

    /**
     * 从Uri获取参数
     *
     * @param uri
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private Map<String, String> parseQueryParams(Uri uri) {
        // An empty map, never null, is returned for a null URI or a URI without query.
        Map<String, String> map = new HashMap<>();
        if (uri != null) {
            Set<String> set = uri.getQueryParameterNames();
            if (set != null && set.size() > 0) {
                for (String key : set) {
                    // For a repeated key, getQueryParameter returns only the first value.
                    map.put(key, uri.getQueryParameter(key));
                }
            }
        }
        return map;
    }

    /**
     * 评估开发和线上最新的收银台路径
     *
     * @param params
     * @param sceneType
     * @return
     */
    private String buildUrl(Map<String, String> params, String sceneType) {
        // A sceneType containing "Test" with env type 1 or 2 and a callback parameter uses the
        // callback as the base URL; every other case uses the configured cashier URL.
        String url;
        if (sceneType != null
                && sceneType.contains("Test")
                && (AppInfoProvider2.getEnvType() == 2 || AppInfoProvider2.getEnvType() == 1)
                && params != null && params.get("callback") != null) {
            url = params.get("callback");
        } else {
            url = getCashierUrl(sceneType);
        }
        if (params != null) {
            // Every parameter is appended to the base URL's own query, so a key present in both
            // appears twice.
            Uri baseUri = Uri.parse(url);
            Uri.Builder builder = baseUri.buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            // The scene type is added only when the base URL has none; this checks the base URL,
            // not the parameters already appended.
            if (TextUtils.isEmpty(baseUri.getQueryParameter("sceneType"))) {
                builder.appendQueryParameter("sceneType", sceneType);
            }

            Uri uri = builder.build();
            // The "filterCaisherUrl" config, true when missing, chooses which navigator helper
            // turns the built URI into the final string.
            if (Boolean.parseBoolean(ConfigHelper.getInstance()
                    .getPayConfig("filterCaisherUrl", "true"))) {
                return VipPayNavigator.appendCashierParams(url, uri);
            } else {
                return VipPayNavigator.toCashierUrl(uri);
            }
        }
        return url;
    }

    /**
     * 确定收银台显示场景
     *
     * @param params
     * @return
     */
    private String resolveSceneType(Context context, @NonNull Map<String, String> params) {
        // Half-screen scenes need a size, and a missing scene type is decided from the height
        // parameter.
        String sceneType = params.get("sceneType");
        try {
            if (TextUtils.isEmpty(sceneType)) {
                // With no scene type, a positive height selects "simpleScreen" (height=600 does),
                // otherwise "fullScreen"; the choice is written back into params.
                int height = parseInt(params.get("height"), 0);
                if (height > 0) {
                    sceneType = "simpleScreen";
                } else {
                    sceneType = "fullScreen";
                }
                // Stored so buildUrl later appends the chosen scene type to the URL.
                params.put("sceneType", sceneType);
            } else if (sceneType.contains("simpleScreen") || "view".equalsIgnoreCase(sceneType)) {//半屏需要包含宽高信息
                if (!params.containsKey("height")) {
                    // Only filled when no height was given; an existing height is kept even
                    // without a width.
                    Point point = getContentSize(context);
                    params.put("width", String.valueOf(point.x));
                    params.put("height", String.valueOf(point.y));
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return sceneType;
    }

    /**
     * 获取Content的尺寸
     *
     * @return
     */
    @NonNull
    private Point getContentSize(Context context) {
        // 默认全屏webview
        Point point = new Point(750, 900);
        // Defaults to 750x900 when no Activity or content view is found, or when the content is
        // not taller than wide.
        Activity activity = TemplateLoader.getActivity(context);
        if (activity != null) {
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                int width = content.getMeasuredWidth();
                int height = content.getMeasuredHeight();
                if (height > width) {
                    point.x = width;
                    // Leaves room for a 16:9 area at the top, with integer division first: width
                    // 1080 and height 2340 give 1080/16 = 67, 67*9 = 603, so y = 1737.
                    point.y = height - (width / 16) * 9; // 按视频的位置定高度
                }
            }
        }
        return point;
    }

    private int parseInt(String value, int defaultValue) {
        try {
            // A null or non-numeric value returns the default, e.g. "abc" or a missing parameter.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 获取最新的收银台地址
     *
     * @param sceneType fullScreen 全屏
     *                  simpleScreen 半屏
     *                  view 子视图
     * @return
     */
    private String getCashierUrl(String sceneType) {
        // weex收银台地址
        String cashierWeexUrl;
        // The base URL is only the last default; config values under the scene's key take
        // priority.
        String baseUrl = getBaseUrl(sceneType);
        String caseKey = resolveUrlKey(sceneType);
        String cashierWeexUrlKey = caseKey + "Weex2";
        // The key with "Weex2" appended is tried first, e.g. "fullPaymentUrl" becomes
        // "fullPaymentUrlWeex2".
        cashierWeexUrl = ConfigHelper.getInstance().getPayConfig(cashierWeexUrlKey, "");
        //未配置weex2地址时取普通配置
        if (TextUtils.isEmpty(cashierWeexUrl)) {
            // When the "Weex2" entry is empty, the plain key is read with the built-in base URL as
            // its default.
            cashierWeexUrl = ConfigHelper.getInstance().getPayConfig(caseKey, baseUrl);
        }

        /**********************调试逻辑************************/
        if (AppInfoProvider2.getEnvType() == 2 || AppInfoProvider2.getEnvType() == 1) {
            // Only with env type 1 or 2 and the "key_payment_activity_test" flag set does a debug
            // map override the URL.
            Context context = AppContextProvider.getAppContext();
            if (context != null) {
                SharedPreferences payDialogSp = context.getSharedPreferences("pay_dialog", Context.MODE_PRIVATE);
                boolean isPopFull = payDialogSp.getBoolean("key_payment_activity_test", false);

                if (isPopFull) {
                    /*----调试页面----*/
                    String configKey = "weexNativeTest";
                    // The map's keys may list several scenes separated by '#': a key
                    // "fullScreen#view" matches sceneType "view" and supplies its value.
                    String json = ConfigHelper.getInstance().getPayCommonConfig(configKey, "");
                    try {
                        // The labelled break leaves both loops at the first match; keys are
                        // visited in HashMap order, which is not the insertion order.
                        HashMap<String, String> dialogConfigMap = JSON.parseObject(json, HashMap.class);
                        // 取第一个匹配场景的调试地址
                        search:
                        for (String key : dialogConfigMap.keySet()) {
                            String[] keyArr = key.split("#");
                            for (String scene : keyArr) {
                                if (scene.equals(sceneType)) {
                                    cashierWeexUrl = dialogConfigMap.get(key);
                                    break search;
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Parse or lookup failures are only printed, and the URL chosen from
                        // config is kept.
                        e.printStackTrace();
                    }
                }
            }
        }
        /*******************Weex收银台******************/
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("VipPay2View", caseKey + "===" + cashierWeexUrl);
        }

        // May be empty if config holds an empty value for the plain key; buildUrl then parses that
        // empty string.
        return cashierWeexUrl;
    }


    private String getBaseUrl(String sceneType) {
        String baseUrl;
        // Compared ignoring case; env type 1 or 2 picks the second URL of each pair, any other env
        // type the first.
        if ("fullScreenUnion".equalsIgnoreCase(sceneType) || "simpleScreenUnion".equalsIgnoreCase(sceneType)) {
            if (AppInfoProvider2.getEnvType() != 2 && AppInfoProvider2.getEnvType() != 1) {
                baseUrl = "https://activity.vipcashier.example/app/ykvip_rax/yk-vip-associatecashier/pages/index?wh_weex=true&hideNavigatorBar=true&showLoadingView=true";
            } else {
                baseUrl = "https://pre.t.vipcashier.example/app/ykvip_rax/yk-vip-associatecashier/pages/index?wh_weex=true&hideNavigatorBar=true&showLoadingView=true&evns=pre";
            }
        } else if (sceneType != null && sceneType.contains("popup")) {
            // Any scene type containing "popup", in any position, uses the popup page.
            if (AppInfoProvider2.getEnvType() != 2 && AppInfoProvider2.getEnvType() != 1) {
                baseUrl = "https://t.vipcashier.example/app/ykvip-weex-page/ykvip_popgeneralcashierdesk_rax_assets/pages/index?wh_weex=true&hideNavigatorBar=true";
            } else {
                baseUrl = "https://pre.t.vipcashier.example/app/ykvip-weex-page/ykvip_popgeneralcashierdesk_rax_assets/pages/index?wh_weex=true&hideNavigatorBar=true";
            }
        } else if ("simpleScreenChain".equalsIgnoreCase(sceneType)) {
            // The chain scene is matched ignoring case.
            if (AppInfoProvider2.getEnvType() != 2 && AppInfoProvider2.getEnvType() != 1) {
                baseUrl = "https://t.vipcashier.example/app/visp/chain_cashier/index?wh_weex=true&hideNavigatorBar=true";
            } else {
                baseUrl = "https://pre.t.vipcashier.example/app/visp/chain_cashier/index?wh_weex=true&hideNavigatorBar=true";
            }
        } else {
            // Every remaining scene, null included, gets the default cashier page.
            baseUrl = "https://activity.vipcashier.example/app/ykvip_rax/yk-vip-cashier-plato/pages/index?wh_weex=true&hideNavigatorBar=true";
            // 预发/测试环境
            if (AppInfoProvider2.getEnvType() == 2 || AppInfoProvider2.getEnvType() == 1) {
                baseUrl = "https://pre.t.vipcashier.example/app/ykvip_rax/yk-vip-cashier-plato/pages/index?wh_weex=true&hideNavigatorBar=true&evns=pre";
            }
        }

        return baseUrl;
    }


    /**
     * @param sceneType 收银台展示方式
     * @return
     */
    private String resolveUrlKey(String sceneType) {
        String key;
        if (!TextUtils.isEmpty(sceneType)) {
            // The switch is case-sensitive, unlike getBaseUrl, so "FullScreen" falls to the
            // default branch.
            switch (sceneType) {
                case "fullScreen":
                    key = "fullPaymentUrl";
                    break;
                case "simpleScreen":
                    key = "simplePaymentUrl";
                    break;
                case "view":
                    key = "viewPaymentUrl";
                    break;
                default:
                    // Any other scene type is used verbatim as the config key.
                    key = sceneType;
            }
        } else {
            // A null or empty scene type reads the full-screen key.
            key = "fullPaymentUrl";
        }
        return key;
    }


    /**
     * 检查字符串中是否包含另一个字符串
     *
     * @param text    原始字符串
     * @param keyword 要查找的关键词
     * @return 如果包含返回true，否则返回false
     */
    private boolean containsKeyword(String text, String keyword) {
        // Null or empty text or keyword returns false, so a null sceneType never counts as a
        // popup.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return false;
        }
        return text.contains(keyword);
    }


    private Activity findActivityFallback() {
        Activity activity = null;
        try {
            // Reads hidden framework fields through reflection; if any class or field is missing,
            // the exception is logged and null is returned.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            // Values are per-Activity records; the map's own order decides which unpaused record
            // is found first.
            Map<?, ?> activities = (Map<?, ?>) mActivitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                // 取第一个未暂停的Activity
                Class activityRecordClass = activityRecord.getClass();
                // Field lookups repeat for every record, since each record's class is read from
                // the record itself.
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // The first record whose paused flag is false supplies the Activity; if every
                // record is paused, null is returned.
                boolean paused = pausedField.getBoolean(activityRecord);
                if (!paused) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    activity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
        } catch (Exception e) {
            // Reflection failures are logged rather than thrown, so findActivity simply receives
            // null.
            Log.e("showCashierView", "getGlobleActivity: = " + e.getMessage());
        }
        return activity;
    }
}
