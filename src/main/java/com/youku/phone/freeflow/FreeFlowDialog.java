/*
 * Shows a modal message with a cancel button and a go-play button. The tapped button is reported
 * to an optional FreeFlowClickListener after the dialog is dismissed. The back key does not close
 * the dialog.
 */
package com.youku.phone.freeflow;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalroria.android.R;

public class FreeFlowDialog extends Dialog implements View.OnClickListener {

    /**
     * Texts are kept in fields so that values set before onCreate are applied in initView once the
     * views exist.
     */
    private String showText;
    private String cancelText;
    private String goPlayText;

    private TextView messageView;
    private TextView cancelView;
    private TextView goPlayView;

    private FreeFlowClickListener clickListener;

    public interface FreeFlowClickListener {
        void doClickEvent();

        void cancelClickEvent();
    }

    protected FreeFlowDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_flow_dialog_view);
        initView();
    }


    private void initView() {
        messageView = (TextView) findViewById(R.id.free_flow_dialog_txt);
        cancelView = (TextView) findViewById(R.id.free_flow_dialog_txt_cancel);
        goPlayView = (TextView) findViewById(R.id.free_flow_dialog_txt_goplay);

        cancelView.setOnClickListener(this);
        goPlayView.setOnClickListener(this);

        // An empty or null message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(showText))
            messageView.setText(showText);

        setCancelText(cancelText);

        setGoPlayText(goPlayText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.free_flow_dialog_txt_goplay) {
            // Dismiss runs before the callback, so the listener runs with the dialog already
            // closed; with no listener set, the tap only dismisses.
            dismiss();
            if (clickListener != null)
                clickListener.doClickEvent();
        } else if (id == R.id.free_flow_dialog_txt_cancel) {
            dismiss();
            if (clickListener != null)
                clickListener.cancelClickEvent();
        }
    }


    public void setCancelText(String text) {
        cancelText = text;

        // Before onCreate the views are null, so only the field is updated and initView applies it
        // later; empty text keeps the layout's label.
        if (!TextUtils.isEmpty(cancelText) && cancelView != null)
            cancelView.setText(cancelText);
    }


    public void setGoPlayText(String text) {
        goPlayText = text;
        if (!TextUtils.isEmpty(goPlayText) && goPlayView != null)
            goPlayView.setText(goPlayText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false here and leaving onBackPressed empty together keep the back key from
        // closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Disable back button.
    }

}
