/*
 * Shows a single permission request and reports its outcome to the PermissionRequest held by
 * PermissionRequestManager, then finishes. onCreate picks one of three paths from the intent. A
 * lone SYSTEM_ALERT_WINDOW opens the overlay settings screen with request code 123. A non-empty
 * list opens the runtime permission dialog with code 0 and an optional rationale banner. Anything
 * else is reported at once. Results come back through onActivityResult or
 * onRequestPermissionsResult. finish cancels a banner that has not yet appeared, and key events
 * are consumed rather than passed on to Activity.
 */
package com.youku.privacymanager.permission;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.dalroria.android.R;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Created on the thread that constructs the activity, which is the main thread, and used to
     * post the delayed banner.
     */
    private Handler handler = new Handler();
    /**
     * Set only by showPermissionReason; finish uses it to cancel a banner that has not shown yet.
     */
    private Runnable showRunnable = null;
    /**
     * Read once in onCreate. When it is null, results are not delivered anywhere.
     */
    private PermissionRequest requestTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_permission_layout);
        makeStatusBarTransparent();
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        requestTask = PermissionRequestManager.getInstance().getRequest();
        // Only a one-element array holding exactly SYSTEM_ALERT_WINDOW takes the settings path.
        // Mixed with other names, it goes through requestPermissions like any other permission.
        if (permissions != null && permissions.length == 1 && permissions[0].equals(PermissionConstant.SYSTEM_ALERT_WINDOW)) {
            // Settings.ACTION_MANAGE_OVERLAY_PERMISSION needs API 23. Older devices get
            // PERMISSION_DENIED at once and the activity closes.
            if (Build.VERSION.SDK_INT >= 23) {
                startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())), 123);
            } else {
                if (requestTask != null) {
                    requestTask.notifyResult(permissions, new int[] { PermissionConstant.PERMISSION_DENIED });
                }
                finish();
            }
        } else {
            String rationale = getIntent().getStringExtra("rationale");
            if (permissions != null && permissions.length > 0) {
                requestWithRationale(permissions, rationale);
            } else {
                // For a null or empty permission list, the request is answered with an empty
                // result array instead of being left waiting. permissions may be null here.
                if (requestTask != null) {
                    requestTask.notifyResult(permissions, new int[0]);
                }
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 0, the code requestWithRationale uses, is handled here.
        if (requestCode == 0) {
            if (requestTask != null) {
                // An empty grantResults is skipped without finishing, so the activity stays open
                // for the later real callback.
                if (grantResults.length > 0) {
                    requestTask.notifyResult(permissions, grantResults);
                    finish();
                } else {
                    Log.d("PermissionActivity", "Ignore empty permission result callback due to rotation");
                }
            }
        }
    }

    @Override
    @RequiresApi(23)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read; completeOverlayCheck takes no arguments. finish runs
        // for every request code.
        if (requestCode == 123) {
            if (requestTask != null) {
                requestTask.completeOverlayCheck();
            }
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the activity closes without an exit animation.
        overridePendingTransition(0, 0);
        // Removing the callback keeps the banner from animating after the activity has finished.
        if (handler != null && showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
    }

    private void requestWithRationale(String[] permissions, String rationale) {
        // The system dialog is requested first, and the banner is then scheduled 400 ms later.
        // With a null rationale, no banner is scheduled and showRunnable stays null.
        ActivityCompat.requestPermissions(this, permissions, 0);
        if (rationale != null) {
            showPermissionReason(permissions, rationale);
        }
    }

    private void showPermissionReason(final String[] permissions, final String reason) {
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.permission_reason_layout);
        TextView titleTextView = (TextView) findViewById(R.id.reason_tips_title);
        TextView tipsTextView = (TextView) findViewById(R.id.reason_tips_explain);
        ImageView tipImageView = (ImageView) findViewById(R.id.reason_tips_img);
        // Title and image depend on the permission only when exactly one is requested; two or more
        // always get the default pair. The location and storage cases each cover two permission
        // names.
        if (permissions.length == 1) {
            switch (permissions[0]) {
                case PermissionConstant.READ_CONTACTS:
                    titleTextView.setText(getResources().getString(R.string.read_contact_permission_title));
                    tipImageView.setImageResource(R.drawable.contact_permission_img);
                    break;
                case PermissionConstant.CAMERA:
                    titleTextView.setText(getResources().getString(R.string.camera_permission_title));
                    tipImageView.setImageResource(R.drawable.camera_permisson_img);
                    break;
                case PermissionConstant.RECORD_AUDIO:
                    titleTextView.setText(getResources().getString(R.string.record_permission_title));
                    tipImageView.setImageResource(R.drawable.record_permission_img);
                    break;
                case PermissionConstant.ACCESS_FINE_LOCATION:
                case PermissionConstant.ACCESS_COARSE_LOCATION:
                    titleTextView.setText(getResources().getString(R.string.location_permission_title));
                    tipImageView.setImageResource(R.drawable.location_permission_img);
                    break;
                case PermissionConstant.READ_EXTERNAL_STORAGE:
                case PermissionConstant.WRITE_EXTERNAL_STORAGE:
                    titleTextView.setText(getResources().getString(R.string.storage_permission_title));
                    tipImageView.setImageResource(R.drawable.camera_permisson_img);
                    break;
                default:
                    titleTextView.setText(getResources().getString(R.string.default_title));
                    tipImageView.setImageResource(R.drawable.default_permission_img);
                    break;
            }
        } else {
            titleTextView.setText(getResources().getString(R.string.default_title));
            tipImageView.setImageResource(R.drawable.default_permission_img);
        }
        // Animates Y from -1 times the view's own height to 0 over 300 ms, so the banner slides
        // down into place. X stays at 0.
        final TranslateAnimation animation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        tipsTextView.setText(reason);
        // Stored in a field so finish can remove it. The layout is made visible in the same step
        // as the animation starts.
        showRunnable = new Runnable() {
            @Override
            public void run() {
                layout.startAnimation(animation);
                layout.setVisibility(View.VISIBLE);
            }
        };
        handler.postDelayed(showRunnable, 400);
    }

    /**
     * Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
     * setStatusBarColor take effect. Returns early if there is no window.
     */
    protected void makeStatusBarTransparent() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key press, back included, before Activity's default
        // handling.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key releases are consumed too, so no key up reaches Activity's default handling.
        return true;
    }
}
