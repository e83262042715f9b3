/*
 * Static helpers for the partner screens: a network check, MD5 hex hashing, status bar immersion
 * and height, fade transitions for layouts, recording visit dates in preferences, Lottie playback
 * from a URL, building and opening a launch URL that carries device, user and app info, and pad
 * detection. applyStatusBarStyle decides between light and dark status bar text and then delegates
 * to setStatusBarFlags. recordTodayDate and getRecordedDates read and write the same preference
 * file and key.
 */
package com.youku.aipartner.utils;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.alibaba.responsive.util.DeviceUtil;
import com.taobao.android.nav.Nav;
import com.ut.device.UTDevice;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.business.user.UserManager;
import com.youku.aipartner.widget.PreferenceUtils;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.resource.utils.SkinResourceUtils;
import com.youku.resource.utils.DarkModeManager;
import com.youku.utils.YoukuUIUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class AiPartnerUtils {
    /**
     * Public mutable click timestamps shared by every caller; both start at 0 and nothing in this
     * class updates them.
     */
    public static long currentClickTime = 0;
    public static long lastClickTime = 0;
    /**
     * Returns true as soon as any reported network is CONNECTED. A missing app context, a missing
     * ConnectivityManager or a null network array all give false.
     */
    public static boolean hasInternet() {
        boolean has = false;
        if (AppInfoProvider2.getAppContext() != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) AppInfoProvider2.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                has = false;
                LogUtils2.d("NetWorkState", "Unavailabel");
            } else {
                NetworkInfo[] ni = cm.getAllNetworkInfo();
                if (ni != null) {
                    for (int i = 0; i < ni.length; i++) {
                        if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
                            has = true;
                            LogUtils2.d("NetWorkState", "Availabel");
                            break;
                        }
                    }
                }
            }
        }
        return has;
    }






    /**
     * Returns the digest as lowercase hex, two digits per byte, so 16 bytes become 32 characters.
     * If MD5 is unavailable the error is logged and "" is returned.
     */
    public static String md5(String str) {
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());

            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                // Masking turns the signed byte into 0..255. For example, byte -1 becomes 255,
                // giving "ff" rather than a sign-extended value.
                int c = b[i] & 0XFF;
                String s = Integer.toHexString(c);
                // Pads single digits, so byte 0x0A gives "a" and then "0a", which keeps every byte
                // at exactly two characters.
                while (s.length() < 2) {
                    s = "0" + s;
                }
                buf.append(s);
            }

            md5 = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils2.e("Util.md5()", e);
        }
        return md5;
    }





    /**
     * 设置沉浸式
     *
     * @param activity
     */
    public static void applyStatusBarStyle(@NonNull Activity activity) {
        // android 8.0 不设置方向锁定
        if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            // On every other version, sensor landscape is forced. The request is only issued when
            // the orientation differs from the current one.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        // The choice works in three ways. With no skin value, it follows system dark mode. With a
        // skin value, system dark mode still wins. Otherwise only "white", in any case, gives
        // false. Example: skin "WHITE" and not dark mode gives equalsIgnoreCase true, so false,
        // which means dark status bar text.
        boolean isDarkMode = true;
        String textColor = SkinResourceUtils.getHomeValue("homeStateBarTextColor");
        if (TextUtils.isEmpty(textColor)) {
            isDarkMode = DarkModeManager.getInstance().isDarkMode();
        } else {
            if (DarkModeManager.getInstance().isDarkMode()) {
                isDarkMode = true;
            } else {
                isDarkMode = !textColor.equalsIgnoreCase("white");
            }
        }

        setStatusBarFlags(activity, isDarkMode);
    }

    /**
     * 设置状态栏样式
     *
     * @param activity
     * @param darkMode true: 状态栏文字为浅色, false: 状态栏文字为深色
     */
    @SuppressLint("NewApi")
    public static void setStatusBarFlags(Activity activity, boolean darkMode) {
        // The whole setup is wrapped so that any failure, for example a missing content view, is
        // only logged and never reaches the caller.
        try {
            // Where a transparent status bar is unsupported, nothing is changed at all.
            if (!YoukuUIUtil.supportsTransparentStatusBar()) {
                return;
            }

            Window window = activity.getWindow();
            // The window must draw system bar backgrounds and must not be translucent, or
            // setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //状态栏透明
            window.setStatusBarColor(0);
            //跟布局
            if (darkMode) {
                // setSystemUiVisibility replaces all earlier flags. LAYOUT_STABLE with
                // LAYOUT_FULLSCREEN lets content draw under the status bar, and only the false
                // branch adds LIGHT_STATUS_BAR for dark icons.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            //内容跟布局
            ViewGroup rootView = (ViewGroup) window.findViewById(android.R.id.content);
            View childView = rootView.getChildAt(0);
            if (childView != null) {
                // Turning off fitsSystemWindows on the first content child and re-requesting
                // insets lets it extend under the transparent bar instead of being padded below
                // it.
                ViewCompat.setFitsSystemWindows(childView, false);
                ViewCompat.requestApplyInsets(childView);
            }
        } catch (Exception e) {
            LogUtils2.e("ChildAiUtils", e.getMessage());
        }

    }


    /**
     * Appearing children fade from 0 to 1 and disappearing children fade from 1 to 0, each over
     * 150 ms with no start delay. CHANGE_APPEARING and CHANGE_DISAPPEARING get duration 0, so
     * siblings jump to their new positions without animating.
     */
    public static void setLayoutAnimation(ViewGroup layout){
        LayoutTransition mTransitioner = new LayoutTransition();
        // 子View出现时淡入
        ObjectAnimator animIn = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f);
        animIn.setDuration(150);
        mTransitioner.setDuration(LayoutTransition.APPEARING, 150);
        mTransitioner.setAnimator(LayoutTransition.APPEARING, animIn);
        mTransitioner.setStartDelay(LayoutTransition.APPEARING,0);

        // 子View消失时淡出，其他View的位移不做动画
        ObjectAnimator animOut = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f);
        animOut.setDuration(150);
        mTransitioner.setDuration(LayoutTransition.CHANGE_APPEARING, 0);
        mTransitioner.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 0);
        mTransitioner.setDuration(LayoutTransition.DISAPPEARING, 150);
        mTransitioner.setAnimator(LayoutTransition.DISAPPEARING, animOut);
        mTransitioner.setStartDelay(LayoutTransition.DISAPPEARING,0);

        mTransitioner.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }
        });

        layout.setLayoutTransition(mTransitioner);
    }


    /**
     * 记录当天日期
     */
    public static void recordTodayDate() {
        // Dates are stored as yyyy-MM-dd strings. Because a set drops duplicates, several calls on
        // one day keep a single entry for that day.
        SimpleDateFormat today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Set<String> lastTime = PreferenceUtils.getStringSet("child_ai_config_time", "child_ai_config_current_real_time", null);
        String todayDate = today.format(new Date());
        // On the first call a new set is created; later calls add to the stored set. Both branches
        // write back under the file and key that getRecordedDates reads.
        if (lastTime == null) {
            lastTime = new LinkedHashSet<>();
            lastTime.add(String.valueOf(todayDate));
            PreferenceUtils.setStringSet("child_ai_config_time", "child_ai_config_current_real_time", lastTime);
        } else {
            lastTime.add(String.valueOf(todayDate));
            PreferenceUtils.setStringSet("child_ai_config_time", "child_ai_config_current_real_time", lastTime);
        }
    }

    /**
     * 获取已记录的日期
     */
    public static Set<String> getRecordedDates() {
        // Returns null until recordTodayDate has run at least once.
        return PreferenceUtils.getStringSet("child_ai_config_time", "child_ai_config_current_real_time", null);
    }

    /**
     * Does nothing for an empty URL or a null context. Otherwise it loads the composition
     * asynchronously, caches it under cacheKey, then sets it on the view and plays it. Throwables
     * raised while setting or playing are printed, and load failures reach an empty handler.
     */
    public static void playLottieAnimation(Context context,String url,String cacheKey,LottieAnimationView view){
        if (!TextUtils.isEmpty(url) && context != null) {
            LottieCompositionFactory.fromUrl(context, url,cacheKey)
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition result) {
                            onComposition(result);
                        }

                        public void onComposition(LottieComposition result) {
                            try {
                                if (view != null) {
                                    view.setComposition(result);
                                    view.playAnimation();
                                }
                            }catch (Throwable throwable){
                                throwable.printStackTrace();
                            }
                        }
                    })
                    .addFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable result) {
                            onError(result);
                        }

                        public void onError(Throwable result) {
                        }
                    });
        }
    }

    /**
     * The URL is built in this order: a '?' is added if absent, then utdid, then uid, then
     * appinfo, then fromPage=aipartner, and the result is opened through Nav. Example: a URL
     * without '?' becomes url + "?&utdid=..." because every parameter is appended with a leading
     * '&'.
     */
    public static void openAiPartner(Context context, String url) {
        StringBuilder url_buidler = new StringBuilder(url);
        String appinfo = "";
        if (url_buidler.indexOf("?") == -1) {
            url_buidler.append("?");
        }
        String uid = UserManager.getInstance().getUid();
        String utdid="";
        // If the device id lookup fails, the error is printed and utdid stays empty, so that
        // parameter is left out.
        try {
            utdid = UTDevice.getUtdid(context);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(utdid)){
            url_buidler.append("&utdid=" + utdid);
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String versionName = packageInfo.versionName;
            // appinfo is a pipe-separated list of key:value pairs: pid, network type, version
            // name, OS release and model. NO_WRAP keeps the Base64 on one line, and Uri.encode
            // escapes '+', '/' and '=' so the value survives in the query.
            appinfo = "ai:" + AppInfo2.getPid() +
                    "|an:YA|anw:" + com.yc.foundation.util.DeviceUtil.getNetworkType() +
                    "|av:" + versionName +
                    "|do:Android|dov:" + Build.VERSION.RELEASE +
                    "|dt:phone|dn:" + Build.MODEL;
            appinfo = Uri.encode(Base64.encodeToString(appinfo.getBytes(), Base64.NO_WRAP));
            // This sits inside the same try as the package lookup, so if that lookup throws, uid
            // is not appended either. An empty uid is skipped.
            if (!TextUtils.isEmpty(uid)) {
                url_buidler.append("&uid=" + Uri.encode(Base64.encodeToString(uid.getBytes(), Base64.NO_WRAP)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // appinfo is still "" when the try failed, and then the parameter is left out.
        if (!TextUtils.isEmpty(appinfo)) {
            url_buidler.append("&appinfo=" + appinfo);
        }
        url_buidler.append("&fromPage=aipartner");
        Nav.from(context).toUri(String.valueOf(url_buidler));

    }

    /**
     * Returns the platform status_bar_height dimension in pixels, or 0 when a transparent status
     * bar is unsupported.
     */
    public static int getStatusBarHeight(Context context) {
        if(YoukuUIUtil.supportsTransparentStatusBar()) {
            int result;
            Resources resources = context.getApplicationContext().getResources();
            try {
                // getIdentifier returns 0 when the resource is absent. getDimensionPixelSize then
                // throws NotFoundException, which is caught and leads to the 0 return.
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                result = resources.getDimensionPixelSize(resourceId);
                return result;
            } catch (Resources.NotFoundException not) {
                LogUtils2.d("getStatusBarHeight", "NotFoundException");
            } catch (Exception e) {
                LogUtils2.d("getStatusBarHeight", e.getMessage());
            }
        }
        return 0;
    }

    public static boolean isPad(){
        return DeviceUtil.isPad(AppInfoProvider2.getAppContext());
    }

}
