/*
 * Hosts the login screen. It places a LoginFragment in the container, tagged fragment_login, and
 * passes on the launching intent's extras as the fragment's arguments. Results from other
 * activities are forwarded to two places: the Tencent SDK with the fragment's qqLoginListener, and
 * SinaShare's result handler.
 */
package com.dalroria.android.User.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.draralor.utils.Logger;
import com.tencent.tauth.Tencent;
import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;
import com.dalroria.android.Share.SinaShare;
import com.dalroria.android.User.Fragment.LoginFragment;
import com.dalroria.android.User.Utils.ThirdLoginUtil;

public class LoginActivity extends DalroRiaBaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Set in onCreate, but onActivityResult looks the fragment up again by tag instead of relying
     * on this field.
     */
    LoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        loginFragment = new LoginFragment();
        // Extras may be null, and in that case the fragment simply gets no arguments.
        Bundle b = this.getIntent().getExtras();
        loginFragment.setArguments(b);
        // The tag fragment_login must match the findFragmentByTag lookup in onActivityResult.
        transaction.replace(R.id.container, loginFragment, "fragment_login");
        transaction.commit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("fragment_login");
        // Forwards to Tencent only when the login fragment is attached and ThirdLoginUtil has an
        // instance; otherwise the result skips the QQ listener.
        if (null != loginFragment && null != ThirdLoginUtil.instance) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginFragment.qqLoginListener);
        }
        // Runs for every result, whether or not the Tencent branch above ran.
        SinaShare.getInstance().handleActivityResult(requestCode, resultCode, data);
        Logger.b("LoginFragment", "data_string==" + data + "requestCode====" + requestCode + ",resultCode====" + resultCode);
    }

}
