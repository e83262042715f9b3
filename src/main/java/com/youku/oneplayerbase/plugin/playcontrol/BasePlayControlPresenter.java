/*
 * Drives a play-control view from player callbacks and relays play/pause, seek and full-screen
 * input back to the player or the event bus. The constructor registers on the bus, then builds the
 * view through the subclass's createView and links the view back to this presenter. Seek-bar
 * callbacks post on_seek_start, on_seek_changed and on_seek_stop notifications for touch input.
 * Gesture seeks arrive instead through the bus subscribers, which pass only gesture events into
 * the same handlers. The shared trackingTouch flag stays set between start and stop so position
 * updates cannot move the progress during a drag.
 */
package com.youku.oneplayerbase.plugin.playcontrol;

import android.content.Context;
import android.media.MediaPlayer;

import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePlayControlPresenter<V extends PlayControlContract.View> extends PlayControlPlugin implements PlayControlContract.Presenter {

    protected V view;
    public Player mPlayer;
    protected Context mContext;

    public BasePlayControlPresenter(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        this.mContext = playerContext.getContext();
        this.mPlayer = playerContext.getPlayer();

        // Registration comes before createView, so subscribers are live once construction ends.
        // Most handlers then use view without a null check, so createView has to return a view.
        mPlayerContext.getEventBus().register(this);

        view = createView(playerContext);
        view.setPresenter(this);
        mAttachToParent = true;
    }

    protected abstract V createView(PlayerContext playerContext);

    public V getView() {
        return view;
    }

    @Override
    public void playPauseClick() {
        // In DLNA mode the local player is not touched, and the toggle is requested over the bus
        // instead.
        if (!ModeManager.isDlna(mPlayerContext)) {
            if (mPlayer != null) {
                // The view is switched with a true argument before the player call, whereas the
                // player callbacks onStart and onPause pass false.
                if (mPlayer.isPlaying()) {
                    view.setPlayStatePause(true);
                    mPlayer.pause();
                } else {
                    view.setPlayStatePlay(true);
                    mPlayer.start();
                }
            }
            // This is posted even when mPlayer is null.
            sendShowControlContinue();
        } else {
            sendDlnaTogglePlayPause();
        }
    }

    private void sendDlnaTogglePlayPause() {
        mPlayerContext.getEventBus().post(new Event("kubus://dlna/request/toggle_dlna_play_pause_status"));
    }

    private void sendShowControlContinue() {
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/show_control_continue"));
    }

    private boolean trackingTouch = false;

    @Override
    public void onProgressChanged(int progress, final boolean fromUser, boolean isGesture) {
        // Only user changes are handled here, so progress set through setCurrentPosition does not
        // loop back into a seek notification.
        if (fromUser) {
            LogUtils2.d("PlayerControlPlugBase", "OnSeekBarChangeListener().onProgressChanged().progress:" + progress);
            view.setCurrentProgress(progress);
            sendShowControlContinue();
            // Gesture changes already come in as on_seek_changed events, so posting them again
            // would only repeat the notification.
            if (isGesture) {
                return;
            }
            Event event = new Event("kubus://player/notification/on_seek_changed");
            Map<String, Object> data = new HashMap<>(4);
            data.put("progress", progress);
            data.put("is_gesture", isGesture);
            event.data = data;
            getPlayerContext().getEventBus().post(event);
        }
    }

    @Override
    public void onStartTrackingTouch(int progress, boolean isGesture) {
        // The flag is set before the gesture check, so gesture drags also freeze
        // setCurrentPosition.
        trackingTouch = true;
        if (isGesture) {
            return;
        }
        Event event = new Event("kubus://player/notification/on_seek_start");
        Map<String, Object> data = new HashMap<>(4);
        data.put("progress", progress);
        data.put("is_gesture", isGesture);
        event.data = data;
        getPlayerContext().getEventBus().post(event);
    }

    @Override
    public void onStopTrackingTouch(int progress, boolean isGesture) {
        trackingTouch = false;
        // The flag is cleared and the play state restored even for gestures, which return right
        // after.
        view.setPlayStatePlay(false);
        if (isGesture) {
            return;
        }
        Event event = new Event("kubus://player/notification/on_seek_stop");
        Map<String, Object> data = new HashMap<>(4);
        data.put("progress", progress);
        data.put("is_gesture", isGesture);
        event.data = data;
        getPlayerContext().getEventBus().post(event);
    }

    // Seek events coming from gestures are fed back into the local seek handlers.
    @Subscribe(eventType = "kubus://player/notification/on_seek_changed", threadMode = ThreadMode.POSTING, priority = 1)
    public void onProgressChanged(Event event) {
        // The payload must be a map holding an Integer progress and a Boolean is_gesture, in the
        // form the handlers above post.
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer progress = (Integer) data.get("progress");
        Boolean isGesture = (Boolean) data.get("is_gesture");
        // Non-gesture events, such as those posted by the touch handlers above, are dropped so a
        // local seek is not handled twice.
        if (!isGesture) {
            return;
        }
        onProgressChanged(progress, true, isGesture);
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_stop", threadMode = ThreadMode.POSTING, priority = 1)
    public void onStopTrackingTouch(Event event) {
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer progress = (Integer) data.get("progress");
        Boolean isGesture = (Boolean) data.get("is_gesture");
        if (!isGesture) {
            return;
        }
        onStopTrackingTouch(progress, isGesture);
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_start", threadMode = ThreadMode.POSTING, priority = 1)
    public void onStartTrackingTouch(Event event) {
        Map<String, Object> data = (Map<String, Object>) event.data;
        Integer progress = (Integer) data.get("progress");
        Boolean isGesture = (Boolean) data.get("is_gesture");
        if (!isGesture) {
            return;
        }
        onStartTrackingTouch(progress, isGesture);
    }

    @Override
    public void onGoFullScreenClick() {
        // Mode 1 is used only when the video is neither vertical nor panoramic; otherwise mode 2
        // is used.
        if (!getPlayerContext().getPlayer().getInfoProxy().isVerticalVideo() &&
                !getPlayerContext().getPlayer().getInfoProxy().isPanorama()) {
            ModeManager.changeScreenMode(mPlayerContext, 1);
        } else {
            ModeManager.changeScreenMode(mPlayerContext, 2);
        }
    }

    @Override
    public void onCurrentPositionUpdate(int currentPosition, int bufferPosition) {
        setCurrentPosition(currentPosition);
    }

    @Override
    public void onRealVideoStart() {
        // With a player present, the refresh is skipped when basic video info is missing or in
        // feeds mode. A null player still reaches refreshView, which then does nothing.
        if (mPlayer != null && (mPlayer.getBasicVideoInfo() == null || mPlayer.isFeedsMode())) {
            return;
        }
        refreshView();
    }

    @Override
    public void onSeekComplete() {
        // A finished seek restores the play-state view the same way a start does.
        onStart();
    }

    @Override
    public void onStart() {
        view.setPlayStatePlay(false);
    }

    @Override
    public void onPause() {
        view.setPlayStatePause(false);
    }

    public void setCurrentPosition(int currentPosition) {
        // Updates are ignored while trackingTouch is set, so the thumb stays where the user drags
        // it.
        if (mPlayer != null && mPlayer.getInfoProxy() != null && view != null && !trackingTouch) {
            // Clamps to the duration: with a duration of 60000 and a position of 60300, the view
            // shows 60000.
            if (currentPosition >= mPlayer.getInfoProxy().getDuration()) {
                view.setCurrentProgress(mPlayer.getInfoProxy().getDuration());
            } else {
                view.setCurrentProgress(currentPosition);
            }
        }
    }

    @Override
    public void setControlShown(boolean shown) {
        if (shown) {
            view.show();
            // Showing the control re-reads the duration and play state, so it opens with current
            // values.
            refreshView();
        } else {
            view.hide();
        }
    }

    public void syncPlayState() {
        // In DLNA mode the play-state view is left unchanged.
        if (!ModeManager.isDlna(mPlayerContext)) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                view.setPlayStatePlay(false);
            } else {
                view.setPlayStatePause(false);
            }
        }
    }

    protected void refreshView() {
        if (mPlayer != null && mPlayer.getInfoProxy() != null) {
            view.setMaxProgress(mPlayer.getInfoProxy().getDuration());
            syncPlayState();
        }
    }

    @Override
    public boolean onError(MediaPlayer what, int extra, int msg) {
        return super.onError(what, extra, msg);
    }

    @Override
    public boolean onStartPlayMidAD(int adType) {
        return super.onStartPlayMidAD(adType);
    }

    @Override
    protected void onNewRequest(PlayVideoInfo playVideoInfo) {
        reset();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_replay", priority = 1, threadMode = ThreadMode.POSTING)
    public void onReplay(Event event) {
        reset();
    }

    private void reset() {
        // Only the progress is zeroed here. The maximum is updated later through refreshView.
        view.setCurrentProgress(0);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_instance_changed", threadMode = ThreadMode.MAIN, priority = 1)
    public void onPlayerInstanceChanged(Event event) {
        // The player is re-read so later calls act on the new instance; mContext is not refreshed.
        mPlayer = mPlayerContext.getPlayer();
    }
}
