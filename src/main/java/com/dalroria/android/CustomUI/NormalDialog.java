/*
 * Message dialog that shows either a single confirm button or a pair of buttons, chosen by the
 * DialogType inside its DialogInfo. Its views exist only after onCreate, which runs when the
 * dialog is first shown, so the text and listener setters do nothing if called earlier. Until
 * replaced, every button just dismisses the dialog.
 */
package com.dalroria.android.CustomUI;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dalroria.android.R;

public class NormalDialog extends AlertDialog {

    private DialogInfo info;
    private TextView messageView;
    private TextView sureButton;
    private View twoButtonLayout;
    private TextView leftButton;
    private TextView rightButton;

    public NormalDialog(Context context,DialogInfo info) {
        super(context);
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_dialog_layout);
        // A transparent window background leaves the layout's own background to define the
        // dialog's look.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        initViews();
        updateContent();
    }

    private void initViews() {
        messageView = (TextView) findViewById(R.id.dialog_text);
        sureButton = (TextView) findViewById(R.id.sure_but);
        twoButtonLayout = findViewById(R.id.two_but_view);
        leftButton = (TextView) findViewById(R.id.left_button);
        rightButton = (TextView) findViewById(R.id.right_button);

        // Lets a long message scroll inside its text view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        sureButton.setOnClickListener(new MyDioalogButtonOnClickListener());
        leftButton.setOnClickListener(new MyDioalogButtonOnClickListener());
        rightButton.setOnClickListener(new MyDioalogButtonOnClickListener());
    }
    /**
     * Empty text keeps the layout's default message, and a null dialogType leaves both button
     * areas as the layout declares them.
     */
    private  void updateContent() {
        if (null != info) {
            if (!TextUtils.isEmpty(info.text)) {
                messageView.setText(info.text);
            }
            if (null != info.dialogType) {
                // Any non-null type other than TYPE_ONE_BUTTON shows the two-button row instead.
                if (info.dialogType == DialogType.TYPE_ONE_BUTTON) {
                    setButtonVisibility(true, false);
                } else {
                    setButtonVisibility(false, true);
                }
            }
        }
    }


    private void setButtonVisibility(boolean isShowSure, boolean isShowButtons) {
        sureButton.setVisibility(isShowSure ? View.VISIBLE : View.GONE);
        twoButtonLayout.setVisibility(isShowButtons ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        super.show();
    }

    public static class DialogInfo {
        public String text;
        public DialogType dialogType;

        public DialogInfo(String text, DialogType type) {
            this.text = text;
            this.dialogType = type;
        }

    }

    public enum DialogType {
        TYPE_ONE_BUTTON, TYPE_TWO_BUTTON
    }

    /**
     * Default handler for all three buttons; it dismisses only while the dialog is showing.
     */
    class MyDioalogButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isShowing()) {
                dismiss();
            }
        }
    }
    public void setSureText(String sureText){
        if(sureButton!=null&&!TextUtils.isEmpty(sureText)){
            sureButton.setText(sureText);
        }
    }

    public void setButtonTexts(String leftBtnText,String rightBtnText){
        if(leftButton!=null&&!TextUtils.isEmpty(leftBtnText)) {
            leftButton.setText(leftBtnText);
        }
        if(rightButton!=null&&!TextUtils.isEmpty(rightBtnText)){
            rightButton.setText(rightBtnText);
        }
    }
    /**
     * Replaces the default dismissing handler, so the supplied listener must dismiss the dialog
     * itself if the dialog should close.
     */
    public void setSureListener(View.OnClickListener onClickListener){
        if(sureButton!=null&&onClickListener!=null){
            sureButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * A null listener leaves that button's current handler in place, which by default is the
     * dismissing one.
     */
    public void setButtonListeners(View.OnClickListener leftBtnListener,View.OnClickListener rightBtnListener){
        if(leftButton!=null&&leftBtnListener!=null){
            leftButton.setOnClickListener(leftBtnListener);
        }
        if(rightButton!=null&&rightBtnListener!=null){
            rightButton.setOnClickListener(rightBtnListener);
        }
    }
}
