/*
 * Single-button dialog that shows a scrollable message over a transparent window background. The
 * message from DialogInfo is filled in onCreate, and by default the button dismisses the dialog.
 * Views are bound in onCreate, which runs on the first show. Before that, setButtonText and
 * setButtonClickListener do nothing.
 */
package com.dalroria.android.watchreport;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dalroria.android.R;

public class WatchReportDialog extends AlertDialog {
    private TextView messageView;
    private TextView confirmButton;
    private DialogInfo dialogInfo;

    public static class DialogInfo {
        public String text;

        public DialogInfo(String text) {
            this.text = text;
        }
    }

    public WatchReportDialog(Context context, DialogInfo dialogInfo) {
        super(context);
        this.dialogInfo = dialogInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_report_dialog);
        // Clears the default window background so only the layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);//点击外部区域不关闭
        bindViews();
        fillMessage();
    }

    private void bindViews() {
        messageView = (TextView) findViewById(R.id.dialog_text);
        confirmButton = (TextView) findViewById(R.id.sure_but);
        // 让控件可滚动
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmButton.setOnClickListener(new MyDioalogButtonOnClickListener());
    }

    private void fillMessage() {
        // Null info or empty text leaves the layout's own text in place.
        if (dialogInfo != null && !TextUtils.isEmpty(dialogInfo.text)) {
            messageView.setText(dialogInfo.text);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void setButtonText(String text) {
        // Empty text is ignored, so the layout's button text stays.
        if (confirmButton != null && !TextUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        // A null listener is ignored and the default dismiss listener stays; a custom listener
        // replaces it and must dismiss the dialog itself.
        if (confirmButton != null && listener != null) {
            confirmButton.setOnClickListener(listener);
        }
    }

    class MyDioalogButtonOnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dismisses only while the dialog is showing.
            if (WatchReportDialog.this.isShowing()) {
                dismiss();
            }
        }
    }
}
