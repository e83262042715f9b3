/*
 * Shows the free-flow toast on a cellular network and picks between a plain toast and a larger
 * "super" variant. init registers a listener, so every result change calls onResultChanged, which
 * posts doShowToast to FreeFlowLooper. doShowToast runs the gate in canShowToast, then uses remote
 * switches, the cached default result and the per-product day interval to decide on the super
 * variant and its new-user card. It reports that choice and builds the background, icon and styled
 * text from the same two flags. Two static flags shared across calls, freeFlowEnabled and
 * superToastShown, limit how often the gate opens.
 */
package com.youku.phone.freeflow.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.youku.analytics.AnalyticsTracker;
import com.youku.core.context.AppContext;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.callback.OnFreeFlowResultChangedListener;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.config.FreeFlowPlayerHelper;
import com.youku.phone.freeflow.state.FreeFlowLooper;
import com.youku.phone.freeflow.state.ResultCache;
import com.youku.phone.freeflow.state.ResultListenerRegistry;
import com.youku.xadsdk.bootad.BootAdController;
import com.dalroria.android.R;

import java.util.HashMap;

public class FreeFlowToastUtils {

    /**
     * Cleared by canShowToast once a toast passes the gate, so later unforced checks fail until
     * setFreeFlowEnabled(true) is called again.
     */
    private static boolean freeFlowEnabled = true;

    /**
     * Set the first time a toast passes the gate for free-flow ID "22201"; any later attempt for
     * that ID is refused for the rest of the process.
     */
    private static boolean superToastShown;

    /**
     * Toasts triggered by result changes appear only after this registration; each change then
     * goes through onResultChanged.
     */
    public static void init() {
        ResultListenerRegistry.instance.register(new OnFreeFlowResultChangedListener() {
            @Override
            public void onFreeFlowResultChanged() {
                onResultChanged();
            }
        });
    }

    /**
     * 是否在开屏播放完成后开启超级toast
     */
    public static boolean isEnabledAfterSplash() {
        // Both the local switch and splash-ad completion must hold; canShowToast checks this
        // unless the request is forced.
        return freeFlowEnabled && BootAdController.getInstance().isSplashAdFinished();
    }

    /**
     * 设置是否开启超级toast
     */
    public static void setFreeFlowEnabled(boolean isEnable) {
        freeFlowEnabled = isEnable;
    }

    public static void onResultChanged() {
        // Always passes force=false, so the splash and enabled checks in canShowToast apply to
        // result-driven toasts.
        showToastAsync(false);
    }

    /**
     * 显示普通Toast
     */
    public static void showTextToast(String text) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Passes true for both flags, so a plain text toast uses the new-user background and the
        // super icon for the cached carrier.
        int background = getBackgroundRes(true, true);
        @DrawableRes int icon = getIconRes(true, true);
        SpannableString spannableString = new SpannableString(text);
        // The whole text gets one fixed ARGB foreground color, the same one buildMessage uses for
        // its middle segment.
        spannableString.setSpan(new ForegroundColorSpan(0xFFDFBE8A), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        FreeFlowToast.showIconToast(background, icon, spannableString);
    }

    private static void showToastAsync(final boolean force) {
        // The work runs on FreeFlowLooper rather than the caller's thread; any Throwable from
        // preparing or showing the toast is reported instead of escaping the posted task.
        FreeFlowLooper.post(new Runnable() {
            @Override
            public void run() {
                try {
                    doShowToast(force);
                } catch (Throwable e) {
                    FreeFlowErrorReporter.report(e);
                }
            }
        });
    }

