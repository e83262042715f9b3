/*
 * Creates a player View for an int type, or returns null.
 */
package com.youku.playerservice;

import android.view.View;

import androidx.annotation.Nullable;

public interface PlayerViewFactory {

    @Nullable
    View createPlayerView(int type);
}
