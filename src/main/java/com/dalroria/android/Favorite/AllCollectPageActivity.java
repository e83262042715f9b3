/*
 * Shows the full collection list as a full-screen page with the title bar removed. The list
 * fragment is added to the shared container only on first creation, because after a restore the
 * fragment manager re-adds its own saved copy.
 */
package com.dalroria.android.Favorite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;

public class AllCollectPageActivity extends DalroRiaBaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title request has to come before any content is set on the window, which is why
        // it runs ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        AllCollectPageFragment allCollectPageFragment = new AllCollectPageFragment();
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.playHistoryFragment, allCollectPageFragment).commit();
        }
    }
}
