/*
 * Builds the clickable promotional label shown in the player and sends its clicks to a payment
 * cashier page. createVipView parses two JSON params (extra info and service data), picks the
 * label text and fills tracking args; when data is missing or parsing throws, it uses
 * createFallbackView instead. Both kinds of view log an exposure event (2201) when built, and on
 * click they call openCashier and log a click event (2101). openCashier builds a URI from a link
 * param, a link inside either JSON, or the default payment route, appends the remaining params
 * plus the static vid and showid, then either broadcasts a half-screen cashier intent or navigates
 * through Nav. The label text, its length limit and several switches come from the config center;
 * vid, showid, hasTrueViewAd and adTextLength are static and keep their values between calls.
 */
package com.youku.vip.lib.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTPageHitHelper;
import com.youku.analytics.AnalyticsTracker;
import com.youku.resource.widget.YkToast;
import com.youku.service.util.NetworkUtils;
import com.youku.vip.lib.utils.ConfigHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 会员导航
 */
public class VipPayNavigator {

    /**
     * Set lazily by getConfig on first use and then shared by every config read made there.
     */
    private static OrangeConfig configCenter;
    /**
     * Maximum label length accepted from service data. The static block replaces it from config
     * (default 8 there). createVipView may overwrite it when there is no true-view ad, and that
     * value then stays for later calls.
     */
    private static int adTextLength = 7;
    /**
     * Updated from HAS_TRUE_VIEW_AD in createVipView only when that field is "0" or "1"; any other
     * value keeps the setting left by the previous call.
     */
    private static boolean hasTrueViewAd = true;
    private static String adText;

    /**
     * Hold the last non-empty VID and SHOWID seen by createVipView. openCashier appends them as
     * en_vid and en_sid to each URL it builds on the network path, so a call whose data lacks
     * these fields reuses the earlier ones.
     */
    private static String vid = "";
    private static String showid = "";

    static {
        adText = "会员可关闭广告";

        vid = "";
        showid = "";

        // Config is read once, at class load. If the length value is not an integer, parseInt
        // throws; adTextLength then keeps 7 while adText keeps the configured text.
        try {
            adText = getConfig("yk_pay_sdk_common_config", "vipAdText", "会员可关闭广告");
            adTextLength =
                    Integer.parseInt(getConfig("yk_pay_sdk_common_config", "vipAdTextLength", "8"));

        } catch (Exception e) {
        }
    }

