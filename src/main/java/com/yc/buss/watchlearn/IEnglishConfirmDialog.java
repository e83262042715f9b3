/*
 * Callers pass a Context and a ChildBaseDialog callback; the watch-learn activity shows it before
 * turning English mode on.
 */
package com.yc.buss.watchlearn;

import android.content.Context;

import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;

/**
 * 通过ServiceLocator获取该对话框的实现，用于开关英文界面模式的确认
 */
public interface IEnglishConfirmDialog {
    void showDialog(Context context, ChildBaseDialog.IDialogCallback iDialogCallback);
}
