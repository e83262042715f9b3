/*
 * Answers at call time whether the app holds a permission, checked against the context stored by
 * SharelibCtx.init, which must have run first.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.permission;

import android.content.Context;
import android.support.v4.content.PermissionChecker;

import com.renretra.tv.lib.ali_tvsharelib.SharelibCtx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;

/**
 * <pre>
 * permission util
 * @note    : #FEAT
 *          : Provides permission realtime query apis.
 */
@SuppressWarnings("unused")
public class PermissionUtil {
    public static boolean isGranted(String permission) {
        AssertEx.check(null != permission);
        Context applicationContext = SharelibCtx.getAppContext();
        
        // True only for PERMISSION_GRANTED; any other result counts as not granted.
        return PermissionChecker.checkSelfPermission(applicationContext, permission) == PermissionChecker.PERMISSION_GRANTED;
    }
}
