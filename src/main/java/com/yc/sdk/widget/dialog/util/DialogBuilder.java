/*
 * Fluent builder that collects title, content and callbacks into a DialogParams and turns them
 * into a dialog. Instances must come from create, because every setter and build dereference
 * params, which the default constructor leaves null. build picks the dialog type from the content
 * spec: text content gives a ChildConfirmDialog, while a layout resource gives an anonymous
 * ChildBaseDialog that inflates it and caps its height. show builds the dialog and then displays
 * it through DialogDisplay.
 */
package com.yc.sdk.widget.dialog.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.confirm.ChildConfirmDialog;

public class DialogBuilder {
    DialogParams params;

    public static DialogBuilder create(Activity activity) {
        DialogBuilder builder = new DialogBuilder();
        builder.params = new DialogParams(activity);
        return builder;
    }

    /**
     * Each title setter replaces titleSpec, so the last one called wins; setTitle writes a
     * separate field and leaves titleSpec alone.
     */
    public DialogBuilder setTitleTexts(String first, String second) {
        params.titleSpec = new DialogParams.TextSpec(first, second);
        return this;
    }

    public DialogBuilder setTitleResIds(int firstResId, int secondResId) {
        // Both strings are resolved from the activity right away, so a bad resource id fails here
        // rather than when the dialog is shown.
        params.titleSpec = new DialogParams.TextSpec(params.activity.getString(firstResId),
            params.activity.getString(secondResId));
        return this;
    }

    public DialogBuilder setStyleTwo() {
        // Selects the double-title style and leaves both texts null.
        params.titleSpec = new DialogParams.TextSpec(2);
        return this;
    }

    public DialogBuilder setTitleText(String titleText) {
        params.titleSpec = new DialogParams.TextSpec(titleText);
        return this;
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public DialogBuilder setContentText(String contentText) {
        params.contentSpec = new DialogParams.ContentSpec(contentText);
        return this;
    }

    /**
     * This setter resolves a string and shows it as text, while setContentResId treats its id as a
     * layout and switches to the widget style.
     */
    public DialogBuilder setContentTextRes(int contentResId) {
        params.contentSpec = new DialogParams.ContentSpec(params.activity.getString(contentResId));
        return this;
    }

    public DialogBuilder setContentResId(int contentResId) {
        params.contentSpec = new DialogParams.ContentSpec(contentResId);
        return this;
    }

    public DialogBuilder setDialogCallback(ChildBaseDialog.IDialogCallback dialogCallback) {
        this.params.dialogCallback = dialogCallback;
        return this;
    }

    public DialogBuilder setCustomContentCallback(ChildBaseDialog.CustomContentCallback contentCallback) {
        this.params.contentCallback = contentCallback;
        return this;
    }

    public ChildBaseDialog build() {
        // With no content set, an empty text spec is used, so the confirm dialog path is taken.
        if (params.contentSpec == null) {
            params.contentSpec = new DialogParams.ContentSpec("");
        }
        if (params.contentSpec.isText()) {
            return new ChildConfirmDialog(params.activity, params);
        } else {
            return new ChildBaseDialog(params.activity, params) {
                @Override
                protected int getContentResId() {
                    // Layout id stored by the int ContentSpec constructor.
                    return config.contentSpec.resId;
                }

                @Override
                protected void bindContentViews() {
                    if (config.contentCallback != null) {
                        final View view = config.contentCallback.onAfterContentCreate(this);
                        if (view != null) {
                            // Cap the custom content height so the dialog fits on screen
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Posting defers the read to a later message so getHeight
                                    // reflects a laid-out view. The limit is the screen's short
                                    // side minus the two fixed heights; for example, a short side
                                    // of 1080 with those heights summing to 400 gives 680, so
                                    // content 900 tall is set to 680 and content 500 tall is left
                                    // as it is.
                                    float contentHeight = view.getHeight();
                                    float limitContentHeight = ScreenUtils.getShortSide(getContext()) -
                                        ChildBaseDialog.contentMinHeight - ChildBaseDialog.bottomBarHeight;
                                    Logger2.debug("ChildBaseDialog: height:" + contentHeight);
                                    Logger2.debug("ChildBaseDialog: limitHeight:" + limitContentHeight);
                                    if (contentHeight > limitContentHeight) {
                                        Logger2.debug("ChildBaseDialog: go");
                                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                        layoutParams.height = (int) limitContentHeight;
                                        view.setLayoutParams(layoutParams);
                                    }
                                }
                            });
                        }
                    }
                }
            };
        }
    }

    public ChildBaseDialog show() {
        // Returns the shown dialog so the caller can keep it or dismiss it later.
        ChildBaseDialog dialog = build();
        DialogDisplay.showImmersive(dialog, params.activity);
        return dialog;
    }
}
