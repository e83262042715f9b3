/*
 * Builds the player's startup configuration and supplies device, error and page-mode helpers to
 * the player. createPlayerConfig decides the UPS type, first from the remote "minset_config" value
 * and then from a locally stored override. It then fills a PlayerConfig with a user agent from
 * getUserAgent, a version from getVersionName and a token callback from createTokenCallable. The
 * UPS override and the device orientation are cached in static fields on first use, and upsType
 * keeps its value between calls. The page-mode checks all derive from getPageModeName or from the
 * PlayVideoInfo "playMode" string, and each method can be replaced by the $ipChange dispatch.
 */
package com.youku.player2.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.draralor.utils.UIUtils2;
import com.taobao.application.common.AppMonitorProxy;
import com.youku.core.context.AppContext;
import com.youku.detail.constant.PageMode;
import com.youku.kubus.Event;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.middlewareservice.provider.youku.mode.LargeFontModeProviderProxy;
import com.youku.onepage.service.detail.playmode.PlayModeServiceProvider;
import com.youku.oneplayer.PlayerContext;
import com.youku.phone.deviceinfo.NetworkInfoProvider;
import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.phone.keycenter.AppKeys;
import com.youku.player.p2p.P2pManager;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.startup.ConfigInitializer;
import com.youku.playerservice.IPlayerProxy;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.util.concurrent.Callable;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;
import com.youku.usercenter.passport.api.Passport;
import com.youku.vip.info.VipUserService;
import com.youku.vo.LanguageOption;

public class PlayerUtils3 {
    private static transient IpChange $ipChange;
    private static boolean unusedFlagOne;
    private static boolean unusedFlagTwo;
    private static double cachedScale;

    /**
     * Value of "ups_check" in the "networkDialog" preferences, read once per process. Later
     * changes to that preference are not seen until the class is reloaded.
     */
    private static String upsCheckValue;
    private static boolean upsCheckInitialized;
    /**
     * Starts at 3 and is only ever set to 2 or 3. Because it is static, a call that neither the
     * remote config nor the override changes returns the value left by the previous call.
     */
    private static int upsType = 3;

    /**
     * Resolves upsType in two steps, with the local override winning. For example, a remote
     * "upstype" of "1" gives 3, but a stored "ups_http" then forces it to 2. A failed remote fetch
     * keeps the prior value.
     */
    public static PlayerConfig createPlayerConfig(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32164")) {
            return (PlayerConfig) ipChange.ipc$dispatch("32164", new Object[]{context});
        }

        // The config fetcher is initialized with this context before ConfigFetcher.getInstance()
        // is queried below.
        ConfigInitializer.initConfigFetcher(context);
        try {
            String upsTypeStr = ConfigFetcher.getInstance().getConfig("minset_config",
                "upstype", "1");
            // Only "1" and "2" are recognized; any other remote value leaves upsType unchanged.
            if ("1".equals(upsTypeStr)) {
                upsType = 3;
            } else if ("2".equals(upsTypeStr)) {
                upsType = 2;
            }
        } catch (Exception e) {
            // keep the current ups type
        }

        // The flag makes the preference read happen once, even when the stored value is the empty
        // string.
        if (!upsCheckInitialized) {
            upsCheckValue = getStringPref(context, "networkDialog", "ups_check");
            upsCheckInitialized = true;
        }

        // These two checks run after the remote value, so the stored "ups_check" value always
        // takes precedence over it.
        if ("ups_http".equals(upsCheckValue)) {
            upsType = 2;
        }
        if ("ups_mtop".equals(upsCheckValue)) {
            upsType = 3;
        }

