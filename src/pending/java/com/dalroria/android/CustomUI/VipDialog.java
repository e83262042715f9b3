/*
 * Builds a dialog whose text depends on the download or play type. It offers an entry that opens
 * the VIP purchase page, a login link shown only to logged-out users, and a close button. Each
 * outcome is reported to LoginCallBack: 2 for the entry, 1 once login state changes, and 3 for
 * close or back. The login link registers a listener with LoginInListenerManager before it starts
 * LoginActivity with the page name and spm. That listener hides the link, closes the dialog and
 * reports 1.
 */
package com.dalroria.android.CustomUI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.utils.UTUtils;
import com.dalroria.android.R;
import com.dalroria.android.User.Activity.LoginActivity;
import com.dalroria.android.User.Utils.LoginInListenerManager;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.Utils.Utils;

public class VipDialog extends AlertDialog{

    /**
     * The close and back paths check it for null, while the entry and login paths call it directly
     * and so expect it to be non-null.
     */
    LoginCallBack loginCallBack;

    DialogType dialogType;
    private TextView entryText;
    private TextView loginText;
    private TextView dialogText;
    private String prePageName;
    private String prePageSpm;

    public enum DialogType{
        TYPE_DOWNLOAD,
        TYPE_PLAY
    }

    ImageView closeButton;

    public VipDialog(Context context, LoginCallBack loginCallBack, DialogType dialogType, String prePageName, String prePageSpm) {
        super(context);
        this.loginCallBack = loginCallBack;
        this.dialogType = dialogType;
        this.prePageName = prePageName;
        this.prePageSpm = prePageSpm;
    }

    public interface LoginCallBack {
        /**
         * 1: login, 2: vip entry, 3: close
         * @param param
         */
        void onDialogAction(int param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_dialog_layout);

        // With a transparent window the layout's own background shows, and because outside taps do
        // not close the dialog, only the buttons, the back key or a login end it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        entryText = (TextView) findViewById(R.id.vip_entry_tv);
        loginText = (TextView) findViewById(R.id.login_tv);
        closeButton = (ImageView) findViewById(R.id.vip_close_img);
        dialogText = (TextView) findViewById(R.id.dialog_text);

        // Decided once when the views are created; a later login only hides it through the
        // listener below.
        if(UserUtil.getInstance().isLoggedIn()){
            loginText.setVisibility(View.GONE);
        }else{
            loginText.setVisibility(View.VISIBLE);
        }
        entryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, then 2 is reported, and then the purchase page opens
                // with the dialog's context.
                dismiss();
                loginCallBack.onDialogAction(2);
                Utils.openVipPurchase(getContext());
                //控件点击事件
                UTUtils.sendControlHit(prePageName , "vippay", prePageSpm + ".vip.pay");
            }
        });
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registered before the login screen starts, so it is already in place when the
                // login state changes.
                LoginInListenerManager.getInstance().setListener(new LoginInListenerManager.OnLoginStateChangeListener() {
                    @Override
                    public void onLoginStateChanged(UserBabyInfoResult userBabyInfoResult) {
                        loginText.setVisibility(View.GONE);
                        dismiss();
                        loginCallBack.onDialogAction(1);
                    }
                });
                Intent intent = new Intent();
                intent.setClass( getContext(), LoginActivity.class );
                Bundle bundle = new Bundle();
                // The source page name and spm are passed to LoginActivity as extras under the
                // same keys.
                bundle.putString("prePageName", prePageName);
                bundle.putString("prePageSpm", prePageSpm);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loginCallBack != null){
                    loginCallBack.onDialogAction(3);
                }
                dismiss();
            }
        });

        // Any type other than TYPE_PLAY, null included, gets the download text.
        if(dialogType == DialogType.TYPE_PLAY){
            dialogText.setText(getContext().getString(R.string.vip_dialog_play_txt));
        }else{
            dialogText.setText(getContext().getString(R.string.vip_dialog_download_txt));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports 3 on the back key-down when a callback exists, then leaves the key to the
        // default dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && loginCallBack != null){
            loginCallBack.onDialogAction(3);
        }
        return super.onKeyDown(keyCode, event);
    }
}
