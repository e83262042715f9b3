/*
 * Opens the settings screen. It places a new SettingFragment, tagged "fragment_setting", into
 * R.id.container of the shared activity_management layout.
 */
package com.dalroria.android.Setting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;

/**
 * Hosts a single SettingFragment inside R.id.container.
 */
public class SettingActivity extends DalroRiaBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set first so that R.id.container exists. commit() only schedules the swap,
        // which takes effect after onCreate returns.
        setContentView(R.layout.activity_management);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, new SettingFragment(), "fragment_setting");
        fragmentTransaction.commit();
    }
}