    /**
     * Used whenever service data is absent or unusable: a centered white 12sp label with the
     * configured default text, which opens the default cashier on click.
     */
    private static View createFallbackView(final Context context, final HashMap<String, String> args) {
        View view = null;
        try {
            view = new TextView(context);
            ((TextView) view).setText(adText);
            ((TextView) view).setTextSize(1, 12.0f);
            ((TextView) view).setTextColor(0xffffffff);
            ((TextView) view).setGravity(Gravity.CENTER);
        } catch (Exception e) {
            // If styling throws, a bare TextView with the same text is used so that a view can
            // still be returned.
            e.printStackTrace();
            view = new TextView(context);
            ((TextView) view).setText(adText);
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With null params, openCashier goes to the default payment route and appends only
                // en_vid and en_sid.
                VipPayNavigator.openCashier(context, null);
                trackEvent(2101, args, context);
            }
        });

        // Exposure is logged as soon as the view is built, before it is attached or shown.
        trackEvent(2201, args, context);
        return view;
    }

    /**
     * Sends a custom analytics event under the page name derived from the context's toString. In
     * this class, 2201 marks exposure and 2101 marks a click. Failures are only printed.
     */
    private static void trackEvent(int code, HashMap<String, String> args, Context context) {
        try {
            AnalyticsTracker.utCustomEvent(getContextSimpleName(context), code, "become_vip", "", "", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EXTR and VIP_SERVIC_DATA are read as JSON strings, while LINK is only passed through to
     * openCashier at click time. The label built from service data is returned only when no
     * exception occurs; otherwise the result comes from createFallbackView.
     */
    public static View createVipView(final Context context, final Map<VipParams, Object> params) {
        View view = null;
        final HashMap<String, String> args = new HashMap<>();
        try {
            // With a null context or an empty map nothing inside runs, and the null view later
            // sends control to createFallbackView.
            if (context != null && params != null && params.size() > 0) {

                boolean isAlipayNewCustom = false;
                String nextSpm = "";
                String scm = "";
                int mediaType = 0;

                if (params != null && params.size() > 0 && params.keySet() != null) {

                    // EXTR only feeds tracking and shared state: MEDIA_TYPE sets the spm and media
                    // type, VID and SHOWID update the static fields, and HAS_TRUE_VIEW_AD selects
                    // which label rule applies below.
                    if (params.containsKey(VipParams.EXTR) && params.get(VipParams.EXTR) != null && !TextUtils.isEmpty(params.get(VipParams.EXTR).toString())) {
                        JSONObject extrObj = JSON.parseObject(params.get(VipParams.EXTR).toString());
                        if (extrObj != null && extrObj.keySet() != null && extrObj.keySet().size() > 0) {
                            if (extrObj.containsKey("MEDIA_TYPE") && extrObj.get("MEDIA_TYPE") != null && !TextUtils.isEmpty(String.valueOf(extrObj.get("MEDIA_TYPE")))) {

                                // MEDIA_TYPE "1" gives mediaType 1; any other non-empty value
                                // gives mediaType 0. When MEDIA_TYPE is absent, nextSpm stays
                                // empty.
                                if ("1".equals(String.valueOf(extrObj.get("MEDIA_TYPE")))) {
                                    nextSpm = "a2h08.8165823.fullplayer.live_to_vip";
                                    mediaType = 1;
                                } else {
                                    nextSpm = "a2h08.8165823.fullplayer.become_vip";
                                    mediaType = 0;
                                }
                            }

                            if (extrObj.containsKey("VID") && extrObj.get("VID") != null && !TextUtils.isEmpty(extrObj.get("VID").toString())) {
                                vid = extrObj.get("VID").toString();
                            }
                            if (extrObj.containsKey("SHOWID") && extrObj.get("SHOWID") != null && !TextUtils.isEmpty(extrObj.get("SHOWID").toString())) {
                                showid = extrObj.get("SHOWID").toString();
                            }

                            // These args are filled only when EXTR parses to a non-empty object.
                            // The static vid and showid are included even if this call's EXTR
                            // lacked them.
                            args.put("object_type", "1");
                            args.put("vid", vid);
                            args.put("showid", showid);
                            args.put("spm", nextSpm);

                            if (extrObj.containsKey("HAS_TRUE_VIEW_AD")) {
                                String stringAd = extrObj.get("HAS_TRUE_VIEW_AD").toString();
                                if ("0".equals(stringAd)) {
                                    hasTrueViewAd = false;
                                } else if ("1".equals(stringAd)) {
                                    hasTrueViewAd = true;
                                }
                            }
                        }
                    }

                    JSONObject serviceObj;
                    // Without usable service data the method returns the fallback view, so the
                    // click handler below is installed only on the label built from service data.
                    if (params.containsKey(VipParams.VIP_SERVIC_DATA) && params.get(VipParams.VIP_SERVIC_DATA) != null && !TextUtils.isEmpty(params.get(VipParams.VIP_SERVIC_DATA).toString())) {
                        serviceObj = JSON.parseObject(params.get(VipParams.VIP_SERVIC_DATA).toString());

                        if (serviceObj != null && serviceObj.keySet() != null && serviceObj.keySet().size() > 0) {

                            if (serviceObj.containsKey("link") && serviceObj.get("link") != null && !TextUtils.isEmpty(serviceObj.get("link").toString())) {
                                args.put("link", serviceObj.get("link").toString());
                            }

                            if (serviceObj.containsKey("tag") && serviceObj.get("tag") != null && !TextUtils.isEmpty(serviceObj.get("tag").toString())) {
                                String tag = serviceObj.get("tag").toString();

                                // This tag replaces the spm both in the tracking args and in the
                                // en_spm later passed to the cashier. It also marks the click for
                                // the media-type spm rewrite below.
                                if (!TextUtils.isEmpty(tag) && tag.equals("alipay_adv_newcust")) {
                                    isAlipayNewCustom = true;
                                    nextSpm = "a2h08.8165823.fullplayer.alipay_newcast_su";

                                    args.put("spm", "a2h08.8165823.fullplayer.alipay_newcast_su");
                                    args.put("key", "alipay_adv_newcust");
                                }
                                //另一项埋点tab
                                args.put("tag", tag);
                            }

                            if (serviceObj.containsKey("scm") && serviceObj.get("scm") != null) {
                                scm = serviceObj.get("scm").toString();
                                if (!TextUtils.isEmpty(scm)) {
                                    args.put("scm", serviceObj.get("scm").toString());
                                }
                            }

                            // Text choice, with adTextLength 8: a 6-character label is shown,
                            // while a 10-character label falls back to adText.
                            view = new TextView(context);
                            if (hasTrueViewAd) {
                                if (serviceObj.containsKey("label") && serviceObj.get("label") != null && !TextUtils.isEmpty(serviceObj.get("label").toString()) && serviceObj.get("label").toString().length() <= adTextLength) {
                                    ((TextView) view).setText(serviceObj.get("label").toString());
                                } else {
                                    ((TextView) view).setText(adText);
                                }
                            } else {
                                // Without a true-view ad, the limit comes from a separate config
                                // key (default 12) and long_text is tried before label. A
                                // non-numeric config value throws, and the outer catch returns the
                                // fallback.
                                adTextLength = Integer.parseInt(getConfig("yk_pay_sdk_common_config", "vipAdHasTrueViewAdTextLength", "12"));

                                //优先取长广告
                                if (serviceObj.containsKey("long_text") && serviceObj.get("long_text") != null && !TextUtils.isEmpty(serviceObj.get("long_text").toString()) && serviceObj.get("long_text").toString().length() <= adTextLength) {
                                    ((TextView) view).setText(serviceObj.get("long_text").toString());
                                } else if (serviceObj.containsKey("label") && serviceObj.get("label") != null && !TextUtils.isEmpty(serviceObj.get("label").toString()) && serviceObj.get("label").toString().length() <= adTextLength) {
                                    //再取短广告
                                    ((TextView) view).setText(serviceObj.get("label").toString());
                                } else {
                                    ((TextView) view).setText(adText);
                                }
                            }

                            ((TextView) view).setTextSize(1, 12.0f);
                            ((TextView) view).setTextColor(0xffffffff);
                            ((TextView) view).setGravity(Gravity.CENTER);

                        } else {
                            // A service JSON that parses to null or has no keys is treated the
                            // same as missing data.
                            return createFallbackView(context, args);
                        }
                    } else {
                        return createFallbackView(context, args);
                    }

                    // The final copies are required because the anonymous listener captures them.
                    // args and params are captured by reference, so later changes to those maps
                    // are seen at click time.
                    final boolean finalIsAlipayNewCustom = isAlipayNewCustom;
                    final String finalNextSpm = nextSpm;
                    final String finalScm = scm;
                    final int finalMediaType = mediaType;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            try {
                                // A fresh map is built because openCashier removes the LINK,
                                // VIP_SERVIC_DATA or EXTR entry it consumes from the map it
                                // receives; this leaves the caller's params untouched across
                                // repeated clicks.
                                Map<VipParams, Object> map = new HashMap<>();
                                map.put(VipParams.SPM, finalNextSpm);
                                map.put(VipParams.SCM, finalScm);
                                map.put(VipParams.VIP_SERVIC_DATA, params.get(VipParams.VIP_SERVIC_DATA));
                                map.put(VipParams.EXTR, params.get(VipParams.EXTR));
                                map.put(VipParams.LINK, params.get(VipParams.LINK));
                                VipPayNavigator.openCashier(context, map);

                                // For the alipay tag only, the spm in args is rewritten by media
                                // type at click time. args is the same map used for exposure, so
                                // the edit persists for later clicks.
                                if (finalIsAlipayNewCustom) {
                                    if (finalMediaType == 1) {
                                        args.put("spm", "a2h08.8165823.fullplayer.live_to_vip");
                                    } else {
                                        args.put("spm", "a2h08.8165823.fullplayer.alipay_to_vip");
                                    }
                                }
                                trackEvent(2101, args, context);

                                // A second click event is logged under the current page name,
                                // independent of the args map.
                                AnalyticsTracker.utCustomEvent(UTPageHitHelper.getInstance().getCurrentPageName(), 19999, "clk_vip", "no_adv_vip", "", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The label is added after the args above are filled, so it appears in the
                    // exposure event and in click events.
                    if (serviceObj.get("label") != null) {
                        args.put("label", serviceObj.get("label").toString());
                    }
                    trackEvent(2201, args, context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            return createFallbackView(context, args);
        }

        // Reached when context is null or params is empty.
        if (view == null) {
            return createFallbackView(context, args);
        }

        return view;
    }

    /**
     * Takes the text between the last '.' and the first '@' of toString; for example,
     * "com.app.PlayerActivity@1a2b" gives "PlayerActivity". If the string has no '@', substring
     * throws and "" is returned.
     */
    private static String getContextSimpleName(Context context) {
        try {
            if (context != null && !TextUtils.isEmpty(context.toString())) {
                String string = context.toString();
                return context.toString().substring(
                        string.lastIndexOf(".") + 1, string.indexOf("@"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Navigation uses the application context. The URI source, in priority order, is the LINK
     * param, the link inside VIP_SERVIC_DATA, the link inside EXTR, and finally the default
     * payment route. Only the first of these three keys found is consumed and removed. Every other
     * non-empty entry is appended as a query parameter named after the enum constant, with SPM and
     * SCM renamed to en_spm and en_scm.
     */
    public static void openCashier(Context context, final Map<VipParams, Object> params) {
        try {
            Uri uri = null;
            context = context.getApplicationContext();
            // Without network, only a toast is shown and nothing is opened.
            if (NetworkUtils.hasInternet()) {
                if (params != null && params.size() > 0 && params.keySet() != null) {

                    if (params.containsKey(VipParams.LINK) && params.get(VipParams.LINK) != null && !TextUtils.isEmpty(params.get(VipParams.LINK).toString())) {
                        uri = Uri.parse(params.get(VipParams.LINK).toString());
                        // Removing the consumed entry stops the loop below from appending it
                        // again; this requires the caller's map to be mutable.
                        params.remove(VipParams.LINK);
                    } else if (params.containsKey(VipParams.VIP_SERVIC_DATA) && params.get(VipParams.VIP_SERVIC_DATA) != null && !TextUtils.isEmpty(params.get(VipParams.VIP_SERVIC_DATA).toString())) {
                        JSONObject jsonObject = JSON.parseObject(params.get(VipParams.VIP_SERVIC_DATA).toString());
                        if (jsonObject != null && jsonObject.keySet() != null && jsonObject.keySet().size() > 0) {
                            if (jsonObject.containsKey("link")) {
                                uri = Uri.parse(jsonObject.get("link").toString());
                                // link is removed so that it is not appended as its own query
                                // parameter when the switch below is on.
                                jsonObject.remove("link");
                            }

                            // When the switch is on and a non-web link was found, each remaining
                            // non-empty field of the JSON is appended as a query parameter.
                            if ("true".equals(OrangeConfig.getInstance().getConfig("yk_pay_sdk_common_config", "closeSplitJointOtherParamsSwitch1", "false")) && uri != null && uri.toString() != null && (!uri.toString().startsWith("http") && !uri.toString().startsWith("https"))) {
                                for (String key : jsonObject.keySet()) {
                                    {
                                        if (jsonObject.getString(key) != null && !TextUtils.isEmpty(jsonObject.getString(key))) {
                                            uri = uri.buildUpon().appendQueryParameter(key, jsonObject.getString(key)).build();
                                        }
                                    }
                                }
                            }
                        }
                        // The JSON entry is removed whether or not it held a link, so its raw text
                        // is never added as a query parameter.
                        params.remove(VipParams.VIP_SERVIC_DATA);
                    } else if (params.containsKey(VipParams.EXTR) && params.get(VipParams.EXTR) != null && !TextUtils.isEmpty(params.get(VipParams.EXTR).toString())) {
                        JSONObject jsonObject = JSON.parseObject(params.get(VipParams.EXTR).toString());
                        if (jsonObject != null && jsonObject.keySet() != null && jsonObject.keySet().size() > 0) {
                            if (jsonObject.containsKey("link")) {
                                uri = Uri.parse(jsonObject.get("link").toString());
                                jsonObject.remove("link");
                            }

                            if ("true".equals(OrangeConfig.getInstance().getConfig("yk_pay_sdk_common_config", "closeSplitJointOtherParamsSwitch2", "false")) && uri != null && uri.toString() != null && (!uri.toString().startsWith("http") && !uri.toString().startsWith("https"))) {
                                for (String key : jsonObject.keySet()) {
                                    {
                                        if (jsonObject.getString(key) != null && !TextUtils.isEmpty(jsonObject.getString(key))) {
                                            uri = uri.buildUpon().appendQueryParameter(key, jsonObject.getString(key)).build();
                                        }
                                    }
                                }
                            }
                        }
                        params.remove(VipParams.EXTR);
                    } else {
                        uri = Uri.parse("youku://vipcenter/payment");
                    }

                    // Covers a JSON object that had no link key.
                    if (uri == null) {
                        uri = Uri.parse("youku://vipcenter/payment");
                    }

                    // For example, with SPM "a.b" and an empty SCM, the URI gains en_spm=a.b and
                    // the empty SCM is skipped.
                    for (VipParams pp : params.keySet()) {
                        if (params.get(pp) != null && !TextUtils.isEmpty(params.get(pp).toString())) {
                            if (VipParams.SPM.name().toString().equals(pp.name().toString())) {
                                uri = uri.buildUpon().appendQueryParameter("en_spm", params.get(pp).toString()).build();
                            } else if (VipParams.SCM.name().toString().equals(pp.name().toString())) {
                                uri = uri.buildUpon().appendQueryParameter("en_scm", params.get(pp).toString()).build();
                            } else {
                                uri = uri.buildUpon().appendQueryParameter(pp.name(), params.get(pp).toString()).build();
                            }
                        }
                    }
                } else {
                    uri = Uri.parse("youku://vipcenter/payment");
                }

                //加上vid，showid
                Uri.Builder uriBulder = uri.buildUpon();
                // Appended on every network path, even when empty, using the static values last
                // set by createVipView.
                uriBulder.appendQueryParameter("en_vid", vid).appendQueryParameter("en_sid", showid);
                Uri finalBulder = uriBulder.build();

                // Half-screen conversion is on unless the config switch is set to something other
                // than "true"; its default is "true".
                if ("true".equals(OrangeConfig.getInstance().getConfig("yk_pay_sdk_common_config", "mianguangHalfscreenToNativeSwitch", "true"))) {
                    //半屏收银台url转换成原生html收银台url
                    if (finalBulder != null) {
                        // Half-screen links are rewritten to the payment route with
                        // sceneType=simpleScreen. With filterCaisherUrl on (default true), only
                        // the whitelisted keys from getCashierParams are copied onto the fixed
                        // route. Otherwise the authority and path are replaced, and toCashierUrl
                        // keeps the whitelisted keys.
                        if (finalBulder.toString().startsWith("youku://payment/halfscreen")) {
                            if (Boolean.parseBoolean(ConfigHelper.getInstance().getPayConfig("filterCaisherUrl", "true"))) {
                                finalBulder = Uri.parse(appendCashierParams("youku://vipcenter/payment", finalBulder.buildUpon().appendQueryParameter("sceneType", "simpleScreen").build()));
                            } else {
                                finalBulder = Uri.parse(toCashierUrl(finalBulder.buildUpon().authority("vipcenter").path("payment").appendQueryParameter("sceneType", "simpleScreen").build()));
                            }
                        }

                        String replaceUrl = finalBulder.toString();
                        // contains matches prefixes, so isSceneType is also true for
                        // sceneType=simpleScreenNew and sceneType=simpleScreenPlayer.
                        boolean isSceneType = replaceUrl.contains("sceneType=simpleScreen");
                        boolean isSceneType2 = replaceUrl.contains("sceneType=isNewPaySDK_HS");

                        if (replaceUrl.startsWith("youku://vipcenter/payment") && (isSceneType || isSceneType2)) {
                            if (isSceneType && !replaceUrl.contains("sceneType=simpleScreenNew") && !replaceUrl.contains(
                                    "sceneType=simpleScreenPlayer")) {
                                // Every sceneType value becomes isNewPaySDK_HS; the
                                // simpleScreenNew and simpleScreenPlayer variants are excluded by
                                // the check above.
                                replaceUrl = replaceParam(replaceUrl, "sceneType", "isNewPaySDK_HS");
                            }
                        }

                        // Cashier URLs with either scene type are not navigated here. They are
                        // sent as the replaceUrl extra of a broadcast. The flags computed before
                        // the rename decide this, so a renamed URL still qualifies.
                        if ((replaceUrl.startsWith("youku://vipcenter/payment") && (isSceneType || isSceneType2))) {
                            Intent intent = new Intent("com.youku.action.VIPPAY_VOD_DIALOG_GO_CASHIER");
                            intent.putExtra("replaceUrl", replaceUrl);
                            context.sendBroadcast(intent);
                        } else {
                            Nav.from(context).toUri(finalBulder.toString().trim());
                        }
                    }
                } else {
                    Nav.from(context).toUri(finalBulder.toString().trim());
                }
            } else {
                try {
                    new YkToast().configure(context, "当前无网络连接", 1).show();
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            // Any exception while building the URI or navigating falls back to opening the default
            // payment route.
            e.printStackTrace();

            try {
                Nav.from(context).toUri("youku://vipcenter/payment");
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Rewrites every oldKey=value pair as oldKey=newKey, so the third argument acts as the new
     * value. For example, ("a?sceneType=x&b=1", "sceneType", "y") gives "a?sceneType=y&b=1". A
     * null or empty uri or key returns uri unchanged.
     */
    private static String replaceParam(String uri, String oldKey, String newKey) {
        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(oldKey)) {
            Pattern pattern = Pattern.compile("(" + oldKey + "=[^&]*)");
            Matcher matcher = pattern.matcher(uri);
            return matcher.replaceAll(oldKey + "=" + newKey);

        }
        return uri;
    }

    /**
     * Returns defaultVal when the config center returns null or empty, or throws, so callers get a
     * non-empty value whenever defaultVal is non-empty.
     */
    private static String getConfig(String fileName, String key, String defaultVal) {
        try {
            if (configCenter == null) {
                configCenter = OrangeConfig.getInstance();
            }
            String res = configCenter.getConfig(fileName, key, defaultVal);
            if (!TextUtils.isEmpty(res)) {
                return res;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    public static String appendCashierParams(String url, Uri oldUri) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder newUrlBuilder = new StringBuilder(url);
            if (oldUri != null) {
                List<String> supportParams = getCashierParams();
                for (String key : supportParams) {
                    appendQueryParam(newUrlBuilder, key, urlEncode(oldUri.getQueryParameter(key)));
                }
            }

            return newUrlBuilder.toString();
        }
        return url;
    }

    @NonNull
    public static List<String> getCashierParams() {
        // Comma-separated keys from config come first, then the fixed list. A key may appear
        // twice, but appendQueryParam skips a key=value pair already present, so the output does
        // not repeat it.
        List<String> supportParams = new ArrayList<String>();
        try {
            String supportCashierParams = ConfigHelper.getInstance().getPayCommonConfig("supportCashierParams", "");
            if (!TextUtils.isEmpty(supportCashierParams))
                Collections.addAll(supportParams, supportCashierParams.split(","));
        } catch (Exception e) {
        }
        supportParams.add("wh_weex");
        supportParams.add("hideNavigatorBar");
        supportParams.add("sceneType");
        supportParams.add("params");
        supportParams.add("h5params");
        supportParams.add("pageKey");
        supportParams.add("pagekey");
        supportParams.add("en_spm");
        supportParams.add("en_scm");
        supportParams.add("actv_spm");
        supportParams.add("actv_scm");
        supportParams.add("en_id");
        supportParams.add("from");
        supportParams.add("en_sid");
        supportParams.add("en_vid");
        supportParams.add("en_component_id");
        supportParams.add("refer");
        supportParams.add("en_info");
        supportParams.add("extendParams");
        supportParams.add("tabStyle");
        return supportParams;
    }

    /**
     * Uses URLEncoder form encoding, so spaces become '+'. Null or empty values are returned
     * unchanged.
     */
    private static String urlEncode(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Appends key=value with '?' or '&' as needed; a builder that already ends in '?' gets no '&'.
     * Nothing is added when the exact key=value text already appears anywhere in the builder.
     */
    private static void appendQueryParam(StringBuilder urlBuilder, String key, String value) {
        if (urlBuilder != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (!value.equals("undefined") && !value.equals("null")) {
                if (urlBuilder.indexOf(key + "=" + value) < 0) {
                    if (urlBuilder.indexOf("?") >= 0) {
                        if ("?".equals(urlBuilder.substring(urlBuilder.length() - 1, urlBuilder.length()))) {
                            urlBuilder.append(key);
                            urlBuilder.append("=");
                            urlBuilder.append(value);
                        } else {
                            urlBuilder.append("&");
                            urlBuilder.append(key);
                            urlBuilder.append("=");
                            urlBuilder.append(value);
                        }
                    } else {
                        urlBuilder.append("?");
                        urlBuilder.append(key);
                        urlBuilder.append("=");
                        urlBuilder.append(value);
                    }
                }
            }
        }
    }

    /**
     * Keeps the text before the first '?' and re-appends only the whitelisted query params, in
     * whitelist order; any other param is dropped. Returns null for a null uri.
     */
    public static String toCashierUrl(Uri uri) {
        if (uri != null) {
            //以问号为分隔符，截取主链接部分
            String[] urlArray = uri.toString().split("\\?");
            StringBuilder newUrlBuilder = new StringBuilder(urlArray[0]);
            List<String> supportParams = getCashierParams();
            for (String key : supportParams) {
                appendQueryParam(newUrlBuilder, key, urlEncode(uri.getQueryParameter(key)));
            }
            return newUrlBuilder.toString();
        }
        return null;
    }
}
