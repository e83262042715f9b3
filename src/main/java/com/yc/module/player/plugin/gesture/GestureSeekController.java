/*
 * Turns horizontal swipe distances into a clamped seek position and reports start, change and stop
 * through SeekEventUtils on the player's event bus. beginSeek snapshots current position and
 * duration, seekBy moves the position, and endSeek posts the final one; all three do nothing when
 * progress gestures are disabled.
 */
package com.yc.module.player.plugin.gesture;

import android.view.View;

import com.yc.module.player.interfaces.IChildPlayerView;
import com.yc.module.player.util.SeekEventUtils;
import com.yc.sdk.business.AppPreferences;
import com.youku.oneplayer.PlayerContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势滑动调整播放进度
 */
public class GestureSeekController {

    private GesturePlugin gesturePlugin;
    private int seekStep = 5000;
    private boolean seekEnabled = true;
    /**
     * -1 until beginSeek reads the player position, so seekBy and endSeek rely on beginSeek
     * running first.
     */
    private int seekPosition = -1;
    private int mDuration;
    private View mView;

    private List<Object> eventQueue = new ArrayList(4);

    public GestureSeekController(GesturePlugin p, View v) {
        gesturePlugin = p;
        // The preference is read only for an IChildPlayerView activity with a presenter; otherwise
        // seeking stays enabled.
        if ((gesturePlugin).getPlayerContext()!=null&&(gesturePlugin).getPlayerContext().getActivity() instanceof IChildPlayerView &&
            ((IChildPlayerView)(gesturePlugin).getPlayerContext().getActivity()).getPresenter()!=null)
            seekEnabled = AppPreferences.isHaveProgressGesture();
        mView = v;
    }

    /**
     * 按滑动距离调整 seek 位置，限制在 0 到时长之间
     */
    public void seekBy(float deltaTpRatio) {
        if(!seekEnabled) {
            return;
        }
        // Step in ms per unit of distance, by integer division: duration 600000 and width 1080
        // give 600000/1080 = 555, then 555/4 = 138.
        seekStep = mDuration / mView.getWidth()  / 4;  //单位ms
        // Subtracting means a negative delta moves forward: delta -10 with step 138 adds 1380 ms,
        // and the result is then clamped to 0..mDuration.
        seekPosition = (int) (seekPosition - deltaTpRatio * seekStep);
        if (seekPosition > mDuration) {
            seekPosition = mDuration;
        } else if (seekPosition < 0) {
            seekPosition = 0;
        }
        SeekEventUtils.postSeekChanged(getPlayerContext().getEventBus(),seekPosition,true);
    }

    public void endSeek(){
        if(seekEnabled) {
            SeekEventUtils.postSeekStop(getPlayerContext().getEventBus(),seekPosition,true);
        }
    }
    public void beginSeek() {
        if(seekEnabled) {
            seekPosition = getPlayerContext().getPlayer().getCurrentPosition();
            mDuration = getPlayerContext().getPlayer().getDuration();
            SeekEventUtils.postSeekStart(getPlayerContext().getEventBus(),seekPosition,true);
        }
    }

    public PlayerContext getPlayerContext() {
        return gesturePlugin.getPlayerContext();
    }

}
