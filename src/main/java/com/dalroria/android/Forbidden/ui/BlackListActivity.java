/*
 * Hosts the blacklist screen: it drops the title bar, reuses the play-history layout and puts a
 * new BlackListFragment into that layout's fragment container. It tracks whether it is in the
 * foreground, so the fragment's page-property reports reach the analytics tracker only while the
 * page is resumed.
 */
package com.dalroria.android.Forbidden.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.ut.mini.UTAnalytics;
import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;

import java.util.Map;

public class BlackListActivity extends DalroRiaBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before the content view is set, so this comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history_layout);
        FragmentManager fm = getSupportFragmentManager();
        BlackListFragment myFragment = new BlackListFragment();
        fm.beginTransaction().replace(R.id.playHistoryFragment, myFragment).commit();
    }

    public boolean resumed = true;

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    public void trackPageProperties(Map<String, String> info) {
        // Updates sent while paused or finishing are dropped; the fragment sends its count again
        // from onResume.
        if (resumed && !isFinishing()) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, info);
        }
    }

}
