package com.yc.sdk.widget.dialog.alert;

import android.app.Activity;

import com.yc.sdk.widget.dialog.base.BaseDialog;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.confirm.ChildConfirmDialog;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.yc.sdk.widget.dialog.util.DialogParams;

/**
 * Builds a two-button text dialog. The content may be styled text: links in it stay clickable.
 */
public class AlertDialogBuilder {
    private final DialogParams params;

    private AlertDialogBuilder(Activity activity) {
        params = new DialogParams(activity);
    }

    public static AlertDialogBuilder create(Activity activity) {
        return new AlertDialogBuilder(activity);
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertDialogBuilder setContent(CharSequence content) {
        params.contentSpec = new DialogParams.ContentSpec(content);
        return this;
    }

    /**
     * The first text goes on the left (cancel) button, the second on the right (confirm) one.
     */
    public AlertDialogBuilder setButtons(int cancelResId, int confirmResId) {
        params.titleSpec = new DialogParams.TextSpec(params.activity.getString(cancelResId),
            params.activity.getString(confirmResId));
        return this;
    }

    public AlertDialogBuilder setActionListener(BaseDialog.DialogActionListener listener) {
        params.dialogCallback = listener;
        return this;
    }

    /**
     * Builds a new dialog on each call and shows it in the activity's immersive mode.
     */
    public ChildBaseDialog show() {
        if (params.contentSpec == null) {
            params.contentSpec = new DialogParams.ContentSpec("");
        }
        if (params.titleSpec == null) {
            params.titleSpec = new DialogParams.TextSpec(2);
        }
        ChildBaseDialog dialog = new ChildConfirmDialog(params.activity, params);
        DialogDisplay.showImmersive(dialog, params.activity);
        return dialog;
    }
}
