/*
 * Hosts a CacheFileFragment with no title bar and passes the "cache.bundle.id" and
 * "cache.bundle.name" intent extras to it as arguments. The back key first closes the fragment's
 * overlay page if one is open, and otherwise finishes the activity.
 */
package com.dalroria.android.Donwload.Page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.draralor.utils.Logger;
import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;

public class CacheFileActivity extends DalroRiaBaseActivity {

    private final String tag = "CacheFileActivity";
    private FragmentManager fragmentManager;
    private CacheFileFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache);
        fragmentManager = getSupportFragmentManager();
        fragment = new CacheFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cache.bundle.id", getIntent().getStringExtra("cache.bundle.id"));
        bundle.putString("cache.bundle.name", getIntent().getStringExtra("cache.bundle.name"));
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.cachefragment, fragment).commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the overlay is open, back is consumed and only closes the overlay, so the
            // activity stays.
            if (fragment.moreShowing) {
                fragment.reportCancelClick();
                return true;
            } else {
                // After finish(), the event still goes on to super.onKeyDown.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void interceptClickEvent(View v) {
        // Only logs the clicked view's class and id and does nothing else with the click.
        Logger.debug("interceptClickEvent", "interceptClickEvent v = " + v.getClass().getSimpleName() + " id = " + v.getId());
    }

}
