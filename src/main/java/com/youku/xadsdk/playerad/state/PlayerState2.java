/*
 * Gives player ad views the player's fullscreen state, an orientation derived from it, and shared
 * size holders for portrait, landscape, the scene layer and the custom layer. The holders start at
 * 0x0 and are filled through their setters. Each getter returns the same instance every time, so
 * an update made through one reference is seen by every view that holds it.
 */
package com.youku.xadsdk.playerad.state;

import android.content.pm.ActivityInfo;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.playerad.interfaces.IAdPlayerInterface;

public class PlayerState2 {

    private IAdPlayerInterface mMediaPlayer;
    private PlayerSize portraitSize;
    private PlayerSize landscapeSize;
    private final PlayerSize sceneLayerSize = new PlayerSize();
    private final PlayerSize customLayerSize = new PlayerSize();

    public PlayerState2(IAdPlayerInterface mediaPlayer) {
        mMediaPlayer = mediaPlayer;
        portraitSize = new PlayerSize();
        landscapeSize = new PlayerSize();

        if (DebugConfig.DEBUG) {
            LogUtils.d("PlayerState", "PlayerState: mMediaPlayer = " + mMediaPlayer);
        }
    }

    public boolean isFullScreen() {
        return mMediaPlayer.isFullscreen();
    }

    /**
     * The orientation comes only from the fullscreen flag: fullscreen gives sensor landscape and
     * anything else sensor portrait, without asking the device. The player is queried on every
     * call.
     */
    public int getPlayerOrientation() {
        int player_orientation;
        if (mMediaPlayer.isFullscreen()) {//全屏
            player_orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {//半全屏
            player_orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        if (DebugConfig.DEBUG) {
            LogUtils.d("PlayerState", "getPlayerOrientation: orientation = " + player_orientation);
        }
        return player_orientation;
    }

    public PlayerSize getPortraitSize() {
        return portraitSize;
    }

    public PlayerSize getLandscapeSize() {
        return landscapeSize;
    }

    /**
     * Measured size of the scene ad layer; the same instance on every call.
     */
    public PlayerSize getSceneLayerSize() {
        return sceneLayerSize;
    }

    /**
     * Measured size of the custom ad layer; the same instance on every call.
     */
    public PlayerSize getCustomLayerSize() {
        return customLayerSize;
    }

}
