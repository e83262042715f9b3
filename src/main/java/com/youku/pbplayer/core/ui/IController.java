/*
 * Contract for a page controller: init binds it to a page index of a player model, and start,
 * pause and stop run on the UI thread. The remaining methods configure page-turn animation,
 * listener, content views and player.
 */
package com.youku.pbplayer.core.ui;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.UiThread;

import com.youku.pbplayer.core.data.PbNode;
import com.youku.pbplayer.core.listener.TurnPageListener;
import com.youku.pbplayer.player.PlayerModel;
import com.youku.pbplayer.player.api.IPlayer;

public interface IController {

    void init(PlayerModel playerModel, int pageIndex);

    @UiThread
    void start();

    @UiThread
    void pause();

    @UiThread
    void stop();

    boolean needInterrupt(boolean fromFirstPage);

    void setAnimationBitmaps(Bitmap[] bitmaps);

    void setHasTurnPageAnimation(boolean hasAnimation);

    @UiThread
    void playTurnPreviousAnimation(boolean vSync);

    @UiThread
    void playTurnNextAnimation(boolean vSync);

    void setTurnPageListener(TurnPageListener l);

    @UiThread
    void addView(View v, PbNode pbNode);

    void setPlayer(IPlayer player);

    IPlayer getPlayer();
}
