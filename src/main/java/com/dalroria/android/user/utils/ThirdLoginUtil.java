package com.dalroria.android.User.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.tauth.Tencent;

/**
 * Third-party (QQ) login helpers. The QQ client object is kept in _qq_tencent once a QQ login has
 * started; instance is set at the same time, so a login result is handed on only after that.
 */
public class ThirdLoginUtil {
    public static ThirdLoginUtil instance;
    public static Tencent _qq_tencent;

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Returns tencent when there is one, else a new QQ client for this app's QQ app id. */
    public static Tencent createTencentInstance(Context context, Tencent tencent) {
        if (instance == null) {
            instance = new ThirdLoginUtil();
        }
        if (tencent != null) {
            return tencent;
        }
        return Tencent.createInstance(DalroRiaShareConstants.Tencent_APP_ID, context);
    }
}
