/*
 * Hosts a ManageActiveFragment in its container and lets the fragment handle key presses before
 * the activity's default key handling.
 */
package com.dalroria.android.Management;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.draralor.utils.Logger;
import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;

public class ManageActiveActivity extends DalroRiaBaseActivity {
    private ManageActiveFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_management);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = new ManageActiveFragment();
        // The tag lets the fragment be found later under "fragment_active".
        fragmentTransaction.replace(R.id.container, fragment, "fragment_active");
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A new intent replaces the shown fragment with a fresh one, so the list is rebuilt rather
        // than reused.
        fragment = new ManageActiveFragment();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the fragment consumes the key, the activity's default handling, such as finishing on
        // back, is skipped.
        if (fragment.onBackKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void interceptClickEvent(View v) {
        // Only logs the view's class name and id; it does not consume or alter the click.
        Logger.debug("interceptClickEvent", "interceptClickEvent v = " + v.getClass().getSimpleName() + " id = " + v.getId());
    }

}
