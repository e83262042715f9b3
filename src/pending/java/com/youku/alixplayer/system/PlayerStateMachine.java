/*
 * Drives the player through its states: callers and the media source send EventType values to
 * dispatchEvent, which reads the current State and hands it to one handler per event. Each handler
 * accepts its event only from certain States. An accepted event calls outerAction on the old state
 * object, switches currentState to a preallocated target and calls enterAction with the previous
 * State; a rejected one changes nothing. Playlist callbacks from the media source become
 * ON_INFO_READY and ON_INFO_FAILED events, and a registered listener is told whenever the reported
 * State differs after an event.
 */
package com.youku.alixplayer.system;

import android.util.Log;

import com.youku.alixplayer.EventType;
import com.youku.alixplayer.IAlixPlayer.State;
import com.youku.alixplayer.IMediaSource;
import com.youku.alixplayer.IPeriod;
import com.youku.alixplayer.IPlaylist;
import com.youku.alixplayer.OnStateChangeListener;
import com.youku.alixplayer.system.playlist.MediaPlaylist;
import com.youku.alixplayer.system.state.ErrorState;
import com.youku.alixplayer.system.state.IState;
import com.youku.alixplayer.system.state.IdleState;
import com.youku.alixplayer.system.state.InfoFailedState;
import com.youku.alixplayer.system.state.MidAdState;
import com.youku.alixplayer.system.state.PostAdCompletedState;
import com.youku.alixplayer.system.state.PostAdState;
import com.youku.alixplayer.system.state.PrepareState;
import com.youku.alixplayer.system.state.PreVipStartedState;
import com.youku.alixplayer.system.state.PreparedState;
import com.youku.alixplayer.system.state.ReleasedState;
import com.youku.alixplayer.system.state.ReleasingState;
import com.youku.alixplayer.system.state.SourceFailedState;
import com.youku.alixplayer.system.state.SourceGettingState;
import com.youku.alixplayer.system.state.SourceReadyState;
import com.youku.alixplayer.system.state.SourceReadyState2;
import com.youku.alixplayer.system.state.StartingState;
import com.youku.alixplayer.system.state.StoppedState;
import com.youku.alixplayer.system.state.VideoCompletedState;
import com.youku.alixplayer.system.state.VideoPausedState;
import com.youku.alixplayer.system.state.VideoStartedState;
import com.youku.alixplayer.system.state.VideoStartedState2;
import com.youku.alixplayer.system.state.VipState;

/**
 * 状态机实现
 */
public class PlayerStateMachine implements IMediaSource.OnMediaSourceUpdatedListener {

  /**
   * Only one listener is kept; setting another replaces it, and null turns notifications off.
   */
  private OnStateChangeListener mStateChangeListener;

