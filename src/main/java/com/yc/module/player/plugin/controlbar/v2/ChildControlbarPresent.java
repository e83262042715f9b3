/*
 * Presenter that connects a PlayerInstance to a ChildControlBar. init registers a player event
 * listener that turns playback events into bar updates and an optional real-start callback.
 * setControlBar must be called before player events arrive, because the listener calls controlBar
 * without a null check. changeScreen asks ModeManager to leave small-screen mode, and the tracking
 * methods do nothing.
 */
package com.yc.module.player.plugin.controlbar.v2;

import android.media.MediaPlayer;

import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.plugin.controlbar.ChildControlBar;
import com.yc.module.player.plugin.controlbar.ChildPlayControlContract;
import com.youku.oneplayer.ModeManager;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.Player;

public class ChildControlbarPresent  implements ChildPlayControlContract.Presenter {
    PlayerInstance playerInstance;

    private ChildControlBar controlBar;
    private onRealVideoStartCallback realVideoStartCallback;

    public void setControlBar(ChildControlBar controlBar) {
        this.controlBar = controlBar;
    }


    public ChildControlbarPresent(PlayerInstance playerInstance) {
        this.playerInstance = playerInstance;
    }

    @Override
    public Player getPlayer() {
        return playerInstance.getPlayer();
    }

    @Override
    public void changeScreen() {
        // Acts only while the player is in small-screen mode, so calling it in any other mode has
        // no effect.
        if (ModeManager.isSmallScreen(playerInstance.getPlayerContext())) {
            ModeManager.changeScreenMode(playerInstance.getPlayerContext(), 1);
        }
    }

    public interface onRealVideoStartCallback{
        void onRealVideoStart();
    }

    public void setRealVideoStartCallback(onRealVideoStartCallback realVideoStartCallback) {
        this.realVideoStartCallback = realVideoStartCallback;
    }

    /**
     * Each call adds a further listener to the player, so calling init twice delivers every event
     * twice.
     */
    public void init() {
        playerInstance.getPlayer().addPlayEventListener(new PlayEventRelay() {
            @Override
            public void onCurrentPositionUpdate(int position, int bufferPercentage) {
                // The player's bufferPercentage is ignored. The bar's second argument receives the
                // playback percentage computed below instead.
                int duration = ChildControlbarPresent.this.getPlayer().getDuration();
                // Integer percentage of the duration, for example position 30000 and duration
                // 120000 give 3000000 / 120000 = 25. A duration of zero or less yields 0, which
                // avoids division by zero.
                int progress = duration > 0 ? position * 100 / duration : 0;
                controlBar.onCurrentPositionUpdate(position, progress);
            }

            @Override
            public void onRealVideoStart() {
                // The bar updates first, then the optional callback fires. When no callback is
                // set, only the bar is notified.
                controlBar.onRealVideoStart();
                if (realVideoStartCallback!=null){
                    realVideoStartCallback.onRealVideoStart();
                }
            }

            @Override
            public void onPause() {
                controlBar.onPause();

            }

            @Override
            public void onStart() {
                controlBar.onStart();
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                controlBar.onComplete();
            }
        });
    }





    /**
     * The contract requires these methods, and this presenter leaves them empty.
     */
    @Override
    public void clickView() {

    }

    @Override
    public void trackAction(boolean start) {

    }

    @Override
    public void utPause() {

    }

    @Override
    public void utSeek() {

    }

    @Override
    public void utStart() {

    }
}
