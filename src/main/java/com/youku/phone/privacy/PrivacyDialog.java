/*
 * Builds and shows a bottom-anchored styled dialog that asks the user to agree or disagree, and
 * reports the answer through two caller-supplied callbacks. Both runnables must be non-null,
 * because each button runs its callback before dismissing. Each call creates a new dialog, so
 * nothing is shared between displays.
 */
package com.youku.phone.privacy;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.youku.resource.widget.YkStyledDialog;
import com.dalroria.android.R;

public class PrivacyDialog {
    public static int displayCount;

    public static void showPrivacyDialog(final Activity activity, final Runnable onAgree, final Runnable onDisagree) {
        final YkStyledDialog dialog = new YkStyledDialog(activity, "dialog_a5");
        // Taps outside the dialog do not close it. It ends through the two buttons, or through a
        // cancel, which the listener below reports as disagree.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getTitleView().setText(R.string.dialog_permission_title);
        dialog.getCustomViewStub().setLayoutResource(R.layout.welcome_alert_layout_net_permission);
        // setLayoutResource must come before inflate. A stub can be inflated only once, which
        // holds here because every call builds a fresh dialog.
        dialog.getCustomViewStub().inflate();
        dialog.getYesButton().setText(R.string.dialog_privatedialog_agree);
        dialog.getYesButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgree.run();
                // dismiss() does not fire the cancel listener, so agreeing never also reports
                // disagreement.
                dialog.dismiss();
            }
        });
        dialog.getNoButton().setText(R.string.dialog_privatedialog_disagree);
        dialog.getNoButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisagree.run();
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // A cancel is reported as disagreement even though the No button was never
                // pressed.
                onDisagree.run();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Set after show() so the gravity is applied to the window already on screen, pinning the
        // dialog to the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
}
