/*
 * Hosts a YTLoginFragment inside the container of yt_login_activity, with no title bar. The
 * launching intent's extras become the fragment's arguments, and the fragment is tagged
 * fragment_ylogin.
 */
package com.dalroria.android.User.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;
import com.dalroria.android.User.Fragment.YTLoginFragment;

public class YTLoginActivity extends DalroRiaBaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_login_activity);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Kept only as a local, so any later access to this fragment must go through the
        // fragment_ylogin tag.
        YTLoginFragment loginFragment = new YTLoginFragment();
        Bundle b = this.getIntent().getExtras();
        loginFragment.setArguments(b);
        transaction.replace(R.id.container, loginFragment, "fragment_ylogin");
        // Committed during onCreate, so the fragment is attached along with the activity's first
        // layout.
        transaction.commit();

    }
}
