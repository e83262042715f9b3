/*
 * Bridges paragraph view clicks to the recorder activity. A retry first calls restartBefore, then
 * asks in a dialog: confirming restarts paragraph recording, while cancelling or closing calls
 * restartCancel, so every dialog outcome is followed by exactly one of these two calls. Record and
 * listen clicks are forwarded directly.
 */
package com.yc.module.dub.recorder.callback;

import android.app.Dialog;

import com.yc.module.common.R;
import com.yc.module.dub.recorder.DubRecorderActivity;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;

public class DubRecorderParagraphCallback implements ParagraphViewCallBack {

    private DubRecorderActivity activity;
    public DubRecorderParagraphCallback(DubRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetryClick() {
        // Called before the dialog is shown, so the activity prepares before the user chooses.
        activity.restartBefore();
        DialogBuilder.create(activity)
                .setContentTextRes(R.string.dub_paragraph_retry_record_content)
                .setTitle(activity.getString(R.string.dub_paragraph_retry_record_tip))
                .setTitleTexts("取消","重录")
                .setDialogCallback(new ChildBaseDialog.AbstractDialogCallback(){
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Dismisses the dialog before the activity acts on the choice.
                        dialog.dismiss();
                        activity.restartRecordByParagraph();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        activity.restartCancel();
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                        // Closing the dialog is handled the same way as cancelling.
                        dialog.dismiss();
                        activity.restartCancel();
                    }
                })
                .show();
    }

    @Override
    public void onRecordClick() {
        activity.recorderByParagraph();
    }

    @Override
    public void onListenClick(boolean play) {
        // Forwards the play flag unchanged, so the activity decides whether to start or stop
        // listening.
        activity.listenByParagraph(play);
    }
}
