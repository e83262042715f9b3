package com.youku.usercenter.passport.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.android.nav.Nav;
import com.youku.usercenter.passport.fragment.RegionListFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * UI helpers of the passport pages: showing and closing pages, texts, drawables and links.
 */
public class MiscUtil {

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

    public static void showFragment(FragmentActivity activity, Class<? extends Fragment> cls, Bundle data) {
        showFragment(activity, cls, data, true);
    }

    /**
     * Puts a new page of the given class over the activity's content, on the back stack so that
     * the back key closes it.
     */
    public static void showFragment(FragmentActivity activity, Class<? extends Fragment> cls, Bundle data,
            boolean withAnimation) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Fragment fragment = cls.newInstance();
            fragment.setArguments(data);
            FragmentManager manager = activity.getSupportFragmentManager();
            manager.beginTransaction()
                    .add(android.R.id.content, fragment, cls.getName())
                    .addToBackStack(cls.getName())
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void showDialogFragment(FragmentActivity activity, Class<? extends DialogFragment> cls,
            Bundle data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            DialogFragment dialog = cls.newInstance();
            dialog.setArguments(data);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(dialog, cls.getName())
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void dismissFragment(FragmentActivity activity, Class<?> cls) {
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        } else if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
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
}
