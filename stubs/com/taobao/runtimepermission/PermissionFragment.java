// Stand-in for the runtime-permission helper's request screen (outside code, not served by any registry): a
// headless fragment that asks Android and hands the answer to the waiting request.
package com.taobao.runtimepermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;

public class PermissionFragment extends Fragment {

    private static final String TAG = "RuntimePermission";
    private static final int REQUEST_CODE = 0x5e;

    private RuntimePermissionRequest.Builder request;

    static void request(final RuntimePermissionRequest.Builder request) {
        final Activity activity = activityOf(request.context);
        if (allGranted(request.context, request.permissions)) {
            request.finish(true);
            return;
        }
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, request.bizName + ": no activity to ask from");
            request.finish(false);
            return;
        }
        if (request.showRationale && request.rationale != null && shouldExplain(activity, request.permissions)) {
            new AlertDialog.Builder(activity)
                    .setMessage(request.rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask(activity, request);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.finish(false);
                        }
                    })
                    .show();
            return;
        }
        ask(activity, request);
    }

    private static void ask(Activity activity, RuntimePermissionRequest.Builder request) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.request = request;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG + System.identityHashCode(fragment)).commitAllowingStateLoss();
        manager.executePendingTransactions();
        fragment.requestPermissions(request.permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        RuntimePermissionRequest.Builder r = request;
        request = null;
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (r != null) {
            r.finish(granted);
        }
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (context == null || context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean shouldExplain(Activity activity, String[] permissions) {
        for (String p : permissions) {
            if (activity.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
