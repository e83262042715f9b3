/*
 * Runs the player's playback lifecycle as a table of transitions. handleEvent reads the current
 * state and routes each EventType to a handler. When the move is allowed, the handler calls
 * outerAction on the old state object, swaps in the new one and calls its enterAction with the old
 * state value. The state objects hold the player passed to setAliplayer and make the prepare,
 * start, pause and stop calls on entry. Media-source callbacks come back in as ON_INFO_READY or
 * ON_INFO_FAILED events. The registered listener is told of each change of state value.
 */
package com.youku.alixplayer.state;

import android.text.TextUtils;
import android.util.Log;

import com.youku.alixplayer.EventType;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.IMediaSource;
import com.youku.alixplayer.IPeriod;
import com.youku.alixplayer.IPlaylist;
import com.youku.alixplayer.OnStateChangeListener;
import com.youku.alixplayer.instances.Aliplayer;
import com.youku.alixplayer.instances.PlayerQueue;
import com.youku.alixplayer.model.Playlist;
import com.youku.media.arch.instruments.ConfigFetcher;

public class PlayerStateMachine implements IMediaSource.OnMediaSourceUpdatedListener {
    /**
     * Receives (old, new) state pairs; while it is null, state changes are only logged.
     */
    private OnStateChangeListener mStateChangeListener;
    private Aliplayer mAliplayer;
    private PlayerQueue mPlayerQueue;
    /**
     * Playlist from the latest onPlaylistPrepared; null until that callback arrives, and also
     * handed to sourceReadyState.
     */
    private Playlist mPlaylist;
    /**
     * One object per state, created with the machine and reused on every entry, so anything a
     * state object keeps lasts across transitions.
     */
    private IdleState idleState = new IdleState();
    private SourceGettingState sourceGettingState = new SourceGettingState();
    private SourceReadyState sourceReadyState = new SourceReadyState();
    private SourceFailedState sourceFailedState = new SourceFailedState();
    private PreparingState preparingState = new PreparingState();
    private PreparedState preparedState = new PreparedState();
    private StartingState startingState = new StartingState();
    private VideoStartedState videoStartedState = new VideoStartedState();
    private VideoPausedState videoPausedState = new VideoPausedState();
    private VideoCompletedState videoCompletedState = new VideoCompletedState();
    private PreAdStartedState preAdStartedState = new PreAdStartedState();
    private PreAdPausedState preAdPausedState = new PreAdPausedState();
    private MidAdPausedState midAdPausedState = new MidAdPausedState();
    private MidAdStartedState midAdStartedState = new MidAdStartedState();
    private PostAdStartedState postAdStartedState = new PostAdStartedState();
    private PostAdPausedState postAdPausedState = new PostAdPausedState();
    private PostAdCompletedState postAdCompletedState = new PostAdCompletedState();
    private StoppedState stoppedState = new StoppedState();
    private ReleasedState releasedState = new ReleasedState();
    private ErrorState errorState = new ErrorState();
    private PreVipStartedState preVipStartedState = new PreVipStartedState();
    private PreVipPausedState preVipPausedState = new PreVipPausedState();
    private OtherVideoStartedState otherVideoStartedState = new OtherVideoStartedState();
    private OtherVideoPausedState otherVideoPausedState = new OtherVideoPausedState();
    /**
     * The machine starts idle; only the handlers and onPlaylistPrepared reassign this.
     */
    private IState currentState = idleState;

    public void setStateChangeListener(OnStateChangeListener listener) {
        this.mStateChangeListener = listener;
    }

    /**
     * Passes the player to the listed state objects. The idle, source-getting, source-failed,
     * prepared, video-completed, post-ad-completed and error objects are not given it here.
     */
    public void setAliplayer(Aliplayer aliplayer) {
        this.mAliplayer = aliplayer;
        this.sourceReadyState.setAliplayer(aliplayer);
        this.preparingState.setAliplayer(aliplayer);
        this.startingState.setAliplayer(aliplayer);
        this.videoStartedState.setAliplayer(aliplayer);
        this.preVipStartedState.setAliplayer(aliplayer);
        this.preVipPausedState.setAliplayer(aliplayer);
        this.otherVideoStartedState.setAliplayer(aliplayer);
        this.otherVideoPausedState.setAliplayer(aliplayer);
        this.videoPausedState.setAliplayer(aliplayer);
        this.preAdStartedState.setAliplayer(aliplayer);
        this.preAdPausedState.setAliplayer(aliplayer);
        this.midAdStartedState.setAliplayer(aliplayer);
        this.midAdPausedState.setAliplayer(aliplayer);
        this.postAdStartedState.setAliplayer(aliplayer);
        this.postAdPausedState.setAliplayer(aliplayer);
        this.releasedState.setAliplayer(aliplayer);
        this.stoppedState.setAliplayer(aliplayer);
    }

