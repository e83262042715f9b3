/*
 * Hosts the favorites fragment and passes key presses through it. On first creation it builds a
 * FavoriteFragment with type and title arguments and adds it to the container. After a restore it
 * finds the existing fragment by container id. Each key press goes to hideAllCollectPage first.
 */
package com.dalroria.android.Favorite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Window;

import com.dalroria.android.Base.DalroRiaBaseActivity;
import com.dalroria.android.R;

public class FavoriteActivity extends DalroRiaBaseActivity{
    FavoriteFragment favoriteFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Finding the fragment by container id reuses the one the manager restored, so
        // favoriteFragment is set for onKeyDown on both paths.
        favoriteFragment = (FavoriteFragment) fragmentManager.findFragmentById(R.id.playHistoryFragment);
        if (favoriteFragment == null) {
            favoriteFragment = new FavoriteFragment();
            Bundle favoriteBundle = new Bundle();
            favoriteBundle.putString("type",FavoriteFragment.favType);
            favoriteBundle.putString("title",getString(R.string.favorite));
            favoriteFragment.setArguments(favoriteBundle);
            fragmentManager.beginTransaction().add(R.id.playHistoryFragment, favoriteFragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result from hideAllCollectPage consumes the key. Otherwise the key goes on to the
        // normal activity handling.
        return favoriteFragment.hideAllCollectPage(keyCode) ? true:super.onKeyDown(keyCode, event);
    }
}
