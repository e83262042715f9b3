/*
 * Decides whether to show a one-time permission statement dialog for the phone-state permission
 * before letting the caller continue through Callback.onFinish. checkPermission calls onFinish at
 * once when the tip was already shown or the permission is already held. Otherwise it marks the
 * tip as shown, opens the dialog with a PermissionRequestListener that is given the callback, and
 * disables the initializer's init timer. Like the other methods in these files, it first hands the
 * whole call to $ipChange whenever that static field holds an IpChange.
 */
package com.dalroria.android.home;

import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.PermissionTipSettings;
import com.youku.runtimepermission.PermissionCompat;
import com.yc.sdk.widget.dialog.builder.DialogBuilder;
import com.dalroria.android.R;
import com.dalroria.android.init.base.AppInitializer;

public class PermissionHelper {
    public static transient volatile IpChange $ipChange;

    public interface Callback {
        void onFinish();
    }

    public static void checkPermission(AppCompatActivity activity, Callback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/support/v7/app/AppCompatActivity;Lcom/dalroria/android/home/PermissionHelper$Callback;)V", new Object[]{activity, callback});
            return;
        }
        // The shown-tip flag is checked before the permission itself, so once the dialog has
        // appeared, later calls skip straight to onFinish whether or not the permission was
        // granted.
        boolean isShowed = PermissionTipSettings.isShowedPermissionTip();
        Logger2.d("PermissionHelper", "checkPermission,isShowedPermissionTip=" + isShowed);
        if (isShowed) {
            callback.onFinish();
            return;
        }
        String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE"};
        if (PermissionCompat.hasAllPermissions(activity, PERMISSIONS)) {
            Logger2.d("PermissionHelper", "has permission");
            callback.onFinish();
            return;
        }
        // The statement dialog is shown only once; the callback runs from the dialog listener
        PermissionTipSettings.setShowedPermissionTip(true);
        DialogBuilder.create(activity).setTitle(activity.getString(R.string.permission_splash_statement_title)).setContent(activity.getString(R.string.permission_splash_statement_content)).setConfirmText(activity.getString(R.string.permission_splash_statement_agree_text)).setListener(new PermissionRequestListener(activity, PERMISSIONS, callback)).show();
        // The init timer is disabled only on the dialog path; both early-return paths leave it as
        // it was.
        AppInitializer.getInstance().getInitTimer().setEnabled(false);
    }
}
