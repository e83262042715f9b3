/*
 * Implements the favorite contract so that only pollRun does work: each call takes at most one
 * queued Runnable from the pendingTasks queue of the FavoriteManager2 singleton and runs it on the
 * calling thread. The other methods do nothing, and isFavorite returns false for every show id.
 */
package com.youku.service.favorite;

import android.content.Context;
import android.os.Handler;

import com.youku.phone.detail.favorite.FavoriteManager2;

public class FavoriteStub implements IFavorite {

    @Override
    public void pollRun() {
        // The emptiness check comes before polling, so a call on an empty queue runs nothing; a
        // caller must call repeatedly to drain several tasks.
        if (!FavoriteManager2.getInstance().pendingTasks.isEmpty()) {
            Runnable r = FavoriteManager2.getInstance().pendingTasks.poll();
            r.run();
        }
    }

    @Override
    public void addListener(FavoriteListener listener) {

    }

    @Override
    public void init(Context context, Handler webViewHandler) {

    }

    @Override
    public boolean isFavorite(String showId) {
        return false;
    }

    @Override
    public void add(String s) {

    }

    @Override
    public void remove(String s) {

    }

    @Override
    public void favorite(String showid, String show_name, String show_thumburl_ver) {

    }

    @Override
    public void favorite(Context context, String s, String s1, String showid, Handler webViewHandler) {

    }
}
