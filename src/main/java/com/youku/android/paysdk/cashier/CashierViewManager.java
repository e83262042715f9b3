/*
 * Shows a Weex-rendered VIP payment cashier view inside an activity and keeps one cashier per
 * activity. show finds the host activity, creates or reuses a CashierEntry holding a VipPayView,
 * an anonymous CashierHelper and the last URI string, then sets the requested orientation and
 * calls updateOrientation on the helper. The helper's orientation callbacks attach, detach or load
 * the view. loadCashier parses the URI query, fills in a scene type and size, lays the view out
 * and loads a page URL that buildUrl assembles from config defaults and the query parameters. The
 * cashierViews map and the view's integer state are shared between calls, and onDestroyView drops
 * the activity's entry.
 */
package com.youku.android.paysdk.cashier;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.taobao.weex.WXSDKInstance;
import com.youku.appalarm.AlarmHelper;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.InfoEnv;
import com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;
import com.youku.vip.lib.api.VipPayNavigator;
import com.youku.vip.lib.utils.ConfigHelper;
import com.youku.vip.lib.utils.TemplateLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CashierViewManager {

    /**
     * Created eagerly when the class loads. The private constructor leaves getInstance as the only
     * way in, so every caller shares the one cashierViews map.
     */
    private static CashierViewManager instance = new CashierViewManager();

    private CashierViewManager() {
    }

    public static CashierViewManager getInstance() {
        return instance;
    }

    /**
     * Holds one entry per host activity. Entries are added only in show and removed only in the
     * helper's onDestroyView, so an activity whose helper never reports destruction stays in the
     * map.
     */
    private Map<Activity, CashierEntry> cashierViews = new HashMap<>();

    /**
     * Per-activity bundle. view is reused across show calls, helper receives its close and
     * orientation events, and mUrl is the full string of the latest URI passed to show. show
     * compares mUrl to detect a new URL, and entryUri rereads it when the view reloads.
     */
    private class CashierEntry {
        VipPayView view;
        CashierHelper helper;
        String mUrl;
    }

    /**
     * Returns null when the activity has never been shown or its entry was removed in
     * onDestroyView.
     */
    private CashierEntry getEntry(Activity activity) {
        if (cashierViews.containsKey(activity)) {
            return cashierViews.get(activity);
        }
        return null;
    }

    /**
     * A null layoutContainer, or an activity that cannot be found, ends the call after the 6104
     * alarm. Any later exception is reported as alarm 6111 and swallowed, including a failed
     * AppCompatActivity cast for a plain Activity. On a repeat call for the same activity, only
     * the stored URL and the view's url-change flag change, so the existing helper and its
     * captured first URI stay in use.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void show(FrameLayout layoutContainer, Uri cashierUri) {

        String sceneType = null;
        String refer = null;
        if (cashierUri != null) {
            sceneType = cashierUri.getQueryParameter("sceneType");
            refer = cashierUri.toString();
        }
        // The alarm fires before any check, so it records every call, with uri = [ null ] for a
        // null URI.
        AlarmHelper.alarm("vip-pay-cashier-plato", "6104", "uri = [ " + refer + " ]");
        final Context context = layoutContainer == null ? null : layoutContainer.getContext();
        Activity activity = findActivity(context);
        if (activity == null) return;

        try {
            CashierEntry cashierEntry = getEntry(activity);

            // On the first show for this activity, the view and helper are built before the entry
            // is stored, so an exception while building the helper leaves no entry behind.
            if (cashierEntry == null) {
                cashierEntry = new CashierEntry();
                cashierEntry.mUrl = refer;
                cashierEntry.view = new VipPayView(activity);
                cashierEntry.helper = createHelper((AppCompatActivity) activity, layoutContainer, cashierEntry.view, cashierUri);
                cashierEntry.view.setCloseListener(cashierEntry.helper);
                cashierViews.put(activity, cashierEntry);
            } else {
                // The whole URI string is compared, so a change in any query parameter or in
                // parameter order counts as a new URL. TextUtils.equals also treats two nulls as
                // equal.
                if (!TextUtils.equals(cashierEntry.mUrl, refer)) {
                    cashierEntry.mUrl = refer;
                    cashierEntry.view.setUrlChange(true);
                }
            }

            // Without responsive layout and outside popup scenes, SDK level 26 gets -1 and other
            // levels get 1. Responsive devices and popup scenes get 3. For example, a popup scene
            // on a phone without responsive layout yields 3.
            int finalLastScene = ((!YoukuDeviceInfoClient.isSupportResponsiveLayout() && !sceneContains(sceneType, "popup")) ? ((Build.VERSION.SDK_INT == 26) ? -1 : 1) : 3);
            activity.setRequestedOrientation(finalLastScene);

            // show never loads the page itself. loadCashier is called only from the helper's
            // onOrientationReady.
            cashierEntry.helper.updateOrientation(true);
        } catch (Exception e) {
            AlarmHelper.alarm("vip-pay-cashier-plato", "6111", "error = [ " + e.getMessage() + " ]");
        }
    }

    /**
     * Any non-empty URL not beginning with https, such as an http or custom-scheme link, is
     * rebuilt into a cashier page URL. Its query parameters are kept and the base is chosen from
     * their sceneType. Null, empty and https URLs come back unchanged.
     */
    public String resolveSceneUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("https")) {
            Uri uri = Uri.parse(url);
            Map<String, String> queryParams = parseQuery(uri);
            url = buildUrl(queryParams, queryParams.get("sceneType"));
        }
        return url;
    }

    /**
     * The URI and its sceneType are captured here from the first show call, so later URL changes
     * reach the view only through entryUri. lastScene starts at -1, so the first
     * onOrientationReady with any other scene proceeds.
     */
    private CashierHelper createHelper(@NonNull final AppCompatActivity activity, final FrameLayout frame, final VipPayView vipView, @NonNull final Uri uri) {
        final String sceneType = uri != null ? uri.getQueryParameter("sceneType") : null;
        return new CashierHelper(activity) {
            int lastScene = -1;

            @Override
            public void onOrientationReady(int scene, boolean isHorizontal) {
                // Acts when the scene differs from the last one handled, and also on every
                // horizontal report even if the scene is unchanged.
                if (lastScene != scene || isHorizontal) {
                    if (null != vipView) {
                        // State 0 triggers a full loadCashier. State 1 is set when
                        // onDeviceOrientation detaches the view and only needs the view re-added.
                        // State 2 is set once the view has been handled here.
                        int state = vipView.getState();

                        // Falls back to the activity's content frame when show was given no
                        // container. If neither exists, nothing is attached, but lastScene is
                        // still updated below.
                        FrameLayout tmpFrame = frame;
                        if (null == tmpFrame) {
                            tmpFrame = (FrameLayout) activity.findViewById(android.R.id.content);
                        }
                        if (null != tmpFrame) {
                            // This branch covers the portrait scene, responsive devices and popup
                            // scenes. The else branch below runs the same steps for all other
                            // cases.
                            if (scene == 1 || YoukuDeviceInfoClient.isSupportResponsiveLayout() || sceneContains(sceneType, "popup")) {
                                // After a URL change, a detached view is re-added first. It is
                                // then reloaded with the entry's latest URL, passing true so
                                // loadCashier skips layout and only loads the new page.
                                if (vipView.isUrlChange()) {
                                    if (state == 1) {
                                        removeFromParent(vipView);
                                        tmpFrame.addView(vipView);
                                    }
                                    loadCashier(tmpFrame, vipView, entryUri(activity, uri), true);
                                } else {
                                    if (state == 0) {
                                        loadCashier(tmpFrame, vipView, uri, false);
                                    } else if (state == 1) {
                                        removeFromParent(vipView);
                                        tmpFrame.addView(vipView);
                                    }
                                }

                                vipView.setState(2);
                            } else {
                                if (vipView.isUrlChange()) {
                                    if (state == 1) {
                                        removeFromParent(vipView);
                                        tmpFrame.addView(vipView);
                                    }
                                    loadCashier(tmpFrame, vipView, entryUri(activity, uri), true);
                                } else {
                                    if (state == 0) {
                                        loadCashier(tmpFrame, vipView, uri, false);
                                    } else if (state == 1) {
                                        removeFromParent(vipView);
                                        tmpFrame.addView(vipView);
                                    }
                                }

                                vipView.setState(2);
                            }
                        }
                        lastScene = scene;
                    }
                }
            }

            // On a scene change, a loaded view (state 2) is detached and marked 1, so the next
            // onOrientationReady re-adds it. On responsive devices and in popup scenes it stays
            // attached.
            @Override
            public void onDeviceOrientation(int scene) {
                if (lastScene != scene) {
                    if (null != vipView) {
                        int state = vipView.getState();
                        if (state == 2) {
                            if (null != vipView.getParent()) {
                                if (!YoukuDeviceInfoClient.isSupportResponsiveLayout() && !sceneContains(sceneType, "popup")) {
                                    ((ViewGroup) vipView.getParent()).removeView(vipView);
                                    vipView.setState(1);
                                }
                            }
                        }
                    }
                }
            }

            // Clears the entry's fields before removing it from the map, so a later show for the
            // same activity builds a new view, helper and URL.
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onDestroyView() {
                super.onDestroyView();
                CashierEntry cashierEntry = getEntry(activity);
                if (cashierEntry != null) {
                    cashierEntry.view = null;
                    cashierEntry.mUrl = null;
                    cashierEntry.helper = null;
                }
                cashierViews.remove(activity);
            }
        };
    }

    /**
     * Prefers the URL last stored by show for this activity. The helper's captured URI is returned
     * only when no entry or stored URL exists, for example after onDestroyView.
     */
    private Uri entryUri(Activity activity, Uri fallback) {
        CashierEntry entry = getEntry(activity);
        return (entry != null && entry.mUrl != null) ? Uri.parse(entry.mUrl) : fallback;
    }

    /**
     * Detaches only when the view has a parent, so it can be called on a view that is not
     * attached.
     */
    private void removeFromParent(@NonNull VipPayView view) {
        if (null != view.getParent()) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * resolveSceneType may add sceneType, width and height to params, and buildUrl then copies all
     * params, additions included, into the page URL. With isUrlChange true, the layout, key
     * handling and show steps are skipped. realSize then stays {0, 0}, so the page gets zero
     * realWidth and realHeight.
     */
    private void loadCashier(@NonNull FrameLayout frame, @NonNull final VipPayView vipView, @NonNull Uri uri, boolean isUrlChange) {
        Map<String, String> params = parseQuery(uri);
        int measuredWidth = frame.getMeasuredWidth();
        int measuredHeight = frame.getMeasuredHeight();
        String sceneType = resolveSceneType(frame.getContext(), params);
        int[] realSize = new int[2];
        if (!isUrlChange) {
            // Query width and height take priority over the frame's measured size. A missing or
            // non-numeric value falls back to the measured one.
            int screenHeight = parseInt(params.get("height"), measuredHeight);
            int screenWidth = parseInt(params.get("width"), measuredWidth);
            realSize[0] = screenWidth;
            realSize[1] = screenHeight;
            String bgTransparent = params.get("bgTransparent");
            // Clears any back-key handler from an earlier load, so that only the view scene below
            // installs one.
            vipView.setOnKeyListener(null);

            if ("view".equalsIgnoreCase(sceneType)) {
                final String sp = sceneType;
                vipView.setFocusableInTouchMode(true);
                vipView.requestFocus();
                vipView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if ("view".equalsIgnoreCase(sp)) {
                            // Back on key release removes the view only while it is still a child
                            // of this frame. It then resets state to 0 so the next
                            // onOrientationReady reloads it. Otherwise the key is left to other
                            // handlers.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                if (vipView != null && vipView.getParent() == frame) {
                                    removeFromParent(vipView);
                                    vipView.setState(0);
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
            } else if (sceneType != null && sceneType.contains("popup")) {
                // Popup scenes, and other scenes with bgTransparent=1, get colour 0, which in ARGB
                // is fully transparent. A view scene is matched first and never reaches these
                // branches.
                vipView.setBackgroundColor(0);
            } else if (bgTransparent != null && bgTransparent.equals("1")) {
                vipView.setBackgroundColor(0);
            }
            // layoutView swaps the requested size for the size actually given to the view, and
            // that is what the page receives below.
            realSize = layoutView(frame, vipView, sceneType, screenWidth, screenHeight);

            vipView.show();
        }

        final String url = buildUrl(params, sceneType);
        Map<String, Object> para = new HashMap<>();
        para.put("realWidth", realSize[0]);
        para.put("realHeight", realSize[1]);
        vipView.loadUlr(url, para);
        AlarmHelper.alarm("vip-pay-cashier-plato", "6106", "URL拼接完成，开始加载收银台：url = 【" + url + "]");

        final String finalSceneType = sceneType;
        // On a render exception, the listener detaches itself. For non-popup scenes it passes the
        // same URL, with wh_weex=true switched to false, to Nav.a(activity).aR. The host activity,
        // when found, is then finished in every case.
        vipView.setRenderListener(new VipPayView.EmptyRenderListener() {

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                super.onException(instance, errCode, msg);
                AlarmHelper.alarm("vip-pay-cashier-plato", "6060", "页面加载错误：url = [" + url + "]");
                vipView.setRenderListener(null);

                Activity activity = TemplateLoader.getActivity(instance.getContext());
                if (null != finalSceneType && !finalSceneType.contains("popup")) {
                    String h5Url = url.replaceAll("wh_weex=true", "wh_weex=false");
                    Nav.a(activity).aR(h5Url);
                }
                if (null != activity) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Tries the context first and only scans the framework's activity records when that yields no
     * activity.
     */
    private Activity findActivity(Context context) {
        Activity activity = TemplateLoader.getActivity(context);
        if (null == activity) {
            activity = findResumedActivity();
        }
        return activity;
    }

    /**
     * Returns the requested size unchanged, adding nothing to parent, when either view is null or
     * either dimension is not positive. Otherwise it builds layout params from the scene and the
     * responsive screen size and moves payView above parent's other children. sceneType must be
     * non-null here; resolveSceneType supplies one for loadCashier.
     */
    private int[] layoutView(FrameLayout parent, VipPayView payView, String sceneType, int screenWidth, int screenHeight) {
        int[] realSize = {screenWidth, screenHeight};
        if (null != parent && null != payView) {
            int contentWidth = screenWidth;
            int contentHeight = screenHeight;
            if (contentWidth > 0 && contentHeight > 0) {
                FrameLayout.LayoutParams params;
                int availableWidth = YoukuDeviceInfoClient.getResponsiveScreenWidth(parent.getContext());
                int availableHeight = YoukuDeviceInfoClient.getResponsiveScreenHeight(parent.getContext());
                if ("view".equalsIgnoreCase(sceneType) || sceneType.contains("simpleScreen")) {
                    // Scales the height by the width ratio, multiplying first. A 750 by 900
                    // request on a 1080-wide screen gives 900 * 1080 / 750 = 1296.
                    contentHeight = contentHeight * availableWidth / contentWidth;
                    int parentHeight = parent.getMeasuredHeight();
                    // On a responsive device in landscape, the height is two thirds of the
                    // available height, dividing first: 1080 / 3 * 2 = 720. Otherwise it is capped
                    // at the parent's measured height when that is known.
                    if (YoukuDeviceInfoClient.isSupportResponsiveLayout() && availableWidth > availableHeight) {
                        contentHeight = availableHeight / 3 * 2;
                    } else if (parentHeight > 0 && contentHeight > parentHeight) {
                        contentHeight = parentHeight;
                    }
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight, Gravity.BOTTOM);
                    realSize[0] = parent.getMeasuredWidth();
                    realSize[1] = contentHeight;
                } else {
                    // Portrait screens fill the parent. Landscape screens get a full-height panel
                    // 0.6 times the parent height wide, pushed to the right edge by the left
                    // margin. A 2000 by 1000 parent gives width 600 and margin 1400.
                    if (availableWidth < availableHeight) {
                        realSize[0] = parent.getMeasuredWidth();
                        realSize[1] = parent.getMeasuredHeight();
                        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        int contentWidth2 = (int) (parent.getMeasuredHeight() * 0.6);
                        realSize[0] = contentWidth2;
                        realSize[1] = parent.getMeasuredHeight();
                        params = new FrameLayout.LayoutParams(contentWidth2, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.leftMargin = parent.getMeasuredWidth() - contentWidth2;
                    }
                }

                if (null != payView.getParent()) {
                    ((ViewGroup) payView.getParent()).removeView(payView);
                }
                // Adding at the current child count places the view above all existing children.
                parent.addView(payView, parent.getChildCount(), params);
            }
        }
        return realSize;
    }

    /**
     * Maps each query parameter name to its first value, so a repeated name keeps only its first
     * value. A null URI, or one without a query, gives an empty map that callers can still read
     * and fill.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private Map<String, String> parseQuery(Uri uri) {
        Map<String, String> params = new HashMap<>();
        if (null != uri) {
            Set<String> names = uri.getQueryParameterNames();
            if (null != names && names.size() > 0) {
                for (String key : names) {
                    params.put(key, uri.getQueryParameter(key));
                }
            }
        }
        return params;
    }

    /**
     * In environment types 1 and 2, a scene type containing Test with a callback parameter uses
     * that callback as the base; every other case takes resolveUrl. Every param is then appended.
     * appendQueryParameter adds rather than replaces, so a name already in the base is added again
     * beside it.
     */
    private String buildUrl(Map<String, String> params, String sceneType) {
        String url;
        if (sceneType != null && sceneType.contains("Test") && (params != null && params.get("callback") != null)
                && (InfoEnv.getEnvType() == 2 || InfoEnv.getEnvType() == 1)) {
            url = params.get("callback");
        } else {
            url = resolveUrl(sceneType);
        }

        if (null != params) {
            Uri oldUri = Uri.parse(url);
            Uri.Builder builder = oldUri.buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            // A base URL without its own sceneType gets the resolved scene type appended.
            if (TextUtils.isEmpty(oldUri.getQueryParameter("sceneType"))) {
                builder.appendQueryParameter("sceneType", sceneType);
            }
            Uri newUri = builder.build();
            // Boolean.parseBoolean is true only for true in any letter case. So any other config
            // value selects toCashierUrl on the new URI alone instead of appendCashierParams.
            if (Boolean.parseBoolean(ConfigHelper.getInstance().getPayConfig("filterCaisherUrl", "true"))) {
                return VipPayNavigator.appendCashierParams(url, newUri);
            } else {
                return VipPayNavigator.toCashierUrl(newUri);
            }
        }

        // Reached only when params is null, and the base URL is returned without query additions.
        return url;
    }

    /**
     * Fills gaps in params in place. With no sceneType, a positive height param means simpleScreen
     * and anything else means fullScreen, and the choice is written back. A simpleScreen or view
     * scene without height gets both width and height from getContentSize, overwriting any given
     * width. Exceptions are swallowed, and the scene type found so far is returned.
     */
    private String resolveSceneType(Context context, @NonNull Map<String, String> params) {
        String sceneType = params.get("sceneType");
        try {
            if (TextUtils.isEmpty(sceneType))
            {
                int screenHeight = parseInt(params.get("height"), 0);
                if (screenHeight > 0) {
                    sceneType = "simpleScreen";
                } else {
                    sceneType = "fullScreen";
                }
                params.put("sceneType", sceneType);
            } else if (sceneType.contains("simpleScreen") || "view".equalsIgnoreCase(sceneType)) {
                if (!params.containsKey("height")) {
                    Point size = getContentSize(context);
                    params.put("width", String.valueOf(size.x));
                    params.put("height", String.valueOf(size.y));
                }
            }
        } catch (Exception ignore) {
        }

        return sceneType;
    }

    /**
     * Starts from 750 by 900 and keeps it unless the activity's content view is taller than wide.
     * In that case the width is the content width, and the height leaves out a 16:9 band of that
     * width, using integer division. For example, 1080 by 2340 gives 1080 / 16 * 9 = 603, so the
     * height is 1737.
     */
    @NonNull
    private Point getContentSize(Context context) {
        Point point = new Point(750, 900);
        Activity activity = TemplateLoader.getActivity(context);
        if (null != activity) {
            View content = activity.findViewById(android.R.id.content);
            if (null != content) {
                int width = content.getMeasuredWidth();
                int height = content.getMeasuredHeight();
                if (height > width) {
                    point.x = width;
                    point.y = height - (width / 16 * 9);
                }
            }
        }
        return point;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both give defaultVal.
     */
    private int parseInt(String value, int defaultVal) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignore) {
        }

        return defaultVal;
    }

    //region url
    private String resolveUrl(String sceneType) {
        // The pay config under the scene's key overrides the built-in default, and
        // applyTestOverride may replace that in test environments. The key and URL are logged only
        // when profile logging is on.
        String defaultUrl = defaultUrl(sceneType);
        String key = paymentUrlKey(sceneType);
        String url = applyTestOverride(sceneType, ConfigHelper.getInstance().getPayConfig(key, defaultUrl));
        if (YoukuInfoClient.getProfileLOG()) {
            Log.d("VipPayView", key + "===" + url);
        }
        return url;
    }

    /**
     * Only environment types 1 and 2 with the pay_dialog preference key_payment_activity_test set
     * can change the URL. The weexNativeTest config is a JSON object whose keys join scene types
     * with #; the first key, in map iteration order, with an exact match supplies the URL, so
     * view#fullScreen matches both. A parse failure or no match returns url unchanged.
     */
    private String applyTestOverride(String sceneType, String url) {
        if (InfoEnv.getEnvType() == 2
                || InfoEnv.getEnvType() == 1) {
            Context context = AppInfoProvider2.getAppContext();
            if (null != context) {
                SharedPreferences sp = context.getSharedPreferences("pay_dialog", Context.MODE_PRIVATE);
                // 首先判断是否执行原生和weex切换
                boolean isNative = sp.getBoolean("key_payment_activity_test", false);
                if (isNative) {
                    String config = ConfigHelper.getInstance().getPayCommonConfig("weexNativeTest", "");
                    try {
                        HashMap<String, String> weexNativeMap = JSON.parseObject(config, HashMap.class);
                        for (String key : weexNativeMap.keySet()) {
                            String[] sceneGroup = key.split("#");
                            for (String scene : sceneGroup) {
                                if (scene.equals(sceneType)) {
                                    return weexNativeMap.get(key);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return url;
    }

    /**
     * Checks run in order: the two Union scenes by case-insensitive equality, then any scene
     * containing popup, then simpleScreenChain, and finally the general cashier page. Each case
     * has a separate address for environment types 1 and 2. A null scene type falls through to the
     * general page.
     */
    private String defaultUrl(String sceneType) {
        if ("fullScreenUnion".equalsIgnoreCase(sceneType) || "simpleScreenUnion".equalsIgnoreCase(sceneType)) {
            if (InfoEnv.getEnvType() == 2 || InfoEnv.getEnvType() == 1) {
                return "https://pre.t.vendor.example/app/ykvip_rax/yk-vip-associatecashier/pages/index?wh_weex=true&hideNavigatorBar=true&showLoadingView=true&evns=pre";
            }

            return "https://activity.vendor.example/app/ykvip_rax/yk-vip-associatecashier/pages/index?wh_weex=true&hideNavigatorBar=true&showLoadingView=true";
        }

        if (null != sceneType && sceneType.contains("popup")) {
            if (InfoEnv.getEnvType() == 2 || InfoEnv.getEnvType() == 1) {
                return "https://pre.t.vendor.example/app/ykvip-weex-page/ykvip_popgeneralcashierdesk_rax_assets/pages/index?wh_weex=true&hideNavigatorBar=true";
            }

            return "https://t.vendor.example/app/ykvip-weex-page/ykvip_popgeneralcashierdesk_rax_assets/pages/index?wh_weex=true&hideNavigatorBar=true";
        }

        if ("simpleScreenChain".equalsIgnoreCase(sceneType)) {
            if (InfoEnv.getEnvType() == 2 || InfoEnv.getEnvType() == 1) {
                return "https://pre.t.vendor.example/app/visp/chain_cashier/index?wh_weex=true&hideNavigatorBar=true";
            }

            return "https://t.vendor.example/app/visp/chain_cashier/index?wh_weex=true&hideNavigatorBar=true";
        }

        if (InfoEnv.getEnvType() == 2 || InfoEnv.getEnvType() == 1) {
            return "https://pre.t.vendor.example/app/ykvip_rax/yk-vip-cashier-plato/pages/index?wh_weex=true&hideNavigatorBar=true&evns=pre";
        }

        return "https://activity.vendor.example/app/ykvip_rax/yk-vip-cashier-plato/pages/index?wh_weex=true&hideNavigatorBar=true";
    }

    // Other non-empty scene types use the scene type itself as the config key.
    private String paymentUrlKey(String sceneType) {
        // A null or empty scene type uses fullPaymentUrl. The switch is case-sensitive, so View
        // falls to the default and becomes the key itself.
        String key = "fullPaymentUrl";
        if (!TextUtils.isEmpty(sceneType)) {
            switch (sceneType) {
                case "simpleScreen":
                    key = "simplePaymentUrl";
                    break;
                case "fullScreen":
                    key = "fullPaymentUrl";
                    break;
                case "view":
                    key = "viewPaymentUrl";
                    break;
                default:
                    key = sceneType;
                    break;
            }
        }

        return key;
    }
    //endregion

    private boolean sceneContains(String sceneType, String name) {
        // Either argument null or empty gives false instead of a contains call.
        return !TextUtils.isEmpty(sceneType) && !TextUtils.isEmpty(name) && sceneType.contains(name);
    }

    /**
     * Reads ActivityThread's private mActivities map by reflection. It returns the activity of the
     * first record, in the map's iteration order, whose paused field is false. A missing class,
     * method or field, or a null map, is caught and logged and gives null.
     */
    private Activity findResumedActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Field mActivityListField = activityThreadClass.getDeclaredField("mActivities");
            mActivityListField.setAccessible(true);
            Map activities = (Map) mActivityListField.get(currentActivityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            Log.e("showCashierView", "getGlobleActivity: = " + e.getMessage());
        }
        return null;
    }
}
