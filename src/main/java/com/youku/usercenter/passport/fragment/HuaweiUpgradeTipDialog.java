/*
 * Shows a post-login tip dialog whose button, title and content text come from
 * Login.getSuccessTip() when it exists, keeping the layout's own text otherwise. Creating the
 * dialog reports a page view carrying the recorded login type and then clears that type. Tapping
 * confirm dismisses the dialog and sends a local passport_login_benefit broadcast.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.Login;
import com.youku.usercenter.passport.statistics.Statistics;
import com.dalroria.android.R;

import java.util.HashMap;

public class HuaweiUpgradeTipDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView mConfirm;
    private TextView mTitleView;
    private TextView mContentView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.passport_huawei_success_dialog_layout);
        // A tap outside closes the dialog without sending the broadcast that confirm sends.
        dialog.setCanceledOnTouchOutside(true);
        initView(dialog);

        HashMap<String,String> map = new HashMap<>();
        map.put("loginfrom", Statistics.getLoginType());
        // Cleared right after being read, so a later report shows null unless the login type is
        // set again.
        Statistics.setLoginType(null);

        Statistics.PageSpm(getActivity(), "page_passportsuccess_login", "a2h21.12762763" , map);

        return dialog;
    }

    public void initView(Dialog dialog) {
        mConfirm = (TextView) dialog.findViewById(R.id.passport_confirm_btn);
        mConfirm.setOnClickListener(this);
        mTitleView = (TextView) dialog.findViewById(R.id.passport_title);
        mContentView = (TextView) dialog.findViewById(R.id.passport_tip);
        // Each of the three texts is replaced only when its value is non-empty.
        if (Login.getSuccessTip() != null) {
            if (!TextUtils.isEmpty(Login.getSuccessTip().submitText)) {
                mConfirm.setText(Login.getSuccessTip().submitText);
            }
            if (!TextUtils.isEmpty(Login.getSuccessTip().title)) {
                mTitleView.setText(Login.getSuccessTip().title);
            }
            if (!TextUtils.isEmpty(Login.getSuccessTip().content)) {
                mContentView.setText(Login.getSuccessTip().content);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirm) {
            dismiss();
            // LocalBroadcastManager delivers only to receivers registered with it inside this
            // process.
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(new Intent("passport_login_benefit"));
        }
    }
}
