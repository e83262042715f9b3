/*
 * Wraps Android runtime permission checks and requests. newRequest builds a PermissionRequest. Its
 * request() method checks hasGranted and, when something is missing, hands a
 * PermissionCompatActivity the callback, the alert flag and a PermissionRequestHandler. That
 * handler is created with request code 2000 and asks the system for the denied permissions. The
 * system result goes through onRequestPermissionsResult, which produces a RequestResult of
 * per-permission codes: 0 granted, -1 denied, and -2 denied without rationale. showAlert wraps a
 * dialog from PermissionSettingsDialog in an AlertDialogHandler, whose onActivityResult shows the
 * dialog again or dismisses it. filterDeniedPermissions underlies every check, with special
 * handling for WRITE_SETTINGS, SYSTEM_ALERT_WINDOW and ROMs flagged by isAbnormalRom.
 */
package com.yc.sdk.module.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.yc.foundation.util.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class PermissionCompat {


    /**
     * The request starts with showRequestActivity and forceAlert both true. For request() to start
     * a request rather than throw, context must be a PermissionCompatActivity.
     */
    public static PermissionRequest newRequest(Context context, String[] permissions) {
        PermissionRequest request = new PermissionRequest();
        request.context = context;
        request.permissions = permissions;
        return request;
    }

    /**
     * Holds an activity and permissions so a caller can check grant state later; each hasGranted
     * call checks again rather than caching a result.
     */
    public static class PermissionGrantCheck {
        private final Activity mActivity;
        private final String[] permissions;


        public PermissionGrantCheck(Activity activity, String[] permissions) {
            this.permissions = permissions;
            mActivity = activity;
        }

        public boolean hasGranted() {
            return PermissionCompat.hasGranted(mActivity, permissions);
        }
    }

    public static class AlertDialogHandler {
        private Dialog mDialog;
        private final Activity mActivity;
        private final String[] permissions;
        private int mRequestCode;

        public AlertDialogHandler(Dialog dialog, Activity activity, int requestCode, String... permissions) {
            this.mDialog = dialog;
            this.mRequestCode = requestCode;
            this.permissions = permissions;
            mActivity = activity;
        }

        public int getRequestCode() {
            return mRequestCode;
        }

        /**
         * Throws if the code differs from the one given at construction. The dialog is shown again
         * while any permission is still denied and dismissed once all are granted, and the
         * returned check lets the caller query the same state.
         */
        public PermissionGrantCheck onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != this.mRequestCode)
                throw new IllegalArgumentException("requestCode '" + requestCode + "' not match alert RequestCode" + mRequestCode);

            if (!hasGranted(mActivity, permissions)) {
                mDialog.show();
            } else {
                mDialog.dismiss();
            }

            return new PermissionGrantCheck(mActivity, permissions);
        }


        public Dialog getDialog() {
            return mDialog;
        }
    }

    public interface onCanceledListener {
        void onCanceled();
    }

    public static class RequestResult {
        private final Activity mActivity;
        /**
         * Maps each permission to 0, -1 or -2, as filled by
         * PermissionRequestHandler.onRequestPermissionsResult.
         */
        private final ArrayMap<String, Integer> results;
        private final int[] grantResults;
        private String[] permissions;
        private AlertDialogHandler mAlertHandler;

        RequestResult(Activity activity, ArrayMap<String, Integer> results, String[] permissions, int[] grantResults) {
            this.results = results;
            mActivity = activity;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }

        /**
         * Passes only if every code is 0. An empty map passes. For example, {CAMERA:0,
         * RECORD_AUDIO:-2} returns false.
         */
        public boolean isAllGranted() {
            for (int r : results.values()) {
                if (r != PackageManager.PERMISSION_GRANTED)
                    return false;
            }

            return true;
        }

        /**
         * @param message            dialog的消息
         * @param onCanceledListener 用户取消时触发
         */
        public AlertDialogHandler showAlert(Activity activity, String message, final int requestCode, PermissionCompat.onCanceledListener onCanceledListener) {
            // Reuses one handler per result. On later calls the previous dialog is dismissed
            // before a new one replaces it, so at most one dialog from this result is left open.
            // The handler keeps the request code and activity from its first creation.
            if (mAlertHandler == null) {
                mAlertHandler = new AlertDialogHandler(PermissionSettingsDialog.createGoToSettingsDialog(activity, message, requestCode, onCanceledListener), activity, requestCode, permissions);
            } else {
                Dialog dialog = mAlertHandler.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }

                mAlertHandler.mDialog = PermissionSettingsDialog.createGoToSettingsDialog(activity, message, requestCode, onCanceledListener);
            }


            return mAlertHandler;

        }


    }

    /**
     * PermissionRequest的请求申请过程的处理类
     */
    public static class PermissionRequestHandler {

        private final int mRequestCode;
        private final String[] permissions;
        private final Activity mActivity;

        public int getRequestCode() {
            return mRequestCode;
        }

        PermissionRequestHandler(Activity activity, int requestCode, String... permissions) {
            mRequestCode = requestCode;
            mActivity = activity;
            this.permissions = permissions;
        }


        /**
         * Throws if the code is not the one this handler was built with.
         */
        public RequestResult onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != mRequestCode) {
                throw new IllegalArgumentException("Wrong Argument: your requestCode " + requestCode + " is not match " + mRequestCode);
            }


            // Empty arrays are how the platform reports an interrupted request. In that case the
            // current state of the stored permissions is checked again with filterExisting false,
            // so each one gets an entry, and RomUtil builds the matching grant array.
            if (permissions == null || permissions.length == 0) {
                permissions = this.permissions;
                final ArrayMap<String, Integer> results = filterDeniedPermissions(mActivity, false, permissions);
                return new RequestResult(mActivity, results, permissions, RomUtil.toGrantResults(results, permissions));
            }

            ArrayMap<String, Integer> results = new ArrayMap<>();
            for (int i = 0; i < permissions.length; i++) {
                String perm = permissions[i];
                // Granted maps to 0. Denied with a rationale available maps to -1 (the user can be
                // asked again). Denied without a rationale maps to -2. For example, grantResults
                // {0, -1} where the second permission has no rationale gives {p0:0, p1:-2}.
                int resultCode = grantResults[i] == PackageManager.PERMISSION_GRANTED ?
                        0 : (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i])) ? -1 : -2;

                // On flagged ROMs a system-reported grant is checked again through
                // PermissionRomChecker, and a failed check becomes -2.
                if (resultCode == 0) {//当授权的时候又有不正常的rom，则检查一下是否授权
                    if (isAbnormalRom()) {
                        boolean result = PermissionRomChecker.isPermissionGranted(mActivity, perm);
                        if (result) {
                            resultCode = 0;
                        } else {
                            resultCode = -2;
                        }
                    }
                }

                results.put(perm, resultCode);
            }

            // The raw grantResults are passed on unchanged, so after a ROM override they can
            // disagree with the results map.
            return new RequestResult(mActivity, results, permissions, grantResults);

        }


    }

    /**
     * Builder-style request; all settings are public fields, and each with-method returns this for
     * chaining.
     */
    public static class PermissionRequest {
        public Context context;
        public String[] permissions;
        public IPermissionCallBack callback;
        public boolean showRequestActivity;
        public boolean forceAlert;
        private final String TAG = "PermissionRequest";

        public PermissionRequest() {
            showRequestActivity = true;
            forceAlert = true;
        }

        public PermissionRequest withCallback(IPermissionCallBack mCallback) {
            callback = mCallback;
            return this;
        }

        public PermissionRequest withShowRequestActivity(boolean enable) {
            showRequestActivity = enable;
            return this;
        }

        public PermissionRequest withForceAlert(boolean enable) {
            forceAlert = enable;
            return this;
        }

        /**
         * 申请权限
         *
         * @return 传入的权限是否已经获得
         */
        public boolean request() {
            // Concatenating permissions logs the array reference, not its contents.
            Logger2.d(TAG, "request:" + context + "  " + permissions + "  " + showRequestActivity + forceAlert + "  " + callback);
            boolean hasGranted = hasGranted(context, permissions);

            Logger2.d(TAG, "request:hasGranted=" + hasGranted);

            // When showRequestActivity is false this only checks and never invokes the callback.
            // The return value reflects the state before any request; the outcome of a request
            // arrives later through the callback.
            if (!hasGranted && showRequestActivity) {
                if (context instanceof PermissionCompatActivity) {
                    PermissionCompatActivity activity = (PermissionCompatActivity) context;
                    activity.setPermissionCallBack(callback);
                    activity.setForceAlertRequestPermission(forceAlert);
                    // createRequestHandler issues the system permission request right away with
                    // the fixed code 2000.
                    activity.setRequestHandler(createRequestHandler(activity, 2000, permissions));
                } else {
                    throw new IllegalArgumentException("context must be instance of PermissionCompatActivity");
                }
            }

            return hasGranted;
        }

    }

    /**
     * True when nothing is reported denied. A null context, null or empty permissions, or an API
     * level below M all yield an empty map and therefore true.
     */
    public static boolean hasGranted(Context context, String... permissions) {
        return filterDeniedPermissions(context, true, permissions).isEmpty();
    }


    @NonNull
    private static ArrayMap<String, Integer> filterDeniedPermissions(Context context, boolean filterExisting, String... permissions) {
        ArrayMap<String, Integer> filteredPermissions = new ArrayMap<>();
        if (context == null || permissions == null || permissions.length == 0) return filteredPermissions;


        int targetSDKVersion = context.getApplicationInfo().targetSdkVersion;
        Logger2.d("runtimepermission", "#filterDeniedPermissions: context = [" + context + "], isOnlyDeniedPermissions = [" + filterExisting + "], permissions = [" + Arrays.toString(permissions) + "]");

        // Runtime permissions do not exist below M, so everything counts as granted and the map
        // stays empty.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) return filteredPermissions;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return filteredPermissions;
        }

        for (String permission : permissions) {
            int result = 0;
            // Apps targeting below M are granted at install; PermissionChecker also reflects
            // app-op revocation, which plain checkSelfPermission would miss.
            if (targetSDKVersion < Build.VERSION_CODES.M) {
                result = (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) ?
                        -1 : 0;
                if (result != 0) filteredPermissions.put(permission, result);
            } else {
                //权限比较特殊，不能通过上面的方法检测，要用系统方法检测
                if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
                    // canWrite and canDrawOverlays report these special access grants, which the
                    // ordinary permission check does not cover.
                    if (!Settings.System.canWrite(context)) {
                        result = -1;
                        filteredPermissions.put(Manifest.permission.WRITE_SETTINGS, result);
                    } else if (!filterExisting) {
                        filteredPermissions.put(Manifest.permission.WRITE_SETTINGS, 0);
                    }
                } else if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                    if (!Settings.canDrawOverlays(context)) {
                        result = -1;
                        filteredPermissions.put(Manifest.permission.SYSTEM_ALERT_WINDOW, result);
                    } else if (!filterExisting) {
                        filteredPermissions.put(Manifest.permission.SYSTEM_ALERT_WINDOW, 0);
                    }
                } else {
                    result = (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) ?
                            -1 : 0;
                    if (result != 0) {
                        filteredPermissions.put(permission, result);
                    } else if (isAbnormalRom()) {
                        boolean checkResult = PermissionRomChecker.isPermissionGranted(context, permission);
                        if (!checkResult) {
                            result = -1;
                            filteredPermissions.put(permission, -1);
                            Logger2.d("runtimepermission", "check Permission for AbnormalRom:" + PermissionRomChecker.getName() + " :" + permission + " = -1");
                        } else {
                            Logger2.d("runtimepermission", "check Permission for AbnormalRom:" + PermissionRomChecker.getName() + " :" + permission + " = 0");
                        }
                    }
                    // Writes the final result again, so with filterExisting false each permission
                    // ends with exactly 0 or -1.
                    if (!filterExisting) filteredPermissions.put(permission, result);

                }

            }
        }


        Logger2.d("runtimepermission", "filterDeniedPermissions result : " + filteredPermissions.toString());

        return filteredPermissions;
    }

    public static boolean isAbnormalRom() {
        // 修改了runtime permission逻辑的厂商
        return PermissionRomChecker.isMeizu() || PermissionRomChecker.isVivo() || PermissionRomChecker.isOppo();
    }


    private static PermissionRequestHandler createRequestHandler(Activity activity, int requestCode, String... permissions) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
        // reject remove.
        List<String> outPermissions = new ArrayList<>(Arrays.asList(permissions));
        // SYSTEM_ALERT_WINDOW and WRITE_SETTINGS cannot be granted through requestPermissions, so
        // they are left out when deciding whether a system request is needed.
        if (outPermissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            outPermissions.remove(Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
        if (outPermissions.contains(Manifest.permission.WRITE_SETTINGS)) {
            outPermissions.remove(Manifest.permission.WRITE_SETTINGS);
        }
        // If only special permissions were asked for, no system request is made.
        if (outPermissions.isEmpty()) {
            return new PermissionRequestHandler(activity, requestCode, permissions);
        } else {
            ArrayMap<String, Integer> deniedMap = filterDeniedPermissions(activity, true, permissions);
            Set<String> deniedPermissionSet = deniedMap.keySet();

            // Only currently denied permissions are requested; if all are granted,
            // requestPermissions is not called.
            if (!deniedPermissionSet.isEmpty()) {
                String[] deniedPermissions = deniedPermissionSet.toArray(new String[deniedPermissionSet.size()]);
                ActivityCompat.requestPermissions(activity, deniedPermissions, requestCode);
            }

            // The handler keeps the full original array, so the re-check for an interrupted
            // request covers every permission the caller asked for.
            return new PermissionRequestHandler(activity, requestCode, permissions);
        }

    }


}