  public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
    mStateChangeListener = stateChangeListener;
  }

  /**
   * Playlist from the last onPlaylistPrepared call; null before that.
   */
  private MediaPlaylist currentPlaylist;

  public PlayerStateMachine() {
  }

  /**
   * Passes the same player to fifteen of the state objects; idleState, setDataSourceState,
   * infoFailedState, preparedState, videoCompletedState, postAdCompletedState and errorState never
   * receive it.
   */
  public void attachAndroidPlayer(BasePlayer androidPlayer) {
    infoReadyState.setAndroidPlayer(androidPlayer);
    prepareState.setAndroidPlayer(androidPlayer);
    startState.setAndroidPlayer(androidPlayer);
    playingState.setAndroidPlayer(androidPlayer);
    preAdStateTwo.setAndroidPlayer(androidPlayer);
    pausedOverlayState.setAndroidPlayer(androidPlayer);
    pauseState.setAndroidPlayer(androidPlayer);
    videoStartedState.setAndroidPlayer(androidPlayer);
    stoppingState.setAndroidPlayer(androidPlayer);
    preAdState.setAndroidPlayer(androidPlayer);
    releasingState.setAndroidPlayer(androidPlayer);
    midAdState.setAndroidPlayer(androidPlayer);
    vipState.setAndroidPlayer(androidPlayer);
    releaseState.setAndroidPlayer(androidPlayer);
    stopState.setAndroidPlayer(androidPlayer);
  }

  /**
   * 实现一个状态机 idle => sourceReady => prepared => videoStarted
   */

  private final IdleState idleState = new IdleState();
  /**
   * Each state object is created once, and the same instance is entered again on every visit to
   * that state.
   */
  private final SourceGettingState setDataSourceState = new SourceGettingState();
  private final SourceReadyState2 infoReadyState = new SourceReadyState2();
  private final InfoFailedState infoFailedState = new InfoFailedState();
  private final PrepareState prepareState = new PrepareState();
  private PreparedState preparedState = new PreparedState();
  private StartingState startState = new StartingState();
  private VideoStartedState2 playingState = new VideoStartedState2();
  private VideoPausedState pauseState = new VideoPausedState();
  private VideoCompletedState videoCompletedState = new VideoCompletedState();

  private VideoStartedState videoStartedState = new VideoStartedState();
  private SourceReadyState stoppingState = new SourceReadyState();
  private PostAdState releasingState = new PostAdState();
  private MidAdState preAdState = new MidAdState();
  private SourceFailedState midAdState = new SourceFailedState();
  private VipState vipState = new VipState();
  private PostAdCompletedState postAdCompletedState = new PostAdCompletedState();
  private StoppedState stopState = new StoppedState();
  private ReleasedState releaseState = new ReleasedState();
  private ErrorState errorState = new ErrorState();
  private PreVipStartedState preAdStateTwo = new PreVipStartedState();

  private ReleasingState pausedOverlayState = new ReleasingState();

  /**
   * Starts in idleState; only the handle methods reassign it.
   */
  private IState currentState = idleState;

  /**
   * 调用方对状态机发送消息，EventType为事件的tag，不同事件在不同状态下会导致不同的行为
   */
  public void dispatchEvent(EventType eventType) {
    // Read before the switch because the handlers replace currentState; it is the old State passed
    // to enterAction and to the listener.
    State state = currentState.getState();

    // Events without a case fall to default and are ignored. Example: SET_DATASOURCE while in
    // STATE_IDLE calls idleState.outerAction, makes setDataSourceState current, calls its
    // enterAction(STATE_IDLE), and the listener then receives STATE_IDLE and the new State.
    switch (eventType) {
      case SET_DATASOURCE:
        handleSetDataSource(state);
        break;
      case ON_INFO_READY:
        handleInfoReady(state);
        break;
      case ON_INFO_FAILED:
        handleInfoFailed(state);
        break;
      case PREPARE:
        handlePrepare(state);
        break;
      case START:
        handleStart(state);
        break;
      case ON_VIDEO_START:
        handleVideoStart(state);
        break;
      case ON_PRE_AD_START:
        handlePreAdStart(state);
        break;
      case ON_PRE_VIP_START:
        handlePreVipStart(state);
        break;
      case ON_MID_AD_START:
        handleMidAdStart(state);
        break;
      case ON_POST_AD_START:
        handlePostAdStart(state);
        break;
      case ON_VIDEO_COMPLETION:
        handleVideoCompletion(state);
        break;
      case ON_POST_AD_COMPLETION:
        handlePostAdCompletion(state);
        break;
      case ON_ERROR:
        handleError(state);
        break;
      case PAUSE:
        handlePause(state);
        break;
      case RELEASE:
        handleRelease(state);
        break;
      case ON_PREPARED:
        handlePrepared(state);
        break;
      case STOP:
        handleStop(state);
        break;
      default:
        break;
    }
    // state != currentState.getState()，防止执行后还是在当前的状态
    if (mStateChangeListener != null &&
      currentState.getState() != state) {// notify state changed.
      // Arguments are the old State and then the new one; an ignored event, or a move to a target
      // reporting the same State, produces no callback.
      mStateChangeListener.onStateChange(state, currentState.getState());
    }
  }

  /**
   * Moves to preAdStateTwo only from STATE_STARTING, STATE_PREPARED or STATE_PRE_AD_STARTED; START
   * can also reach preAdStateTwo through handleStart.
   */
  private void handlePreVipStart(State state) {
    switch (state) {
      case STATE_STARTING:
      case STATE_PREPARED:
      case STATE_PRE_AD_STARTED:
        currentState.outerAction();
        currentState = preAdStateTwo;
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * 触发设置资源的事件
   * @param state
   */
  private void handleSetDataSource(State state) {
    switch (state) {
      case STATE_IDLE:// 初始状态，可以设置播放资源
      case STATE_STOPPED:// 停止状态，也可以设置资源
      case STATE_RELEASED:
        // Exit runs on the old state before the swap, so the new state's enterAction starts after
        // it and learns which State it came from.
        currentState.outerAction();
        currentState = setDataSourceState;
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * 触发资源对象准备好了的事件
   * @param state
   */
  private void handleInfoReady(State state) {
    switch (state) {
      // onPlaylistPrepared has already given infoReadyState its playlist before this runs, so the
      // state has it on entry.
      case STATE_SOURCE_GETTING: {
        Log.d("PlayerStateMachine", "handleOnSourceReady");
        currentState.outerAction();
        currentState = infoReadyState;
        currentState.enterAction(state);
        break;
      }
    }
  }

  /**
   * Only STATE_SOURCE_GETTING reacts, so a failure reported in any other State is dropped.
   */
  private void handleInfoFailed(State state) {
    switch (state) {
      case STATE_SOURCE_GETTING:
        currentState.outerAction();
        currentState = infoFailedState;
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * PREPARE is accepted after a stop or once the source is ready; in any other State it is
   * ignored.
   */
  private void handlePrepare(State state) {
    switch (state) {
      case STATE_STOPPED:
      case STATE_SOURCE_READY:
        currentState.outerAction();
        currentState = prepareState;
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * ON_PREPARED only completes a preparation under way, that is from STATE_PREPARING.
   */
  private void handlePrepared(State state) {
    switch (state) {
      case STATE_PREPARING:
        currentState.outerAction();
        currentState = preparedState;
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * Picks the target by State's ordinal, not by name, so reordering or inserting constants in
   * State changes which target START reaches; ordinals with no case leave the machine unchanged.
   * The six cases lead to startState, playingState, videoStartedState, preAdStateTwo, preAdState
   * and midAdState.
   */
  private void handleStart(State state) {
    // 分支按 State 的序号匹配
    switch (state.ordinal()) {
      case 5:
        currentState.outerAction();
        currentState = startState;
        currentState.enterAction(state);
        break;
      case 8:
        currentState.outerAction();
        currentState = playingState;
        currentState.enterAction(state);
        break;
      case 11:
        currentState.outerAction();
        currentState = videoStartedState;
        currentState.enterAction(state);
        break;
      case 13:
        currentState.outerAction();
        currentState = preAdStateTwo;
        currentState.enterAction(state);
        break;
      case 17:
        currentState.outerAction();
        currentState = preAdState;
        currentState.enterAction(state);
        break;
      case 19:
        currentState.outerAction();
        currentState = midAdState;
        currentState.enterAction(state);
        break;
      default:
        break;
    }
  }

  /**
   * Uses the same ordinal matching as handleStart; its five cases lead to stoppingState,
   * pauseState, pausedOverlayState, releasingState and vipState, and PAUSE in any other State is
   * ignored.
   */
  private void handlePause(State state) {
    // 分支按 State 的序号匹配
    switch (state.ordinal()) {
      case 10:
        currentState.outerAction();
        currentState = stoppingState;
        currentState.enterAction(state);
        break;
      case 7:
        currentState.outerAction();
        currentState = pauseState;
        currentState.enterAction(state);
        break;
      case 12:
        currentState.outerAction();
        currentState = pausedOverlayState;
        currentState.enterAction(state);
        break;
      case 16:
        currentState.outerAction();
        currentState = releasingState;
        currentState.enterAction(state);
        break;
      case 18:
        currentState.outerAction();
        currentState = vipState;
        currentState.enterAction(state);
        break;
      default:
        break;
    }
  }

  /**
   * Five States lead to playingState, which START can also reach through handleStart.
   */
  private void handleVideoStart(State state) {
    switch (state) {
      case STATE_STARTING:
      case STATE_PREPARED:
      case STATE_PRE_AD_STARTED:
      case STATE_PRE_VIP_STARTED:
      case STATE_MID_AD_STARTED:
        currentState.outerAction();
        currentState = playingState;
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * 处理前贴片开始事件
   * @param state
   */
  private void handlePreAdStart(State state) {
    // Accepted only before the video has started, or from STATE_PRE_VIP_STARTED.
    switch (state) {
      case STATE_STARTING:
      case STATE_PREPARED:
      case STATE_PRE_VIP_STARTED:

        currentState.outerAction();
        // 状态机切到前贴片状态
        currentState = videoStartedState;
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * 处理中贴片开始事件
   * @param state
   */
  private void handleMidAdStart(State state) {
    // Any State other than STATE_VIDEO_STARTED ignores this event.
    switch (state) {
      case STATE_VIDEO_STARTED:
        // 如果正在播放
        currentState.outerAction();
        currentState = preAdState;// 状态机切换到中贴片状态
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * 处理后贴片开始事件
   * @param state
   */
  private void handlePostAdStart(State state) {// post part
    switch (state) {
      // 播放完成
      case STATE_VIDEO_COMPLETED:
        currentState.outerAction();
        currentState = midAdState;
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * Only STATE_POST_AD_STARTED can complete a post-roll; the event is ignored elsewhere.
   */
  private void handlePostAdCompletion(State state) {// post part
    switch (state) {
      case STATE_POST_AD_STARTED:
        currentState.outerAction();
        currentState = postAdCompletedState;
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * was video completion
   *
   * @param state
   */
  private void handleVideoCompletion(State state) {
    // Completion counts only from STATE_VIDEO_STARTED.
    switch (state) {
      case STATE_VIDEO_STARTED:
        currentState.outerAction();
        currentState = videoCompletedState;
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * 处理中止状态。
   *
   * @param state
   */
  private void handleStop(State state) {
    // Every other State, STATE_STOPPED included, runs the transition, so a repeated STOP exits and
    // re-enters stopState.
    switch (state) {
      case STATE_IDLE:
      case STATE_SOURCE_GETTING:
      case STATE_SOURCE_FAILED:
        // 空闲、正在获取资源或者资源获取失败时不处理
        break;
      default:// 在别的状态下收到了中止事件，切换到停止状态
        currentState.outerAction();
        currentState = stopState;
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * Mirrors handleStop: ignored while idle, fetching, or after a fetch failure; otherwise moves to
   * releaseState, re-entering it if already there.
   */
  private void handleRelease(State state) {
    switch (state) {
      case STATE_IDLE:
      case STATE_SOURCE_GETTING:
      case STATE_SOURCE_FAILED:
        break;
      default:
        currentState.outerAction();
        currentState = releaseState;// 释放状态
        currentState.enterAction(state);
        break;
    }
  }

  /**
   * No State check, so even a second ON_ERROR exits and re-enters errorState.
   */
  private void handleError(State state) {// 任意状态都需要进行错误处理
    currentState.outerAction();
    currentState = errorState;
    currentState.enterAction(state);
  }

  @Override
  public void onPlaylistPrepared(IMediaSource source, IPlaylist playlist) {
    Log.d("PlayerStateMachine", "onPlaylistPrepared");
    currentPlaylist = (MediaPlaylist) playlist;
    infoReadyState.setPlaylist(currentPlaylist);
    dispatchEvent(EventType.ON_INFO_READY);
  }

  @Override
  public void onPlaylistUpdate(IPlaylist playlist) {

  }

  @Override
  public void onPeriodUpdate(int index, IPeriod Period) {

  }

  @Override
  public void onPlaylistFailed() {
    dispatchEvent(EventType.ON_INFO_FAILED);
  }

  /**
   * Reports the State of the current state object, not the object itself.
   */
  public State getCurrentState() {
    return currentState.getState();
  }
}
