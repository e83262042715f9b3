/*
 * Turns horizontal scroll steps into seek positions for the player and posts seek start, change
 * and stop events on the player context's event bus. beginSeek reads the current position and
 * duration, scrollSeek moves the position and clamps it to the duration, and endSeek posts the
 * final position, so calls must run in that order. All three do nothing when seeking is disabled.
 */
package com.yc.module.player.plugin.child;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.interfaces.IChildPlayerView;
import com.yc.module.player.util.SeekEventUtils;
import com.youku.oneplayer.PlayerContext;
import com.yc.sdk.business.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class ChildSeekController {
    private static transient /* synthetic */ IpChange $ipChange;
    private GesturePlugin presenter;
    private View mView;
    public ChildSeekController(GesturePlugin presenter, View view) {
        this.presenter = presenter;
        // Field initializers run before this body, so a preference read here overrides the default
        // of true; otherwise seeking stays enabled.
        if(this.presenter.getPlayerContext()!=null && this.presenter.getPlayerContext().getActivity() instanceof IChildPlayerView){
           if(((IChildPlayerView) this.presenter.getPlayerContext().getActivity()).getPresenter()!=null){
               seekEnabled = AppPreferences.isHaveProgressGesture();
           }
        }
        this.mView = view;
    }

    public void scrollSeek(float delta) {
        if (AndroidInstantRuntime.support($ipChange, "9330")) {
            $ipChange.ipc$dispatch("9330", new Object[]{this, Float.valueOf(delta)});
            return;
        }
        if (!seekEnabled) {
            return;
        }
        // Integer division spreads a quarter of the duration across each view-width of travel: a
        // duration of 600000 and a width of 1080 give 555, then a step of 138.
        seekStep = mDuration / mView.getWidth() / 4;
        // A positive delta moves the position back; a delta of 10 with a step of 138 moves it back
        // by 1380 before clamping.
        seekPosition -= delta * seekStep;
        if (seekPosition > mDuration) {
            seekPosition = mDuration;
        } else if (seekPosition < 0) {
            seekPosition = 0;
        }
        SeekEventUtils.postSeekChanged(getPlayerContext().getEventBus(), seekPosition, true);
    }
    public void endSeek() {
        if (AndroidInstantRuntime.support($ipChange, "9323")) {
            $ipChange.ipc$dispatch("9323", new Object[]{this});
            return;
        }
        if (seekEnabled) {
            SeekEventUtils.postSeekStop(getPlayerContext().getEventBus(), seekPosition, true);
        }
    }
    public void beginSeek() {
        if (AndroidInstantRuntime.support($ipChange, "9326")) {
            $ipChange.ipc$dispatch("9326", new Object[]{this});
            return;
        }
        if (seekEnabled) {
            // Without this call mDuration stays 0, so every scroll step is 0 and the position
            // clamps to 0.
            seekPosition = getPlayerContext().getPlayer().getCurrentPosition();
            mDuration = getPlayerContext().getPlayer().getDuration();
            SeekEventUtils.postSeekStart(getPlayerContext().getEventBus(), seekPosition, true);
        }
    }
    private int seekStep = 5 * 1000;
    private boolean seekEnabled = true;
    private int seekPosition = -1;
    private int mDuration;
    private List<Object> pendingEvents = new ArrayList<Object>(4);
    public PlayerContext getPlayerContext() {
        if (AndroidInstantRuntime.support($ipChange, "9319")) {
            return (PlayerContext) $ipChange.ipc$dispatch("9319", new Object[]{this});
        }
        return presenter.getPlayerContext();
    }
}
