package com.yc.sdk.widget.dialog.base;

import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;

/**
 * Names shared by the dialog builders. The dialogs themselves are {@link ChildBaseDialog}.
 */
public final class BaseDialog {
    private BaseDialog() {
    }

    /**
     * Button callbacks of a built dialog: the right button confirms, the left one cancels and the
     * close icon closes.
     */
    public interface DialogActionListener extends ChildBaseDialog.IDialogCallback {
    }
}
