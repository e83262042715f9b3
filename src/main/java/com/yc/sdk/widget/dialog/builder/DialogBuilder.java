package com.yc.sdk.widget.dialog.builder;

import android.app.Activity;

import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.confirm.ChildConfirmDialog;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.yc.sdk.widget.dialog.util.DialogParams;

/**
 * Builds a text dialog with one confirm button, or two buttons once setButtons is called.
 */
public class DialogBuilder {
    private final DialogParams params;

    private DialogBuilder(Activity activity) {
        params = new DialogParams(activity);
    }

    public static DialogBuilder create(Activity activity) {
        return new DialogBuilder(activity);
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public DialogBuilder setContent(CharSequence content) {
        params.contentSpec = new DialogParams.ContentSpec(content);
        return this;
    }

    /**
     * Gives the one-button style with this text on the button.
     */
    public DialogBuilder setConfirmText(String confirmText) {
        params.titleSpec = new DialogParams.TextSpec(confirmText);
        return this;
    }

    public DialogBuilder setButtons(int cancelResId, int confirmResId) {
        params.titleSpec = new DialogParams.TextSpec(params.activity.getString(cancelResId),
            params.activity.getString(confirmResId));
        return this;
    }

    public DialogBuilder setListener(ChildBaseDialog.IDialogCallback listener) {
        params.dialogCallback = listener;
        return this;
    }

    /**
     * Builds a new dialog on each call. Without button texts it has the one button of the layout.
     */
    public ChildBaseDialog show() {
        if (params.contentSpec == null) {
            params.contentSpec = new DialogParams.ContentSpec("");
        }
        if (params.titleSpec == null) {
            params.titleSpec = new DialogParams.TextSpec(1);
        }
        ChildBaseDialog dialog = new ChildConfirmDialog(params.activity, params);
        DialogDisplay.showImmersive(dialog, params.activity);
        return dialog;
    }
}
