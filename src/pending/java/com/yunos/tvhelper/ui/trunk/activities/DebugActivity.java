/*
 * Debug screen that hosts a DebugFragment. launch needs a non-null caller and starts this activity
 * through an explicit intent built on the application context.
 */
package com.yunos.tvhelper.ui.trunk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.ui.app.activity.BaseActivity;
import com.yunos.tvhelper.ui.trunk.debug.DebugFragment;

public class DebugActivity extends BaseActivity {
    public static void launch(Activity caller) {
        Preconditions.checkArgument(caller != null);

        caller.startActivity(new Intent(LegoApp.getContext(),
                DebugActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        installFragment(new DebugFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