    private static void doShowToast(boolean force) {
        boolean canShowToast;
        boolean isOrangeEnable;
        boolean isNewUser;
        long dataBytes = 0;

        // canShowToast returns true when the toast must be skipped, so a true result ends here
        // without reporting or showing anything.
        if (canShowToast(force)) {
            FreeFlowLog.logDebug("toast状态", "不可以弹出");
            return;
        } else {
            FreeFlowLog.logDebug("toast状态", "可以弹出,准备数据");
        }

        // When this remote switch is off, the plain toast is still shown below; only the super
        // variant depends on it.
        isOrangeEnable = FreeFlowPlayerHelper.canShowSuperToast();
        if (isOrangeEnable) {
            final YKFreeFlowResult result = ResultCache.instance.getDefaultResult();
            boolean isIntervalExceeded = isIntervalExceeded();
            isNewUser = result.isNewUser();

            FreeFlowLog.logDebug("toast状态", "时间超过间隔:" + isIntervalExceeded + ",是否新用户:" + isNewUser);
            // A result that needs URL transformation never gets the super variant, whatever the
            // interval says.
            if (result.isNeedTransformUrl()) {
                canShowToast = false;
                FreeFlowLog.logDebug("toast状态", "代理免流,不可展示超级toast");
            } else {
                canShowToast = isIntervalExceeded;
            }

            // Marking the user as old and recording today's day happen before the toast is shown,
            // so the next check within the interval refuses the super variant even if showing
            // fails. The local isNewUser keeps its earlier value, so this toast still gets the
            // new-user card.
            if (canShowToast) {
                if (isNewUser) {
                    ResultCache.instance.markAsOldUser();
                }
                ToastIntervalUtils.recordToastShown(result.getFreeFlowId(), result.getProductId());
            }

            // These branches only log; they change neither dataBytes nor the flags.
            if (canShowToast && !isNewUser) {
                if (result.getCarrierType() == CarrierType.TELECOM) {
                    FreeFlowLog.logInfo("toast状态", "电信置流量值为0");
                } else {
                    boolean orangeEnable = FreeFlowPlayerHelper.canShowSuperToastDigit();
                    if (!orangeEnable) {
                        FreeFlowLog.logInfo("toast状态", "草鸡toast流量值的Orange未打开,设置流量值为0");
                    } else {
                        FreeFlowLog.logInfo("toast状态", "网络请求获取当月流量:" + dataBytes);
                    }
                }
            }
        } else {
            canShowToast = false;
            isNewUser = false;
            FreeFlowLog.logDebug("toast状态", "草鸡toast的Orange开关未打开");
        }

        // The report and the displayed toast use the same flags, and isNewUser is passed as
        // showBigCard to every builder.
        FreeFlowLog.logDebug("toast状态", "canShowSuperToast:" + canShowToast + ",newUser:" + isNewUser + ",dataBytes:" + dataBytes);
        //上报结果
        reportToastEvent(canShowToast, isNewUser, dataBytes);

        FreeFlowToast.showIconToast(getBackgroundRes(canShowToast, isNewUser), getIconRes(canShowToast, isNewUser), buildMessage(canShowToast, isNewUser, dataBytes));
    }

