/*
 * Shows the search screen by placing a SearchHomeFragment in the container and keeping a reference
 * to it.
 */
package com.dalroria.android.Search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import butterknife.ButterKnife;

import com.draralor.utils.Logger;
import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;

public class SearchActivity extends DalroRiaBaseActivity {

    SearchHomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        trackingEnabled = false;
        Logger.debug("SearchActivity", "onCreate");
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_layout);
        ButterKnife.inject(this, this);

        FragmentManager fm = getSupportFragmentManager();
        // On a fresh start a new fragment is added. After recreation the manager has already
        // restored the old one, so it is looked up instead; adding again would stack a second
        // copy.
        if (savedInstanceState == null) {
            homeFragment = new SearchHomeFragment();

            fm.beginTransaction().add(R.id.container, homeFragment).commit();
        } else if (fm.findFragmentById(R.id.container) instanceof SearchHomeFragment) {
            homeFragment = (SearchHomeFragment) fm.findFragmentById(R.id.container);
        }
    }

}