    /**
     * Read by handlePrepare and onPlaylistPrepared to find a player that has already prepared;
     * both treat a null queue as having no such player.
     */
    public void setPlayerQueue(PlayerQueue playerQueue) {
        this.mPlayerQueue = playerQueue;
    }

    /**
     * The old state is read before dispatch, so each handler decides from the state the machine
     * was in before this event. An event with no case leaves the state unchanged. A null event
     * throws NullPointerException from the enum switch.
     */
    public void handleEvent(EventType event) {
        IAlixPlayer.State oldState = this.currentState.getState();
        switch(event) {
            case SET_DATASOURCE: {
                this.handleSetDataSource(oldState);
                break;
            }
            case ON_INFO_READY: {
                this.handleInfoReady(oldState);
                break;
            }
            case ON_INFO_FAILED: {
                this.handleInfoFailed(oldState);
                break;
            }
            case PREPARE: {
                this.handlePrepare(oldState);
                break;
            }
            case ON_PREPARED: {
                this.handlePrepared(oldState);
                break;
            }
            case START: {
                this.handleStart(oldState);
                break;
            }
            case PAUSE: {
                this.handlePause(oldState);
                break;
            }
            case ON_VIDEO_START: {
                this.handleVideoStart(oldState);
                break;
            }
            case ON_PRE_AD_START: {
                this.handlePreAdStart(oldState);
                break;
            }
            case ON_PRE_VIP_START: {
                this.handlePreVipStart(oldState);
                break;
            }
            case ON_OTHER_VIDEO_START: {
                this.handleOtherVideoStart(oldState);
                break;
            }
            case ON_MID_AD_START: {
                this.handleMidAdStart(oldState);
                break;
            }
            case ON_POST_AD_START: {
                this.handlePostAdStart(oldState);
                break;
            }
            case ON_POST_AD_COMPLETION: {
                this.handlePostAdCompletion(oldState);
                break;
            }
            case ON_VIDEO_COMPLETION: {
                this.handleVideoCompletion(oldState);
                break;
            }
            case STOP: {
                this.handleStop(oldState);
                break;
            }
            case RELEASE: {
                this.handleRelease(oldState);
                break;
            }
            case ON_ERROR: {
                this.handleError(oldState);
                break;
            }
        }

        // Logged for every event, ignored ones included, with the state before and after.
        Log.d("PlayerStateMachine", "handleEvent: event=" + event + ",AliPlayer:" + (this.mAliplayer == null ? "null" : this.mAliplayer.toString()) + " SourceState=" + oldState + ", DestState=" + this.currentState.getState());
        // The listener fires only when the state value changed. Re-entering the same state, such
        // as STOP while already stopped, still runs the exit and entry actions but reports
        // nothing.
        if(this.mStateChangeListener != null && this.currentState.getState() != oldState) {
            this.mStateChangeListener.onStateChange(oldState, this.currentState.getState());
        }

    }

    /**
     * Pre-VIP playback may begin only from starting, prepared or a running pre-ad; any other state
     * ignores the event. The old state passed in is never PRE_VIP_PAUSED here, so the entry does
     * not call start.
     */
    private void handlePreVipStart(IAlixPlayer.State state) {
        switch(state) {
            case STATE_STARTING:
            case STATE_PRE_AD_STARTED:
            case STATE_PREPARED: {
                // The exit hook runs on the old object before the swap. enterAction then gets the
                // old state value, which the started states use to decide whether to resume the
                // player. Every transition below follows this order.
                this.currentState.outerAction();
                this.currentState = this.preVipStartedState;
                this.currentState.enterAction(state);
            }
        }
    }

