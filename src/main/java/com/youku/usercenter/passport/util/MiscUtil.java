package com.youku.usercenter.passport.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.tbauth.TbAuthService;
import com.ali.user.open.tbauth.callback.LogoutCallback;
import com.taobao.android.nav.Nav;
import com.taobao.android.sns4android.SNSPlatform;
import com.alibaba.responsive.util.DeviceUtil;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.dalroria.android.R;
import com.youku.passport.result.AbsResult;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.fragment.CommonDialogFragment;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.fragment.RegionListFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * UI helpers of the passport pages: showing and closing pages, texts, drawables and links.
 */
public class MiscUtil {

    /** Set when a passport page finishes its activity itself. */
    public static boolean IS_REAL_LIFECYCLE_ACTIVITY;

    private static final String WEB_FRAGMENT = "com.youku.usercenter.passport.fragment.WebViewFragment";

    /**
     * Shows the error the server answered with.
     */
    public static void handleError(Activity activity, int errorCode, String errorMessage) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SysUtil.showQuickToast(activity, errorMessage);
    }

    public static void showFragment(Activity activity, Class<? extends Fragment> cls, Bundle data) {
        showFragment(activity, cls, data, true);
    }

    /**
     * Puts a new page of the given class over the activity's content, on the back stack so that
     * the back key closes it.
     */
    public static void showFragment(Activity activity, Class<? extends Fragment> cls, Bundle data,
            boolean withAnimation) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        try {
            Fragment fragment = cls.newInstance();
            fragment.setArguments(data);
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            manager.beginTransaction()
                    .add(android.R.id.content, fragment, cls.getName())
                    .addToBackStack(cls.getName())
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void showDialogFragment(Activity activity, Class<? extends Fragment> cls,
            Bundle data) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        try {
            DialogFragment dialog = (DialogFragment) cls.newInstance();
            dialog.setArguments(data);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(dialog, cls.getName())
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void dismissFragment(Activity activity, Class<?> cls) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(cls.getName());
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        } else if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** Shows the server's message in a plain dialog with one button that closes it. */
    public static void showCommonAlert(Activity activity, String message) {
        Bundle args = new Bundle();
        args.putCharSequence("dialog_content", message);
        showDialogFragment(activity, CommonDialogFragment.class, args);
    }

    /** Tells the user that the account is barred from signing in. The flag asks for nothing more here. */
    public static void showUserForbiddenAlert(Activity activity, boolean flag) {
        if (activity != null) {
            showCommonAlert(activity, activity.getString(R.string.passport_user_forbidden));
        }
    }

    /** Tells the user that the sign-in limit is reached, in the server's words. */
    public static void showLoginExceedAlert(Activity activity, String message) {
        showCommonAlert(activity, message);
    }

    /** The Honor account info is pulled at most once a day (judgement: no interval is named). */
    public static boolean isNeedPullHonorInfo() {
        long last = PassportPreference.getInstance().getPullHonorInfoTime();
        return System.currentTimeMillis() - last > 24L * 60 * 60 * 1000;
    }

    /** The security SDK's device token; empty when the SDK has no UMID component. */
    public static String getSecurityUMID(Context context) {
        try {
            IUMIDComponent umid = SecurityGuardManager.getInstance(context).getUMIDComp();
            String token = umid != null ? umid.getSecurityToken() : null;
            return token != null ? token : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The security SDK's device risk data; its stand-in has no component that makes it, so none. */
    public static String getSecurityWUA(Context context) {
        return "";
    }

    /**
     * Masks the middle of an account name or number, keeping the first three and last four
     * characters of a long one and the first and last of a short one.
     */
    public static String hideAccount(String account) {
        if (TextUtils.isEmpty(account) || account.length() < 3) {
            return account;
        }
        int head = account.length() > 7 ? 3 : 1;
        int tail = account.length() > 7 ? 4 : 1;
        StringBuilder sb = new StringBuilder(account.substring(0, head));
        for (int i = head; i < account.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(account.substring(account.length() - tail)).toString();
    }

    /**
     * Scales each view's fixed width and height by the text size scale.
     */
    public static void viewScale(float scale, View... views) {
        if (scale <= 0 || scale == 1.0f || views == null) {
            return;
        }
        for (View view : views) {
            ViewGroup.LayoutParams lp = view == null ? null : view.getLayoutParams();
            if (lp != null) {
                if (lp.width > 0) {
                    lp.width = (int) (lp.width * scale);
                }
                if (lp.height > 0) {
                    lp.height = (int) (lp.height * scale);
                }
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * Shows text with its first occurrence of bold drawn bold in the given colour.
     */
    public static void setBoldText(TextView view, String text, String bold, int color) {
        if (view == null || text == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        int start = TextUtils.isEmpty(bold) ? -1 : text.indexOf(bold);
        if (start >= 0) {
            int end = start + bold.length();
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }

    /**
     * A rounded button background in normalColor, and in pressedColor while pressed.
     */
    public static StateListDrawable getStateListDrawable(int normalColor, int pressedColor, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, roundRect(pressedColor, radius));
        drawable.addState(new int[] {}, roundRect(normalColor, radius));
        return drawable;
    }

    private static GradientDrawable roundRect(int color, int radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }

    /**
     * Statistics arguments naming the page a login started from.
     */
    public static Map<String, String> getFromExt(String from) {
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("from", from == null ? "" : from);
        return ext;
    }

    public static String getHost(String url) {
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    public static void navUrlAndCatchException(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Nav.a(context).aR(url);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void fullscreen(Activity activity, boolean fullscreen) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Opens a web page inside the passport pages, with the given title.
     */
    public static void showWebFragment(FragmentActivity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        try {
            showFragment(activity, Class.forName(WEB_FRAGMENT).asSubclass(Fragment.class), bundle);
        } catch (ClassNotFoundException e) {
            navUrlAndCatchException(activity, url);
        }
    }

    /**
     * Whether number can be a mobile number of the region: 11 digits starting with 1 in mainland
     * China (region CN or none chosen), 5 to 15 digits elsewhere. Tells the user when it cannot.
     */
    public static boolean validatePhoneNumber(Activity activity, String number, RegionListFragment.RegionModel region) {
        boolean mainland = region == null || TextUtils.isEmpty(region.mRegionCode) || "CN".equalsIgnoreCase(region.mRegionCode);
        boolean valid = number != null && (mainland ? number.matches("1\\d{10}") : number.matches("\\d{5,15}"));
        if (!valid) {
            SysUtil.showQuickToast(activity, "请输入正确的手机号");
        }
        return valid;
    }

    /** A round (circular) drawable of the image in data, or null when it is no image. */
    public static RoundedBitmapDrawable createRoundedDrawable(Resources res, byte[] data) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : createRoundedDrawable(res, bitmap);
    }

    /** A round (circular) drawable of the image resource resId. */
    public static RoundedBitmapDrawable createRoundedDrawable(Resources res, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        return bitmap == null ? null : createRoundedDrawable(res, bitmap);
    }

    public static RoundedBitmapDrawable createRoundedDrawable(Resources res, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, bitmap);
        drawable.setCircular(true);
        drawable.setAntiAlias(true);
        return drawable;
    }

    /**
     * The image in data with corners of radius px; a height above 0 scales it to that height,
     * keeping its aspect ratio. Null when data is no image.
     */
    public static RoundedBitmapDrawable createRoundCornerDrawable(Resources res, byte[] data, int radius, int height) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        if (height > 0 && bitmap.getHeight() > 0 && bitmap.getHeight() != height) {
            int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, bitmap);
        drawable.setCornerRadius(radius);
        drawable.setAntiAlias(true);
        return drawable;
    }

    /** A grayscale copy of drawable (round when rounded), or null when it has no size. */
    public static Drawable createGrayDrawable(Resources res, Drawable drawable, boolean rounded) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap gray = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gray);
        Bitmap source;
        if (drawable instanceof BitmapDrawable) {
            source = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof RoundedBitmapDrawable) {
            source = ((RoundedBitmapDrawable) drawable).getBitmap();
        } else {
            source = Bitmap.createBitmap(gray.getWidth(), gray.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas sourceCanvas = new Canvas(source);
            drawable.setBounds(0, 0, source.getWidth(), source.getHeight());
            drawable.draw(sourceCanvas);
        }
        if (source == null) {
            return null;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(Bitmap.createScaledBitmap(source, gray.getWidth(), gray.getHeight(), true), 0, 0, paint);
        return rounded ? createRoundedDrawable(res, gray) : new BitmapDrawable(res, gray);
    }

    /** Signs the Taobao session out; without the Taobao auth service the callback hears a failure. */
    public static void logoutTaobao(LogoutCallback callback) {
        TbAuthService tbAuthService = AliMemberSDK.getService(TbAuthService.class);
        if (tbAuthService != null) {
            tbAuthService.logout(callback);
        } else if (callback != null) {
            callback.onFailure(AliMemberSDK.CODE_UNAVAILABLE, "Taobao auth service unavailable");
        }
    }

    /** The signed-in account as shown to its user: the nickname, else the hidden mobile; "" when none. */
    public static String getCurrentLoginUserInfo() {
        UserInfo userInfo = PassportManager.getInstance().isLogin()
                ? PassportManager.getInstance().getUserInfo() : null;
        if (userInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(userInfo.mNickName)) {
            return userInfo.mNickName;
        }
        return TextUtils.isEmpty(userInfo.mMobile) ? "" : hideAccount(userInfo.mMobile);
    }

    /**
     * Keeps a login page's content as wide as the screen's short side, so it keeps its portrait
     * layout in landscape; in portrait it fills the width.
     */
    public static void adapterLoginFragmentWidth(View view) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        android.util.DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = metrics.widthPixels > shortSide ? shortSide : ViewGroup.LayoutParams.MATCH_PARENT;
        if (params.width != width) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    /**
     * Asks whether the saved account may sign in again without a password. The check needs the
     * sign-in server, which this build has not: the account counts as not trusted.
     */
    public static void checkIsAutoLoginTrustedAsync(LoginParam loginParam, HistoryAccount account,
                                                    ICallback<AbsResult> callback) {
        if (callback != null) {
            AbsResult result = new AbsResult();
            result.setResultCode(-1);
            result.setResultMsg("sign-in service unavailable");
            callback.onFailure(result);
        }
    }

    /** Whether the app runs on a tablet. */
    public static boolean isPad() {
        Context context = PassportManager.getInstance().getContext();
        return context != null && DeviceUtil.isPad(context);
    }

    /** Whether the app runs on a foldable phone that is unfolded. */
    public static boolean isFoldExpand() {
        return DeviceUtil.isFoldExpand();
    }

    /**
     * Runs the slider check that the server asked for before it sends a code. The check belongs to
     * the sign-in service, which this build has not: the callback hears that it failed.
     */
    public static void startSliderForSMS(Activity activity, CaptchaCallback<SMSResult> callback, SMSData data) {
        if (callback != null) {
            SMSResult result = new SMSResult();
            result.setResultCode(-1);
            result.setResultMsg("sign-in service unavailable");
            callback.onFailure(result);
        }
    }

    /** The voice-code option is offered once a text code has been sent. */
    public static boolean showVoiceSMS(int smsCount) {
        return smsCount > 0;
    }

    /** The third-party platform of a login type ("taobao", "wechat", "sina"...), or null for our own types. */
    public static SNSPlatform getPlatform(String loginType) {
        if (loginType == null) {
            return null;
        }
        switch (loginType) {
            case "taobao": return SNSPlatform.PLATFORM_TAOBAO;
            case "alipay": return SNSPlatform.PLATFORM_ALIPAY;
            case "huawei": return SNSPlatform.PLATFORM_HUAWEI;
            case "honor": return SNSPlatform.PLATFORM_HONOR;
            case "wechat": return SNSPlatform.PLATFORM_WEIXIN;
            case "qq": return SNSPlatform.PLATFORM_QQ;
            case "sina": return SNSPlatform.PLATFORM_WEIBO;
            case "google": return SNSPlatform.PLATFORM_GOOGLE;
            case "facebook": return SNSPlatform.PLATFORM_FACEBOOK;
            default: return null;
        }
    }

    /** Gives the activity's texts the passport font scale. */
    public static void fontScale(Activity activity) {
        if (activity == null) {
            return;
        }
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        float scale = PassportManager.getFontScale();
        if (config.fontScale != scale) {
            config.fontScale = scale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /** Whether the app runs on something other than a phone (a tablet). */
    public static boolean isNotPhone() {
        return isPad();
    }

    /** Shows the activity's texts in the given language. */
    public static void switchLocale(Activity activity, java.util.Locale locale) {
        if (activity == null || locale == null) {
            return;
        }
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** A sign-in finished on this login page: the page closes and tells its caller it succeeded. */
    public static void handleSuccess(Activity activity, boolean isNewAccount) {
        handleSuccess(activity, isNewAccount, true);
    }

    public static void handleSuccess(Activity activity, boolean isNewAccount, boolean finish) {
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        if (finish && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** A sideways shake, repeated the given number of times, that points at a control. */
    public static android.view.animation.Animation shakeAnimation(int counts) {
        android.view.animation.Animation animation = new android.view.animation.TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new android.view.animation.CycleInterpolator(counts));
        animation.setDuration(500);
        return animation;
    }

    /** The login type a saved account last signed in with. */
    public static String getAccountLoginType(HistoryAccount account) {
        if (account == null) {
            return null;
        }
        return !TextUtils.isEmpty(account.loginType) ? account.loginType : account.srcLoginType;
    }

    public static boolean isHonorManufacturer() {
        return "HONOR".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public static boolean isDark() {
        return com.youku.usercenter.passport.PassportBridgeYouku.isDark();
    }

    /** Points the member SDK at the test or online servers; the member SDK is not in this build. */
    public static void setUccEnv() {
    }
}