    /**
     * Returns true to mean "do not show" and false to mean "show". Reaching false needs loaded
     * config, a cellular-only network with the app in the foreground, force or
     * isEnabledAfterSplash, and a cached default result that is free flow. Passing the gate also
     * clears freeFlowEnabled, so a later unforced call is refused.
     */
    private static boolean canShowToast(boolean force) {
        if (!FreeFlowPlayerHelper.configLoaded) {
            FreeFlowLog.logDebug("toast状态", "Orange未就绪");
            return true;
        }
        if (NetworkUtils2.isCellularOnly() && FreeFlowEnv.isAppInForeground()) {
            if (!(force || isEnabledAfterSplash())) {
                return true;
            }
            YKFreeFlowResult result = ResultCache.instance.getDefaultResult();
            if (result == null || !result.isFreeFlow()) {
                return true;
            }
            FreeFlowLog.logDebug("弹toast", "可以弹");
            // Cleared before the "22201" check, so a refused repeat for that ID still leaves the
            // flag off.
            setFreeFlowEnabled(false);
            String freeFlowId = result.getFreeFlowId();
            if ("22201".equals(freeFlowId)) {
                if (!superToastShown) {
                    superToastShown = true;
                } else {
                    FreeFlowLog.logDebug("弹toast", "标清畅视,只可以弹一次,不能再弹");
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Three outcomes: super with big card, super without, or the plain background; showBigCard is
     * ignored for a plain toast.
     */
    @DrawableRes
    private static int getBackgroundRes(boolean showSuperToast, boolean showBigCard) {
        if (showSuperToast) {
            if (showBigCard) {
                return R.drawable.free_flow_toast_bg_new_user;
            } else {
                return R.drawable.free_flow_toast_bg_day_first;
            }
        } else {
            return R.drawable.free_flow_toast_bg;
        }
    }

    /**
     * Builds the toast text from the cached default result and returns a fixed short text when
     * there is none. The plain variant is one unstyled string. Its prefix is, in order of
     * preference, the configured carrier text matching the result's carrier, the product nickname
     * for card-type products, or the carrier's short name. The super variant joins three colored
     * segments: the name, a status text, and the formatted traffic, which appears only for a
     * non-big card with positive dataBytes.
     */
    private static CharSequence buildMessage(boolean showSuperToast, boolean showBigCard, long dataBytes) {
        YKFreeFlowResult result = ResultCache.instance.getDefaultResult();
        String msg;
        if (result == null) {
            msg = "免流尊享中";
            return new SpannableString(msg);
        }
        String productName = result.getProductNickName();
        if (productName == null) {
            productName = "";
        }
        // True only for card-type products with a non-empty nickname; a null nickname was turned
        // into "" above, so it fails here.
        boolean higherThanCardType = result.isCardType() && !TextUtils.isEmpty(productName);
        if (!showSuperToast) {
            if (!TextUtils.isEmpty(FreeFlowPlayerHelper.getUnicomToastText()) && result.getCarrierType() == CarrierType.UNICOM) {
                msg = FreeFlowPlayerHelper.getUnicomToastText() + "免流尊享中，";
            } else if (!TextUtils.isEmpty(FreeFlowPlayerHelper.getMobileToastText()) && result.getCarrierType() == CarrierType.MOBILE) {
                msg = FreeFlowPlayerHelper.getMobileToastText() + "免流尊享中，";
            } else if (!TextUtils.isEmpty(FreeFlowPlayerHelper.getTelecomToastText()) && result.getCarrierType() == CarrierType.TELECOM) {
                msg = FreeFlowPlayerHelper.getTelecomToastText() + "免流尊享中，";
            } else if (higherThanCardType) {
                msg = productName + "免流尊享中，";
            } else {
                msg = result.getCarrierType().getShortChinaName() + "免流尊享中，";
            }
            msg += "高清随心看";
            return new SpannableString(msg);
        }

        // For the super variant, the nickname gives way to the carrier short name unless it
        // qualifies, and any configured carrier text then overrides both. Example: a unicom result
        // with configured unicom text uses that text even when a nickname qualifies.
        if (!higherThanCardType) {
            productName = result.getCarrierType().getShortChinaName();
        }

        if (!TextUtils.isEmpty(FreeFlowPlayerHelper.getUnicomToastText()) && result.getCarrierType() == CarrierType.UNICOM) {
            productName = FreeFlowPlayerHelper.getUnicomToastText();
        } else if (!TextUtils.isEmpty(FreeFlowPlayerHelper.getMobileToastText()) && result.getCarrierType() == CarrierType.MOBILE) {
            productName = FreeFlowPlayerHelper.getMobileToastText();
        } else if (!TextUtils.isEmpty(FreeFlowPlayerHelper.getTelecomToastText()) && result.getCarrierType() == CarrierType.TELECOM) {
            productName = FreeFlowPlayerHelper.getTelecomToastText();
        }

        SpannableString first = new SpannableString(productName);
        first.setSpan(new ForegroundColorSpan(0xFFFFEACA), 0, productName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String msg2;
        if (showBigCard) {
            if (higherThanCardType) {
                msg2 = "免流已生效，高清大片随心看";
            } else {
                msg2 = "免流套餐已生效，高清大片随心看";
            }
        } else {
            // dataBytes picks the status wording only for the non-big card; the big card wording
            // depends on higherThanCardType instead.
            if (dataBytes > 0) {
                msg2 = "免流尊享中，本月节省流量";
            } else {
                msg2 = "免流尊享中，高清大片随心看";
            }
        }
        SpannableString second = new SpannableString(msg2);
        second.setSpan(new ForegroundColorSpan(0xFFDFBE8A), 0, msg2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String msg3 = "";
        if (!showBigCard && dataBytes > 0) {
            msg3 = TrafficFormatter.formatTraffic(dataBytes);
        }

        // When msg3 is empty the span covers zero characters, so the third segment adds nothing.
        SpannableString third = new SpannableString(msg3);
        third.setSpan(new ForegroundColorSpan(0xFFFFEACA), 0, msg3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder whole = new SpannableStringBuilder();
        return whole.append(first).append(second).append(third);
    }

    /**
     * Reads the carrier of the cached default result. Only the super flag and the carrier pick the
     * icon; showBigCard is not used, and any other carrier returns 0.
     */
    @DrawableRes
    private static int getIconRes(boolean showSuperToast, boolean showBigCard) {
        YKFreeFlowResult result = ResultCache.instance.getDefaultResult();
        switch (result.getCarrierType()) {
            case MOBILE:
                return showSuperToast
                        ? R.drawable.free_flow_toast_icon_day_first_mobile
                        : R.drawable.free_flow_toast_icon_mobile;
            case UNICOM:
                return showSuperToast
                        ? R.drawable.free_flow_toast_icon_day_first_unicom
                        : R.drawable.free_flow_toast_icon_unicom;
            case TELECOM:
                return showSuperToast
                        ? R.drawable.free_flow_toast_icon_day_first_telecom
                        : R.drawable.free_flow_toast_icon_telecom;
            default:
                return 0;
        }
    }

    /**
     * Returns false, refusing the super variant, below API 22, without READ_PHONE_STATE, or when
     * anything throws. Otherwise it asks ToastIntervalUtils whether enough days have passed for
     * this free-flow and product ID pair.
     */
    private static boolean isIntervalExceeded() {
        try {
            int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel < 22) {
                return false;
            }

            if (ContextCompat.checkSelfPermission(AppContext.getApplication(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                //无权限不展示
                return false;
            }

            YKFreeFlowResult result = ResultCache.instance.getDefaultResult();
            return ToastIntervalUtils.isOverInterval(result.getFreeFlowId(), result.getProductId());
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * Picks the spm from the flags: big card, traffic, or the default value, which a plain toast
     * and a super toast without traffic share. It is sent as event 2201 on the play page through
     * AnalyticsTracker.
     */
    private static void reportToastEvent(boolean showSuperToast, boolean showBigCard, long dataBytes) {
        HashMap<String, String> args = new HashMap<>(2);
        args.put("platform", "2");
        String spm;
        if (showSuperToast) {
            if (showBigCard) {
                spm = "a2h08.8165823.freeflow.newtoast";
            } else {
                if (dataBytes > 0) {
                    spm = "a2h08.8165823.freeflow.traffictoast";
                } else {
                    spm = "a2h08.8165823.freeflow.4gtoast";
                }
            }
        } else {
            spm = "a2h08.8165823.freeflow.4gtoast";
        }
        args.put("spm", spm);
        AnalyticsTracker.utCustomEvent("page_playpage",
                2201,
                "freeflowsdk",
                "",
                "",
                args);
    }

}
