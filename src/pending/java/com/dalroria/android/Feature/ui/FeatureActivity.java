/*
 * Hosts a single FeatureFragment in a title-less window and offers each key press to the fragment
 * before default handling.
 */
package com.dalroria.android.Feature.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;

public class FeatureActivity extends DalroRiaBaseActivity {
    protected FeatureFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        /**设置无标题*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before super.onCreate and setContentView, because
        // window features must be requested before content is added.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feature_layout);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a restart the fragment manager restores the earlier fragment, so a new one is
        // added only when none is found, which avoids two copies.
        fragment = (FeatureFragment) fragmentManager.findFragmentById(R.id.addFeatureFragment);
        if (fragment == null) {
            fragment = new FeatureFragment();
            fragmentManager.beginTransaction().add(R.id.addFeatureFragment,fragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Relies on onCreate having set fragment. A true return from the fragment consumes the
        // key; otherwise the default handling runs.
        if (fragment.onKeyDown(keyCode,event)){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    public void interceptClickEvent(View view) {

    }
}
