/*
 * Shows a modal message with a continue button and a cancel button, each of which dismisses the
 * dialog and then runs the listener the caller passed in. Touches outside the dialog and the back
 * key do nothing, so only a button closes it.
 */
package com.youku.player2.plugin.chinaunicomtip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalroria.android.R;

public class ChinaUnicomConfirmDialog extends Dialog {

    /**
     * Views are looked up in onCreate, so these view fields stay null until the dialog is first
     * shown.
     */
    private String  mMessage        = null;
    private Context mContext        = null;
    private Button  mButtonPositive = null;
    private Button  mButtonNegative = null;
    private TextView messageView = null;
    private View.OnClickListener positiveListener;
    private View.OnClickListener  negativeListener;

    /**
     * Both listeners are stored without a null check and are called unguarded on click, so callers
     * must pass non-null listeners.
     */
    public ChinaUnicomConfirmDialog(Context context, String message, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        super(context, R.style.ChinaUnicomDialog);
        mMessage = message;
        mContext = context;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_flow_plugin_unicom_notify_dialog);
        messageView = (TextView) findViewById(R.id.unicom_notify_message);
        mButtonNegative = (Button) findViewById(R.id.unicom_btn_cancel);
        mButtonPositive = (Button) findViewById(R.id.unicom_btn_continue);

        // The button labels are set here and override any text in the layout.
        mButtonPositive.setText("继续播放");
        mButtonNegative.setText("取消播放");
        messageView.setText(mMessage);
        mButtonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the listener runs, even
                // if that listener finishes the activity.
                dismiss();
                positiveListener.onClick(v);
            }
        });
        mButtonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                negativeListener.onClick(v);
            }
        });
        // Outside touches cannot close it either; together with onBackPressed, only the two
        // buttons end the dialog.
        setCanceledOnTouchOutside(false);
    }

    // 屏蔽返回键，只能通过按钮关闭
    @Override
    public void onBackPressed() {
    }
}
