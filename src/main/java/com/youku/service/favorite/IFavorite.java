/*
 * Favorite-handling contract: a task-polling hook, a listener for favorite changes, setup with a
 * context and handler, a membership query by show id, add and remove, and two favorite actions.
 */
package com.youku.service.favorite;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

public interface IFavorite {


    void pollRun();

    public interface FavoriteListener {

        /**
         * The show id may be null, so listeners must handle a change without a known show.
         */
        void onFavoriteChanged(@Nullable String showId, boolean favorite);
    }

    void addListener(FavoriteListener listener);


    void init(Context context, Handler webViewHandler);

    boolean isFavorite(String showId);

    void add(String s);

    void remove(String s);

    void favorite(String showid, String show_name, String show_thumburl_ver);

    void favorite(Context context, String s, String s1, String showid, Handler webViewHandler);

}
