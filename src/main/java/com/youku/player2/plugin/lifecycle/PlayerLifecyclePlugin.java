/*
 * Ties the player to its host activity's lifecycle. On destroy it reports a quit action. Unless
 * the config extras set isBizControlPlayerLifeCycle, it then releases and destroys the player.
 * Pause and resume toggle a PlayerImpl's activityPaused flag, and the Home key reports a backstage
 * action.
 */
package com.youku.player2.plugin.lifecycle;

import android.os.Bundle;
import android.view.KeyEvent;

import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.ActivityLifeCycleListener;
import com.youku.player2.PlayerImpl;
import com.youku.playerservice.Player;

public class PlayerLifecyclePlugin implements ActivityLifeCycleListener {
    private final Player mPlayer;
    protected PlayerContext mPlayerContext;

    public PlayerLifecyclePlugin(Player player, PlayerContext playerContext){
        mPlayer = player;
        mPlayerContext = playerContext;
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityDestroy() {
        mPlayer.getPlayerTrack().onAction("quit", null);
        boolean needBizControl = mPlayer.getPlayerConfig().getExtras().getBoolean("isBizControlPlayerLifeCycle", false);
        // When the business side controls the lifecycle, the player is left alive for it to
        // release.
        if(!needBizControl) {
            mPlayer.release();
            mPlayer.destroy();
        }
    }

    @Override
    public void onActivityPause() {
        if(mPlayer instanceof PlayerImpl) {
            // In picture-in-picture the activity pauses while video stays on screen, so the flag
            // is not set.
            if(!ModeManager.isPictureInPicture(mPlayerContext)) {
                ((PlayerImpl) mPlayer).activityPaused = true;
            }
        }
    }

    @Override
    public void onActivityResume() {
        // In multi-window mode playback is restarted on every resume.
        if(ModeManager.isInMultiWindowMode(mPlayerContext)){
            mPlayer.start();
        }
        // Cleared on every resume, whether or not pause set it.
        if(mPlayer instanceof PlayerImpl) {
            ((PlayerImpl) mPlayer).activityPaused = false;
        }
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       if(KeyEvent.KEYCODE_HOME == keyCode){
           // The backstage action is sent with an empty bundle.
           Bundle extra = new Bundle();
           mPlayer.getPlayerTrack().onAction("backstage",extra);
       }
        // Returns false so the key event is never consumed here.
        return false;
    }


    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindow) {

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPicture) {

    }



}
