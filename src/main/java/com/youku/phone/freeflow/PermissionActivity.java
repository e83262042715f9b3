/*
 * Asks for the phone-state permission in a translucent activity that closes itself when done. If
 * the permission is already held, it shows a toast and finishes at once. Otherwise it shows a
 * rationale through the runtime-permission builder, then the platform request, and reports the
 * outcome in a toast.
 */
package com.youku.phone.freeflow;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.taobao.runtimepermission.RuntimePermissionRequest;
import com.youku.runtimepermission.PermissionCompat;
import com.youku.runtimepermission.PermissionRationale;
import com.youku.utils.ToastUtils;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private String[] permissions = {
            android.Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Only the first onResume starts the check; any later resume finishes the activity. onCreate
     * sets it again for each new instance.
     */
    private boolean firstResume = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstResume = true;
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            checkPermission();
        } else {
            finish();
        }
    }

    private void checkPermission() {
        if (PermissionCompat.hasAllPermissions(getApplicationContext(), permissions)) {
            ToastUtils.showToast(this, "您已开启设备权限", Toast.LENGTH_LONG);
            finish();
            return;
        }
        RuntimePermissionRequest.Builder builder = RuntimePermissionRequest.getBuilder
                (getApplicationContext(), permissions);
        String rationale = "为了正常识别设备、运营商网络和本机号码，保证运营商网络免流服务正常生效，"
                + " 保证账号安全，请您允许获取电话权限。";
        builder.setRationale(PermissionRationale.buildMessage(permissions, rationale));
        builder.setShowRationale(true);
        builder.setBizName("message");
        // Run when the builder reports denial; the activity just finishes, with no toast.
        builder.setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
        // The runnable passed as the grant task issues the platform request with code 6688, which
        // handlePermissionResult matches on.
        builder.setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(PermissionActivity.this, permissions, 6688);
            }
        });
        builder.execute();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
        // Finishes after every result, including results carrying other request codes.
        finish();
    }

    private void handlePermissionResult(int requestCode, @NonNull int[] grantResults) {
        // Only the first entry is read, which matches the single permission requested. An empty
        // result array, as on an interrupted request, shows no toast.
        if (requestCode == 6688 && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(this, "您已开启设备权限", Toast.LENGTH_LONG);
                return;
            }
            ToastUtils.showToast(this, "未获取权限，可前往手机“设置->应用->示例视频->权限->电话”中开启", Toast.LENGTH_LONG);
        }
    }

}