    /**
     * Also accepted while already in OTHER_VIDEO_STARTED; the same object is exited and
     * re-entered, and the listener is not called because the value is unchanged.
     */
    private void handleOtherVideoStart(IAlixPlayer.State state) {
        switch(state) {
            case STATE_OTHER_VIDEO_STARTED:
            case STATE_STARTING:
            case STATE_PRE_VIP_STARTED:
            case STATE_PREPARED:
            case STATE_PRE_AD_STARTED: {
                this.currentState.outerAction();
                this.currentState = this.otherVideoStartedState;
                this.currentState.enterAction(state);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * A new source is accepted only from idle, stopped or released. While a source is being
     * fetched, prepared or played, SET_DATASOURCE is ignored.
     */
    private void handleSetDataSource(IAlixPlayer.State state) {
        switch(state) {
            case STATE_IDLE:
            case STATE_STOPPED:
            case STATE_RELEASED: {
                this.currentState.outerAction();
                this.currentState = this.sourceGettingState;
                this.currentState.enterAction(state);
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Acts only while fetching, so a ready callback that arrives after a stop or an error is
     * dropped.
     */
    private void handleInfoReady(IAlixPlayer.State state) {
        switch(state) {
            case STATE_SOURCE_GETTING: {
                Log.d("PlayerStateMachine", "handleOnSourceReady");
                this.currentState.outerAction();
                this.currentState = this.sourceReadyState;
                this.currentState.enterAction(state);
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Like handleInfoReady, a failure counts only while the source is still being fetched.
     */
    private void handleInfoFailed(IAlixPlayer.State state) {
        switch(state) {
            case STATE_SOURCE_GETTING: {
                this.currentState.outerAction();
                this.currentState = this.sourceFailedState;
                this.currentState.enterAction(state);
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Preparing is allowed from source ready or from stopped; every other state ignores PREPARE.
     */
    private void handlePrepare(IAlixPlayer.State state) {
        switch(state) {
            case STATE_SOURCE_READY:
            case STATE_STOPPED: {
                this.currentState.outerAction();
                this.currentState = this.preparingState;
                // With no queue, no current queued player, or a current one that has already
                // prepared, preparingState's entry, and with it the player's prepare call, is
                // skipped.
                if(this.mPlayerQueue == null || this.mPlayerQueue.getCurrent() == null || this.mPlayerQueue.getCurrent().isOnprepared()) {
                    // No player left to prepare: report preparing and go straight on to prepared
                    if(this.mStateChangeListener != null) {
                        // Reported by hand because the nested handleEvent sees only the PREPARING
                        // to PREPARED move. The from-state is SOURCE_READY here even when the
                        // machine came from STOPPED.
                        this.mStateChangeListener.onStateChange(IAlixPlayer.State.STATE_SOURCE_READY, IAlixPlayer.State.STATE_PREPARING);
                    }
                    // Trace from SOURCE_READY: the listener gets SOURCE_READY to PREPARING above,
                    // PREPARING to PREPARED from this nested call, then SOURCE_READY to PREPARED
                    // from the outer handleEvent, three callbacks in all.
                    this.handleEvent(EventType.ON_PREPARED);
                }
                else {
                    this.currentState.enterAction(state);
                }

                break;
            }
            case STATE_IDLE:
            case STATE_SOURCE_GETTING:
            case STATE_SOURCE_FAILED:
            case STATE_PREPARING:
            case STATE_PREPARED:
            case STATE_STARTING:
            case STATE_VIDEO_STARTED:
            case STATE_VIDEO_PAUSED:
            case STATE_VIDEO_COMPLETED:
            case STATE_PRE_AD_STARTED:
            case STATE_PRE_AD_PAUSED:
            case STATE_MID_AD_STARTED:
            case STATE_MID_AD_PAUSED:
            case STATE_POST_AD_STARTED:
            case STATE_POST_AD_PAUSED:
            case STATE_POST_AD_COMPLETED:
            case STATE_RELEASED:
            case STATE_PRE_VIP_STARTED:
            case STATE_PRE_VIP_PAUSED:
            case STATE_OTHER_VIDEO_STARTED:
            case STATE_OTHER_VIDEO_PAUSED:
            case STATE_ERROR: {
                break;
            }
        }
    }

    /**
     * Only PREPARING moves on. It gets there either from the player's prepared callback or from
     * the nested call in handlePrepare.
     */
    private void handlePrepared(IAlixPlayer.State state) {
        switch(state) {
            case STATE_PREPARING: {
                this.currentState.outerAction();
                this.currentState = this.preparedState;
                this.currentState.enterAction(state);
                break;
            }
            case STATE_IDLE:
            case STATE_SOURCE_GETTING:
            case STATE_SOURCE_READY:
            case STATE_SOURCE_FAILED:
            case STATE_PREPARED:
            case STATE_STARTING:
            case STATE_VIDEO_STARTED:
            case STATE_VIDEO_PAUSED:
            case STATE_VIDEO_COMPLETED:
            case STATE_PRE_AD_STARTED:
            case STATE_PRE_AD_PAUSED:
            case STATE_MID_AD_STARTED:
            case STATE_MID_AD_PAUSED:
            case STATE_POST_AD_STARTED:
            case STATE_POST_AD_PAUSED:
            case STATE_POST_AD_COMPLETED:
            case STATE_RELEASED:
            case STATE_STOPPED:
            case STATE_PRE_VIP_STARTED:
            case STATE_PRE_VIP_PAUSED:
            case STATE_OTHER_VIDEO_STARTED:
            case STATE_OTHER_VIDEO_PAUSED:
            case STATE_ERROR: {
                break;
            }
        }
    }

    /**
     * From PREPARED the machine moves to starting, whose entry calls start. From each paused state
     * it returns to the matching started state, whose entry acts on the player because the old
     * state is the paused one. Started, starting, completed, stopped, released and error states
     * have no case and ignore START.
     */
    private void handleStart(IAlixPlayer.State state) {
        switch(state) {
            case STATE_IDLE:
            case STATE_SOURCE_GETTING:
            case STATE_SOURCE_READY:
            case STATE_SOURCE_FAILED:
            case STATE_PREPARING: {
                break;
            }
            case STATE_PREPARED: {
                this.currentState.outerAction();
                this.currentState = this.startingState;
                this.currentState.enterAction(state);
                break;
            }
            case STATE_VIDEO_PAUSED: {
                this.currentState.outerAction();
                this.currentState = this.videoStartedState;
                this.currentState.enterAction(state);
                break;
            }
            case STATE_PRE_AD_PAUSED: {
                this.currentState.outerAction();
                this.currentState = this.preAdStartedState;
                this.currentState.enterAction(state);
                break;
            }
            // Resuming a mid-ad goes through MidAdStartedState, which calls playIsolatePeriod
            // rather than start.
            case STATE_MID_AD_PAUSED: {
                this.currentState.outerAction();
                this.currentState = this.midAdStartedState;
                this.currentState.enterAction(state);
                break;
            }
            case STATE_POST_AD_PAUSED: {
                this.currentState.outerAction();
                this.currentState = this.postAdStartedState;
                this.currentState.enterAction(state);
                break;
            }
            case STATE_PRE_VIP_PAUSED: {
                this.currentState.outerAction();
                this.currentState = this.preVipStartedState;
                this.currentState.enterAction(state);
                break;
            }
            case STATE_OTHER_VIDEO_PAUSED: {
                this.currentState.outerAction();
                this.currentState = this.otherVideoStartedState;
                this.currentState.enterAction(state);
            }
        }
    }

    /**
     * Each running kind moves to its paused counterpart; the video, pre-ad, post-ad, pre-VIP and
     * other-video paused states call pause on entry. Example: VIDEO_STARTED plus PAUSE enters
     * videoPausedState and pauses; a later START returns to VIDEO_STARTED and calls start.
     * STARTING, POST_AD_COMPLETED and ERROR have no case, so PAUSE is ignored there.
     */
    private void handlePause(IAlixPlayer.State state) {
        switch(state) {
            case STATE_IDLE:
            case STATE_SOURCE_GETTING:
            case STATE_SOURCE_READY:
            case STATE_SOURCE_FAILED:
            case STATE_PREPARING:
            case STATE_PREPARED:
            case STATE_VIDEO_PAUSED:
            case STATE_PRE_AD_PAUSED:
            case STATE_MID_AD_PAUSED:
            case STATE_POST_AD_PAUSED:
            case STATE_VIDEO_COMPLETED:
            case STATE_STOPPED:
            case STATE_RELEASED:
            case STATE_PRE_VIP_PAUSED:
            case STATE_OTHER_VIDEO_PAUSED: {
                break;
            }
            case STATE_VIDEO_STARTED: {
                this.currentState.outerAction();
                this.currentState = this.videoPausedState;
                this.currentState.enterAction(state);
                break;
            }
            case STATE_PRE_VIP_STARTED: {
                this.currentState.outerAction();
                this.currentState = this.preVipPausedState;
                this.currentState.enterAction(state);
                break;
            }
            case STATE_OTHER_VIDEO_STARTED: {
                this.currentState.outerAction();
                this.currentState = this.otherVideoPausedState;
                this.currentState.enterAction(state);
                break;
            }
            case STATE_PRE_AD_STARTED: {
                this.currentState.outerAction();
                this.currentState = this.preAdPausedState;
                this.currentState.enterAction(state);
                break;
            }
            case STATE_MID_AD_STARTED: {
                this.currentState.outerAction();
                this.currentState = this.midAdPausedState;
                this.currentState.enterAction(state);
                break;
            }
            case STATE_POST_AD_STARTED: {
                this.currentState.outerAction();
                this.currentState = this.postAdPausedState;
                this.currentState.enterAction(state);
            }
        }
    }

    /**
     * Main video may begin from starting or prepared, or while a pre-ad, pre-VIP, other video or
     * mid-ad is running. The old state is never VIDEO_PAUSED on this path, so VideoStartedState
     * does not call start a second time.
     */
    private void handleVideoStart(IAlixPlayer.State state) {
        switch(state) {
            case STATE_STARTING:
            case STATE_PREPARED:
            case STATE_PRE_AD_STARTED:
            case STATE_PRE_VIP_STARTED:
            case STATE_OTHER_VIDEO_STARTED:
            case STATE_MID_AD_STARTED: {
                this.currentState.outerAction();
                this.currentState = this.videoStartedState;
                this.currentState.enterAction(state);
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * A pre-ad may begin from starting, prepared or a running pre-VIP segment; other states ignore
     * it.
     */
    private void handlePreAdStart(IAlixPlayer.State state) {
        switch(state) {
            case STATE_STARTING:
            case STATE_PREPARED:
            case STATE_PRE_VIP_STARTED: {
                this.currentState.outerAction();
                this.currentState = this.preAdStartedState;
                this.currentState.enterAction(state);
            }
        }
    }

    /**
     * A mid-ad starts only during main playback. Because the old state is VIDEO_STARTED, the entry
     * does not call playIsolatePeriod.
     */
    private void handleMidAdStart(IAlixPlayer.State state) {
        switch(state) {
            case STATE_VIDEO_STARTED: {
                this.currentState.outerAction();
                this.currentState = this.midAdStartedState;
                this.currentState.enterAction(state);
            }
        }
    }

    /**
     * A post-ad starts only after the main video has completed.
     */
    private void handlePostAdStart(IAlixPlayer.State state) {
        switch(state) {
            case STATE_VIDEO_COMPLETED: {
                this.currentState.outerAction();
                this.currentState = this.postAdStartedState;
                this.currentState.enterAction(state);
            }
        }
    }

    /**
     * Completion counts only while a post-ad is running.
     */
    private void handlePostAdCompletion(IAlixPlayer.State state) {
        switch(state) {
            case STATE_POST_AD_STARTED: {
                this.currentState.outerAction();
                this.currentState = this.postAdCompletedState;
                this.currentState.enterAction(state);
            }
        }
    }

    /**
     * Main-video completion counts only while the video is in VIDEO_STARTED; a paused video
     * ignores it.
     */
    private void handleVideoCompletion(IAlixPlayer.State state) {
        switch(state) {
            case STATE_VIDEO_STARTED: {
                this.currentState.outerAction();
                this.currentState = this.videoCompletedState;
                this.currentState.enterAction(state);
            }
        }
    }

    private void handleStop(IAlixPlayer.State state) {
        switch(state) {
            case STATE_IDLE:
            case STATE_SOURCE_GETTING:
            case STATE_SOURCE_FAILED: {
                // Before playback has begun, only switch the state (if enabled) without stopping the player
                String config = ConfigFetcher.getInstance().getConfig("player_axp_config", "enable_sourcegetting_handle_stop", "1");
                // The config defaults to "1", which enables this bare switch; with any other value
                // the state stays put and STOP is ignored. outerAction is not called either, yet
                // handleEvent still reports the change to the listener.
                if(!TextUtils.isEmpty(config) && "1".equals(config)) {
                    this.currentState = this.stoppedState;
                }

                break;
            }
            // Every other state, STOPPED included, exits and re-enters stoppedState, so the
            // player's stop is called again even when it is already stopped.
            default: {
                this.currentState.outerAction();
                this.currentState = this.stoppedState;
                this.currentState.enterAction(state);
                break;
            }
        }
    }

    /**
     * Uses the same config key as handleStop, so one switch controls both the stop and the release
     * behaviour before playback.
     */
    private void handleRelease(IAlixPlayer.State state) {
        switch(state) {
            case STATE_IDLE:
            case STATE_SOURCE_GETTING:
            case STATE_SOURCE_FAILED: {
                // Before playback has begun, only switch the state (if enabled) without stopping the player
                String config = ConfigFetcher.getInstance().getConfig("player_axp_config", "enable_sourcegetting_handle_stop", "1");
                if(!TextUtils.isEmpty(config) && "1".equals(config)) {
                    this.currentState = this.releasedState;
                }

                break;
            }
            // From any other state, RELEASED included, releasedState is entered, and its entry
            // calls stop on the player when one has been set.
            default: {
                this.currentState.outerAction();
                this.currentState = this.releasedState;
                this.currentState.enterAction(state);
            }
        }

    }

    /**
     * Accepted from every state, ERROR included, so a repeated error re-runs the exit and entry
     * actions without notifying the listener.
     */
    private void handleError(IAlixPlayer.State state) {
        this.currentState.outerAction();
        this.currentState = this.errorState;
        this.currentState.enterAction(state);
    }

    @Override
    public void onPeriodUpdate(int index, IPeriod period) {
    }

    @Override
    public void onPlaylistUpdate(IPlaylist playlist) {
    }

    /**
     * The playlist is cast to Playlist, so any other IPlaylist implementation throws
     * ClassCastException here.
     */
    @Override
    public void onPlaylistPrepared(IMediaSource source, IPlaylist playlist) {
        Log.d("PlayerStateMachine", "onPlaylistPrepared");
        mPlaylist = (Playlist) playlist;
        sourceReadyState.setPlaylist(mPlaylist);
        // A preloaded player for this source is already prepared: report source ready directly
        if (mPlayerQueue != null && mPlayerQueue.getBySourceKey(source.getSourceKey()) != null && mPlayerQueue.getBySourceKey(source.getSourceKey()).isOnprepared()) {
            source.deinit();
            Log.d("PlayerStateMachine", "onPlaylistPrepared: hit preload-aliplayer send source ready");
            currentState = sourceReadyState;
            if (mStateChangeListener != null) {
                mStateChangeListener.onStateChange(IAlixPlayer.State.STATE_SOURCE_GETTING, IAlixPlayer.State.STATE_SOURCE_READY);
            }
        } else {
            // The normal path: ON_INFO_READY moves the machine only if it is still SOURCE_GETTING.
            handleEvent(EventType.ON_INFO_READY);
        }
    }

    @Override
    public void onPlaylistFailed() {
        // Routed through handleEvent, so the failure counts only while the source is still being
        // fetched.
        handleEvent(EventType.ON_INFO_FAILED);
    }

    /**
     * Returns the enum value of the current state object, which is what handleEvent compares
     * against.
     */
    public IAlixPlayer.State getCurrentState() {
        return this.currentState.getState();
    }

    /**
     * Null until the first onPlaylistPrepared.
     */
    public Playlist getPlaylist() {
        return this.mPlaylist;
    }
}
