/*
 * Title-less activity that hosts a FavoriteFragment configured with the history type and the
 * history title string.
 */
package com.dalroria.android.PlayHistory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.Favorite.FavoriteFragment;
import com.dalroria.android.R;

public class PlayHistoryActivity extends DalroRiaBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history_layout);

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FavoriteFragment playHistoryFragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putString("type", FavoriteFragment.historyType);
        args.putString("title", getString(R.string.history));
        playHistoryFragment.setArguments(args);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // again would stack a second copy; the newly built fragment is then simply discarded.
        if (savedInstanceState == null) {
            mFragmentManager.beginTransaction().add(R.id.playHistoryFragment, playHistoryFragment).commit();
        }
    }

}
