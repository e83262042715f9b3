/*
 * Static helpers for the passport screens: toasts, a main-thread check, hiding the keyboard,
 * clearing the fragment back stack, reading another package's label and signing digest, and
 * mapping a third-party site key to a label and an icon. The only shared state is the static
 * sToast, which showQuickToast uses to cancel the previous toast before showing a new one; it is
 * read and written without locking. getTlName and getTlIcon match the same set of site keys, with
 * qq and qzone sharing one entry, so a new site has to be added to both.
 */
package com.youku.usercenter.passport.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import com.dalroria.android.R;

import java.security.MessageDigest;

/**
 * Device and UI helpers of the passport screens.
 */
public class SysUtil {

    /**
     * The toast last shown by showQuickToast, kept so the next call can cancel it and a burst of
     * messages replaces rather than queues.
     */
    private static Toast sToast;

    public static void showQuickToast(Context context, String message) {
        showQuickToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows message at once, replacing the toast still on screen. Any duration other than
     * Toast.LENGTH_SHORT shows it long.
     */
    public static void showQuickToast(Context context, String message, int duration) {
        // With no context or an empty message nothing happens, and the toast already on screen
        // stays.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context means the static field holds no reference to the calling
        // activity.
        sToast = Toast.makeText(context.getApplicationContext(), message,
                duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        sToast.show();
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null from myLooper, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Process and thread this runs in, for log lines.
     */
    public static String getRunningInfo() {
        return "pid:" + Process.myPid() + " thread:" + Thread.currentThread().getName();
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // The keyboard is dismissed through the focused view's window token; with no focused view
        // nothing is hidden.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void popAllFragments(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Pops one entry at a time, synchronously, until the stack is empty; popBackStackImmediate
        // returning false also ends the loop. A null activity throws here, since it is not
        // checked.
        while (manager.getBackStackEntryCount() > 0 && manager.popBackStackImmediate()) {
        }
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 of the package's first signing certificate, as lower-case hex; "" when the package is
     * not installed.
     */
    public static String getApkPublicKeyDigest(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // A package without signatures yields "", the same as a missing one.
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed; any further ones are ignored.
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned, so -1 prints as "ff" and not
                // "ffffffff", and %02x pads 0x0a to "0a"; 16 MD5 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The display name of a third-party site (tlsite), or the tlsite itself for an unknown one. */
    public static String getTlName(Context context, String tlSite) {
        // Comparing from the constant side makes a null tlSite fall through to the end and come
        // back as null.
        if ("sina".equals(tlSite)) {
            return "微博";
        } else if ("qq".equals(tlSite) || "qzone".equals(tlSite)) {
            return "QQ";
        } else if ("wechat".equals(tlSite)) {
            return "微信";
        } else if ("alipay".equals(tlSite)) {
            return "支付宝";
        } else if ("taobao".equals(tlSite)) {
            return "淘宝";
        } else if ("huawei".equals(tlSite)) {
            return "华为";
        }
        // An unknown key is returned unchanged, e.g. "foo" gives "foo".
        return tlSite;
    }

    /** The icon of a third-party site (tlsite), or null for an unknown one. */
    public static Drawable getTlIcon(Context context, String tlSite) {
        int icon;
        if ("sina".equals(tlSite)) {
            icon = R.drawable.passport_login_dialog_sina_small;
        } else if ("qq".equals(tlSite) || "qzone".equals(tlSite)) {
            icon = R.drawable.passport_login_dialog_qq_small;
        } else if ("wechat".equals(tlSite)) {
            icon = R.drawable.passport_login_dialog_wechat_small;
        } else if ("alipay".equals(tlSite)) {
            icon = R.drawable.passport_login_dialog_alipay_middle;
        } else if ("taobao".equals(tlSite)) {
            icon = R.drawable.passport_login_dialog_taobao_middle;
        } else if ("huawei".equals(tlSite)) {
            icon = R.drawable.passport_login_dialog_huawei_small;
        } else {
            // An unknown site returns null before the context is looked at.
            return null;
        }
        // A null context gives null even for a known site.
        return context == null ? null : ContextCompat.getDrawable(context, icon);
    }

    /** The background of the passport's dialogs. */
    public static Drawable getDialogBgRes(Context context) {
        return context == null ? null : ContextCompat.getDrawable(context, R.drawable.passport_dialog_xmlbg);
    }
}
