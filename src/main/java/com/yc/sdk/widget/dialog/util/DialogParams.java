/*
 * Mutable holder for everything a dialog needs, filled by DialogBuilder and passed to the dialog
 * constructors. ContentSpec chooses between a text body and a layout resource body, and TextSpec
 * chooses between one title and a two-part title.
 */
package com.yc.sdk.widget.dialog.util;

import android.app.Activity;
import android.view.Gravity;

import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;

public class DialogParams {
    public TextSpec titleSpec;
    public CharSequence title;
    public ContentSpec contentSpec;
    public Activity activity;
    public boolean cancelable = true;
    public ChildBaseDialog.IDialogCallback dialogCallback;
    public ChildBaseDialog.CustomContentCallback contentCallback;

    public DialogParams(Activity activity) {
        this.activity = activity;
    }

    public static class ContentSpec {
        public static final int STYLE_TEXT = 1;
        public static final int STYLE_WIDGET = 2;

        public int style;
        /**
         * This default also applies to the layout-resource constructor, which never sets gravity.
         */
        public int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        public CharSequence text;
        public int resId;

        /**
         * Only STYLE_TEXT counts as text; the int constructor sets STYLE_WIDGET and leaves text
         * null.
         */
        public boolean isText() {
            return style == STYLE_TEXT;
        }

        public ContentSpec(CharSequence text) {
            this(text, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        public ContentSpec(int resId) {
            this.style = STYLE_WIDGET;
            this.resId = resId;
        }

        public ContentSpec(CharSequence text, int gravity) {
            this.style = STYLE_TEXT;
            this.gravity = gravity;
            this.text = text;
        }
    }

    public static class TextSpec {
        public static final int STYLE_SINGLE_TITLE = 1;
        public static final int STYLE_DOUBLE_TITLE = 2;

        public int style;
        /**
         * The single-title style uses this field; the double-title style uses firstText and
         * secondText.
         */
        public String text;

        public String firstText;
        public String secondText;

        /**
         * Any style other than STYLE_SINGLE_TITLE, including values passed directly to the int
         * constructor, reads as not single.
         */
        public boolean isSingleText() {
            return style == STYLE_SINGLE_TITLE;
        }

        /**
         * Sets only the style and leaves all three texts null.
         */
        public TextSpec(int style) {
            this.style = style;
        }

        public TextSpec(String text) {
            this.style = STYLE_SINGLE_TITLE;
            this.text = text;
        }

        public TextSpec(String firstText, String secondText) {
            this.style = STYLE_DOUBLE_TITLE;
            this.firstText = firstText;
            this.secondText = secondText;
        }
    }
}