        return new PlayerConfig()
            .setClientId(10001)
            .setPid(AppKeys.getWirelessPid())
            .setAppVersion(getVersionName(context))
            .setUserAgent(getUserAgent(context))
            .setUpsType(upsType)
            .setMacAddress(NetworkInfoProvider.getMacAddress(context))
            .setOsVersion(Build.VERSION.RELEASE)
            .setTokenCallable(createTokenCallable(context));
    }

    /**
     * Joins a pad or phone prefix (chosen by isPad), the app version name, the literal Android,
     * the OS release and the device model, each followed by a semicolon except the model. A null
     * version name appears as the text "null".
     */
    public static String getUserAgent(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32179")) {
            return (String) ipChange.ipc$dispatch("32179", new Object[]{context});
        }
        return (isPad(context) ? "Youku HD;" : "Youku;")
            + getVersionName(context) + ";"
            + "Android;"
            + Build.VERSION.RELEASE + ";"
            + Build.MODEL;
    }

    /**
     * Returns null, after printing the stack trace, if the package manager cannot find this
     * package.
     */
    public static String getVersionName(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32181")) {
            return (String) ipChange.ipc$dispatch("32181", new Object[]{context});
        }
        PackageManager pm = context.getPackageManager();
        String versionName = null;
        try {
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private static boolean isMiPad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32187")) {
            return ((Boolean) ipChange.ipc$dispatch("32187", new Object[0])).booleanValue();
        }
        String model = Build.MODEL;
        return !TextUtils.isEmpty(model) && model.contains("MI PAD");
    }

    /**
     * Counts a device as a pad when its natural orientation is landscape or its model name
     * contains "MI PAD". A null context is never a pad.
     */
    private static boolean isPad(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32191")) {
            return ((Boolean) ipChange.ipc$dispatch("32191", new Object[]{context})).booleanValue();
        }
        boolean pad = false;
        if (context != null && (2 == getDeviceOrientation(context) || isMiPad())) {
            pad = true;
        }
        return pad;
    }

    /**
     * Zero means not yet computed. After the first call it holds 2 (landscape, matching
     * Configuration.ORIENTATION_LANDSCAPE) or 1 (portrait) and is never recomputed.
     */
    private static int DEFAULT_ORIENTATION;

    private static int getDeviceOrientation(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32165")) {
            return ((Integer) ipChange.ipc$dispatch("32165", new Object[]{context})).intValue();
        }
        if (DEFAULT_ORIENTATION == 0) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            Configuration config = context.getResources().getConfiguration();
            int rotation = windowManager.getDefaultDisplay().getRotation();
            // The natural orientation is landscape when an unrotated screen (rotation 0 or 180)
            // reports landscape, or when a screen rotated by 90 or 270 reports portrait. Every
            // other combination is treated as portrait.
            if ((rotation == 0 || rotation == 2) && config.orientation == 2) {
                DEFAULT_ORIENTATION = 2;
            } else {
                if ((rotation == 1 || rotation == 3) && config.orientation == 1) {
                    DEFAULT_ORIENTATION = 2;
                } else {
                    DEFAULT_ORIENTATION = 1;
                }
            }
        }

        return DEFAULT_ORIENTATION;
    }

    /**
     * Returns a callback that the player queries by key for account, VIP, free-flow and PCDN
     * values. Each call reads the current state instead of a value captured when the callback was
     * created.
     */
    public static Callable<String> createTokenCallable(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32180")) {
            return (Callable<String>) ipChange.ipc$dispatch("32180", new Object[]{context});
        }

        return new Callable<String>() {
            private static transient IpChange $ipChange;

            public String resolveValue(String type) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32161")) {
                    return (String) ipChange.ipc$dispatch("32161", new Object[]{this, type});
                }

                switch (type) {
                    case "yktk":
                        return Passport.getYktk();
                    case "stoken":
                        return Passport.getSToken();
                    case "cookie":
                        return PlayerUtil.getCookie();
                    case "userId":
                        return ServiceLocator.getService(IYoukuDataSource.class).getUserId();
                    // "0" means not VIP, "1" a regular VIP, and "2" a VIP that VipUserService also
                    // reports as light VIP.
                    case "isVip":
                        String result = "1";
                        if (VipUserService.getInstance().isVip()) {
                            if (VipUserService.getInstance().isLightVip()) {
                                result = "2";
                            }
                        } else {
                            result = "0";
                        }
                        return result;
                    case "isLogin":
                        return (Passport.isLogin()) ? "1" : "0";
                    case "isFreeFlow":
                        boolean isFreeFlow = FreeFlowApi.getFreeFlowResult("onDemand").isFreeFlow();
                        return isFreeFlow ? "1" : "0";
                    case "freeFlowType":
                        return PlayerUtil.getFreeFlowCarrierCode();
                    case "pcdnVersion":
                        String pcdnVersion = P2pManager.getInstance().getPcdnVersion("vod");
                        return pcdnVersion;
                }

                // Any key not handled by the switch yields null.
                return null;
            }

            @Override
            public String call(String key) {
                return resolveValue(key);
            }
        };
    }

    /**
     * Casts the context's player to IPlayerProxy. Any Exception, including a failed cast or a null
     * context, is logged and turned into a null result.
     */
    public static YoukuVideoInfo getYoukuVideoInfo2(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32182")) {
            return (YoukuVideoInfo) ipChange.ipc$dispatch("32182", new Object[]{playerContext});
        }
        YoukuVideoInfo youkuVideoInfo = null;
        try {
            youkuVideoInfo = ((IPlayerProxy) playerContext.getPlayer()).getYoukuVideoInfo();
        } catch (Exception e) {
            Log.e("PlayerUtils", "getYoukuVideoinfo error " + e);
        }
        return youkuVideoInfo;
    }

    /**
     * Prefers the code that mapErrorCode derives from errorInfo and falls back to defaultCode only
     * when that mapping gives null.
     */
    public static String mapErrorCodeOrDefault(String defaultCode, PlayErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32168")) {
            return (String) ipChange.ipc$dispatch("32168", new Object[]{defaultCode, errorInfo});
        }

        LogUtils2.d("PlayerUtils", "getErrorCode code=" + (defaultCode != null ? defaultCode : ""));
        String code = mapErrorCode(errorInfo);
        if (code != null) {
            return code;
        }
        return defaultCode;
    }

    /**
     * Listed codes such as 1010 or 30000 give null, as do zero and negative codes. Codes from
     * 40000 to 49999 are returned unchanged, for example 40001 gives "40001". Every other positive
     * code is offset by 20000, so 1004 gives "21004".
     */
    public static String mapErrorCode(PlayErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32167")) {
            return (String) ipChange.ipc$dispatch("32167", new Object[]{errorInfo});
        }

        if (errorInfo == null) {
            return null;
        }
        int errorCode = errorInfo.getErrorCode();
        LogUtils2.d("PlayerUtils", "getError code=" + errorCode);
        if (errorCode == 1010 || errorCode == 2004 || errorCode == 1002 || errorCode == 1006
            || errorCode == 1007 || errorCode == 1009 || errorCode == 1111 || errorCode == 3001
            || errorCode == 1023 || errorCode == 30000) {
            // these codes are not mapped
        } else if (errorCode >= 40000 && errorCode < 50000) {
            return String.valueOf(errorCode);
        } else if (errorCode > 0) {
            return String.valueOf(errorCode + 20000);
        }
        return null;
    }

    /**
     * A null context, or a key absent from the file, gives the empty string. On Gingerbread or
     * later the file is opened with MODE_MULTI_PROCESS, otherwise with MODE_PRIVATE.
     */
    public static String getStringPref(Context context, String prefName, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32173")) {
            return (String) ipChange.ipc$dispatch("32173", new Object[]{context, prefName, key});
        }

        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(prefName, (UIUtils2.isGingerbreadOrLater()) ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE)
            .getString(key, "");
    }

    /**
     * Gives the shorter side of the display in pixels, independent of orientation; a 1080x2340
     * screen gives 1080.
     */
    public static int getMinScreenSize(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32178")) {
            return ((Integer) ipChange.ipc$dispatch("32178", new Object[]{activity})).intValue();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        // From API 17 on, getRealMetrics measures the full display instead of the area left for
        // the app, so both size helpers include system bars there.
        if (Build.VERSION.SDK_INT >= 17) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return (metrics.widthPixels > metrics.heightPixels) ? metrics.heightPixels : metrics.widthPixels;
    }

    /**
     * Gives the longer side of the display, so the same 1080x2340 screen gives 2340 in either
     * orientation.
     */
    public static int getMaxScreenSize(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32176")) {
            return ((Integer) ipChange.ipc$dispatch("32176", new Object[]{activity})).intValue();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return (metrics.widthPixels > metrics.heightPixels) ? metrics.widthPixels : metrics.heightPixels;
    }

    /**
     * Reads the last sticky "kukan_mode_change" event on the context's event bus and unboxes its
     * data as a boolean. No sticky event yet means false.
     */
    public static boolean isKukanMode(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32185")) {
            return ((Boolean) ipChange.ipc$dispatch("32185", new Object[]{playerContext})).booleanValue();
        }

        if (playerContext == null) {
            return false;
        }
        Event kukanModeEvent = playerContext.getEventBus().getStickyEvent("kubus://player/notification/kukan_mode_change");
        return (kukanModeEvent != null) && (boolean) (kukanModeEvent.data);
    }

    /**
     * Linear search for the first LanguageOption with this id. An unknown id falls back to the
     * code of the first option.
     */
    public static String getCodeById(int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32169")) {
            return (String) ipChange.ipc$dispatch("32169", new Object[]{Integer.valueOf(id)});
        }

        for (LanguageOption i : LanguageOption.OPTIONS) {
            if (id == i.id) {
                return i.code;
            }
        }
        return LanguageOption.OPTIONS[0].code;
    }

    /**
     * Counterpart of getCodeById: an unknown code, null included, gives the id of the first
     * option.
     */
    public static int getIdByCode(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32170")) {
            return ((Integer) ipChange.ipc$dispatch("32170", new Object[]{code})).intValue();
        }

        for (LanguageOption i : LanguageOption.OPTIONS) {
            if (i.code.equals(code)) {
                return i.id;
            }
        }
        return LanguageOption.OPTIONS[0].id;
    }

    /**
     * The dp value is scaled by the large-font scale before the usual density conversion, so 10dp
     * with font scale 1.2 on a density-2 screen gives 24px. The system display metrics are used,
     * not an activity's.
     */
    public static float dp2px(float dp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32162")) {
            return ((Float) ipChange.ipc$dispatch("32162", new Object[]{dp})).floatValue();
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp * LargeFontModeProviderProxy.getFontScale(),
            Resources.getSystem().getDisplayMetrics());
    }

    /**
     * "oldDeviceScore" from the app preferences wins when it is present. Otherwise the
     * "device_score" entry of the "device_score" preferences is used, and -1 when neither exists.
     */
    public static int getDeviceScore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32166")) {
            return ((Integer) ipChange.ipc$dispatch("32166", new Object[0])).intValue();
        }

        return AppMonitorProxy.getAppPreferences()
            .getInt("oldDeviceScore", AppContext.getApplicationContext()
                .getSharedPreferences("device_score", Context.MODE_PRIVATE)
                .getInt("device_score", -1));
    }

    /**
     * Asks the activity's play-mode service for the current page mode and falls back to
     * PageMode.NORMAL when there is no context, no activity or no mode.
     */
    public static String getPageModeName(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32171")) {
            return (String) ipChange.ipc$dispatch("32171", new Object[]{playerContext});
        }

        PageMode currentPlayMode = PageMode.NORMAL;
        if (playerContext != null && playerContext.getActivity() != null) {
            currentPlayMode = PlayModeServiceProvider
                .getPlayModeService(playerContext.getActivity())
                .getCurrentPlayMode();
        }
        if (currentPlayMode == null) {
            currentPlayMode = PageMode.NORMAL;
        }
        String pageMode = currentPlayMode.getPageMode();
        return pageMode;
    }

    /**
     * Compares page-mode names ignoring case and also accepts push mode, so callers such as
     * PlayerUtil.isPugvPlayEnd treat push pages as PUGV.
     */
    public static boolean isPugvMode(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32192")) {
            return ((Boolean) ipChange.ipc$dispatch("32192", new Object[]{playerContext}))
                .booleanValue();
        }

        return PageMode.PUGV.getPageMode().equalsIgnoreCase(getPageModeName(playerContext)) ||
            isPushMode(playerContext);
    }

    /**
     * Unlike the context-based check, this compares the "playMode" string exactly, with case
     * counting. A missing entry reads as "" and matches neither mode.
     */
    public static boolean isPugvOrPushPlay(PlayVideoInfo playVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32193")) {
            return ((Boolean) ipChange.ipc$dispatch("32193", new Object[]{playVideoInfo}))
                .booleanValue();
        }

        if (playVideoInfo == null) {
            return false;
        }
        return TextUtils.equals(PageMode.PUGV.getPageMode(),
            playVideoInfo.getString("playMode", ""))
            || isPushPlay(playVideoInfo);
    }

    public static boolean isPushMode(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32194")) {
            return ((Boolean) ipChange.ipc$dispatch("32194", new Object[]{playerContext}))
                .booleanValue();
        }

        return PageMode.PUSH.getPageMode().equalsIgnoreCase(getPageModeName(playerContext));
    }

    /**
     * Exact, case-sensitive match of "playMode" against the push page mode; a null info gives
     * false.
     */
    public static boolean isPushPlay(PlayVideoInfo playVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32195")) {
            return ((Boolean) ipChange.ipc$dispatch("32195", new Object[]{playVideoInfo}))
                .booleanValue();
        }

        if (playVideoInfo == null) {
            return false;
        }

        return TextUtils.equals(PageMode.PUSH.getPageMode(),
            playVideoInfo.getString("playMode", ""));
    }
}
