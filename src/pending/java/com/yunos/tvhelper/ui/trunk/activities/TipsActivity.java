/*
 * Activity whose whole content is a ProjTipsFragment installed through BaseActivity's
 * installFragment when the activity is created.
 */
package com.yunos.tvhelper.ui.trunk.activities;

import android.os.Bundle;

import com.yunos.tvhelper.ui.app.activity.BaseActivity;
import com.yunos.tvhelper.ui.trunk.tips.ProjTipsFragment;

public class TipsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installFragment(new ProjTipsFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
