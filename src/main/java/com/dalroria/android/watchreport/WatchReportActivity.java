/*
 * Hosts WatchReportFragment in a title-less screen that reuses the play history layout.
 */
package com.dalroria.android.watchreport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;

public class WatchReportActivity extends DalroRiaBaseActivity {
    WatchReportFragment fragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history_layout);
        FragmentManager fm = getSupportFragmentManager();
        fragment=new WatchReportFragment();
        // On recreation the fragment manager restores the earlier fragment itself, so adding only
        // on a fresh start avoids showing it twice.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.playHistoryFragment, fragment).commit();
        }
    }
}
