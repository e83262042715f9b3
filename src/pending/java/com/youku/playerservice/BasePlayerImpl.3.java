package com.youku.playerservice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.statistics.PlayProgressTracker;
import com.youku.playerservice.statistics.StatisticsPlayerTrack;
import com.youku.playerservice.util.PlayerLog2;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.module.PreVideoSegs;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BasePlayerImpl implements PlayEventListener, PlayStatisticListener, Player {
    private static transient  IpChange $ipChange;

  private PlayerVideoInfo infoProxy = new PlayerVideoInfo(basicVideoInfo);

  private void startInternal() {
    // When a replacement for this method is registered, the call is handed to it and the body
    // below is skipped; every method here follows the same pattern.
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4907")) {
      change.ipc$dispatch("4907", new Object[]{this});
      return;
    }
    getPlayTimeTrack().addTrace("startInternal");
    // The target is set before the chain runs, so the intent to play is recorded even when the
    // current state rejects the start.
    targetState = 6;
    // Copy the registered start interceptors so that appending the final step does not change the
    // group's own list.
    List<Interceptor<Void>> interceptors = new ArrayList<>(variableGroup.getStartInterceptors());
    interceptors.add(new Interceptor<Void>() {
      private static transient  IpChange $ipChange;
      @Override
      public void intercept(Chain<Void> chain) {
        IpChange innerChange = $ipChange;
        if (AndroidInstantRuntime.support(innerChange, "1485")) {
          innerChange.ipc$dispatch("1485", new Object[]{this, chain});
          return;
        }
        getPlayTimeTrack().addTrace("StartinterceptDone");
        logWithSessionId("start internal");
        // Each paused state resumes to its own playing state: 13 to 5, 14 to 7, 16 to 15 and 12 to
        // 6. This mirrors the mapping in pauseInternal.
        if (currentState == 13 || currentState == 14 || currentState == 16 || currentState == 12) {
          // resume a paused state to its matching playing state
          if (currentState == 13) {
            currentState = 5;
          } else if (currentState == 14) {
            currentState = 7;
          } else if (currentState == 16) {
            currentState = 15;
          } else if (currentState == 12) {
            currentState = 6;
          }
          onStart();
          mediaPlayer.start();
        } else if (currentState == 9) {
          currentState = 6;
          onStart();
          mediaPlayer.start();
        } else if (currentState == 2 || currentState == 10 || currentState == 11 || currentState == 17) {
          currentState = 4;
          onPreparing();
          mediaPlayer.start();
        } else {
          logWithSessionId("start in wrong state, mCurrentState=" + currentState + " mTargetState=" + targetState);
        }
      }
    });
    new RealInterceptionChain<>(interceptors, 0).proceed();
  }

  public void setupAfterVideo(int adIndex) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "2166")) {
      change.ipc$dispatch("2166", new Object[]{this, adIndex});
      return;
    }

    if(infoProxy != null && infoProxy.getSdkVideoInfo() != null && infoProxy.getAfterVideoInfo() != null){
      PreVideoSegs segs = infoProxy.getSdkVideoInfo().getPreVideoSegs(infoProxy.getSdkVideoInfo().getCurrentFormat());
      if(segs != null){
        // Rounds the segment length to whole seconds, so 15400 ms gives 15.
        infoProxy.getSdkVideoInfo().playCountB = Math.round(segs.total_milliseconds_video * 1.0f / 1000);
        // The after-video duration is passed in seconds as a float, for example 15.4.
        mediaPlayer.setAfterVideoUrl(getSegmentUrl(segs),
                segs.total_milliseconds_video * 1.0f / 1000 ,
                adIndex);
      }
    }
  }

  private String minSetPlaylist;
  private void applyPlaybackParams(SdkVideoInfo sdkVideoInfo) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3108")) {
      change.ipc$dispatch("3108", new Object[]{this, sdkVideoInfo});
      return;
    }

    if(infoProxy.getSdkVideoInfo() == null){
      return;
    }
    // Parameters are pushed only while a playlist is pending, and the playlist is cleared once it
    // has been sent, so each playlist is applied once.
    if (!TextUtils.isEmpty(minSetPlaylist)) {
      HashMap<String, String> urlsData = new HashMap<>();
      PlaybackStream playStream = infoProxy.getPlaySource();
      mediaPlayer.buildDomain(urlsData, playStream);
      if (mediaPlayer != null && !urlsData.isEmpty()) {
        mediaPlayer.setDomainStrategyAfterNetChangedM(urlsData);
      }

      if (getPlayTimeTrack() != null && getPlayTimeTrack().mUpsTimeTraceBean != null) {
        setPlaybackParam(963, "" + getPlayTimeTrack().mUpsTimeTraceBean.timeStartParseResult);
      }

      double repositionAD = sdkVideoInfo.getPlayVideoInfo().getDouble("repositionAD", 0.0);
      // Only a positive reposition value is forwarded.
      if (repositionAD > 0) {
        setPlaybackParam(552, "" + repositionAD);
      }

      if (sdkVideoInfo.getVideoInfo() != null && !TextUtils.isEmpty(sdkVideoInfo.getVideoInfo().getDomainController())) {
        setPlaybackParam(760, "1");
      }

      if(sdkVideoInfo.getCurrentBitStream() != null && sdkVideoInfo.getCurrentBitStream().getDrmKey() != null && !TextUtils.isEmpty(sdkVideoInfo.getCurrentBitStream().getDrmKey())) {
        setPlaybackParam(551, sdkVideoInfo.getCurrentBitStream().getDrmKey());
      }

      // The playlist is sent after the other parameters above.
      setPlaybackParam(510, minSetPlaylist);

      if (PlayerLog.DEBUG) {
        PlayerLog.d(LogTag.TAG_PLAYER, "2core wholeurl=" + minSetPlaylist);
      }
      PlayerLog2.playLog("wholeurl "+minSetPlaylist);
      minSetPlaylist = null;
      applySubtitle(sdkVideoInfo);
    }
  }
  private String getSegmentUrl(PreVideoSegs video) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3152")) {
      return (String) change.ipc$dispatch("3152", new Object[]{this, video});
    }
    if(video != null){
      // Prefer the CDN URL and fall back to the RTMP URL; a null segment gives an empty string.
      return !TextUtils.isEmpty(video.cdn_url) ? video.cdn_url : video.rtmp_url;
    }else{
      return "";
    }
  }
  @Override
  public void pause() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3938")) {
      change.ipc$dispatch("3938", new Object[]{this});
      return;
    }
    pauseInternal();
  }

  private void pauseInternal() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3939")) {
      change.ipc$dispatch("3939", new Object[]{this});
      return;
    }
    logWithSessionId("pause");
    getPlayTimeTrack().addTrace("pause");
    // Stopped, released, completed and states 0 and 3 ignore the pause and keep their previous
    // target.
    if (currentState == 10 ||
            currentState == 17 ||
            currentState == 11 ||
            currentState == 0 ||
            currentState == 3) {
      logWithSessionId("pause in wrong state, mCurrentState=" + currentState);
      return;
    }
    targetState = 9;

    // While states 1, 2 and 4 are still preparing, the pause is only recorded in targetState and
    // currentState is left as it is.
    if (currentState == 1 ||
            currentState == 2 ||
            currentState == 4) {
      logWithSessionId("pause in wrong state, mCurrentState=" + currentState + " with set target to " + targetState);
      return;
    }
    // ad playing states move to their matching paused state
    if (currentState == 5) {
      currentState = 13;
    } else if (currentState == 7) {
      currentState = 14;
    } else if (currentState == 15) {
      currentState = 16;
    } else {
      currentState = 9;
    }
    onPause();
      mediaPlayer.pause();
  }

  @Override
  public void stop() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4909")) {
      change.ipc$dispatch("4909", new Object[]{this});
      return;
    }
    // Clearing the pending playlist means a later applyPlaybackParams does not send the old one to
    // the player.
    minSetPlaylist = null;
    getPlayTimeTrack().addTrace("stop");
    stopInternal();
    // A stop before the real video started is logged with the caller's stack trace.
    if (!isRealVideoStarted) {
      StackTraceElement[] stackElements = new Throwable().getStackTrace();
      StringBuffer sb = new StringBuffer();
      if (stackElements != null) {
        for (int i = 0; i < stackElements.length; i++) {
          sb.append(stackElements[i] + "\n");
        }
        logWithSessionId(" stop before realvideostart stacktrace: " + sb.toString());
      }
    }
  }

  private void reset() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4290")) {
      change.ipc$dispatch("4290", new Object[]{this});
      return;
    }
    getPlayTimeTrack().addTrace("reset");
    stopInternal();
  }

  private boolean isRealVideoStarted;
  private boolean firstSliceReady = false;
  private boolean sdkVideoInfoReady = false;
  public int playingStopReason = 0;

  private void stopInternal() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4925")) {
      change.ipc$dispatch("4925", new Object[]{this});
      return;
    }
    // Read the render mode before stopping, because refreshView below depends on it.
    boolean isMediaCodec = isSystemRender();
    firstSliceReady = false;
    sdkVideoInfoReady = false;

    // The request is cancelled and the ready flags are reset even when the external interceptor
    // takes over the stop.
    if (videoInfoRequest != null) {
      videoInfoRequest.cancel();
    }

    if (externalInterceptor != null && externalInterceptor.interceptStop()) {
      return;
    }

    targetState = 11;
    // remember whether playback was stopped during a seek
    if (currentState == 8) {
      if (seeking) {
        playingStopReason = 1;
      } else {
        playingStopReason = 2;
      }
    }
    seeking = false;
    // In states that are already stopped, never started or still preparing, only the flags and the
    // target are updated.
    if (currentState == 11 ||
            currentState == 17 ||
            currentState == 10 ||
            currentState == 0 ||
            currentState == 2 ||
            currentState == 1 ||
            currentState == 3) {
      return;
    }

    // onRelease runs before the state changes to 11 and before the player is stopped.
    onRelease();
    currentState = 11;
    mediaPlayer.stop();

    if (isMediaCodec) {
        refreshView();
    }
  }


  /**
   * Unlike stop, this skips the external interceptor and onRelease, stops the player only in an
   * active state, and then starts again.
   */
  public void restartWithStop() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4908")) {
      change.ipc$dispatch("4908", new Object[]{this});
      return;
    }
    logWithSessionId("startWithStop");
    firstSliceReady = false;
    sdkVideoInfoReady = false;
    if (videoInfoRequest != null) {
      videoInfoRequest.cancel();
    }
    if (currentState == 8) {
      if (seeking) {
        playingStopReason = 1;
      } else {
        playingStopReason = 2;
      }
    }
    seeking = false;
    if (isActiveState()) {
      currentState = 11;
      mediaPlayer.stop();
    }
    start();
  }

  protected VideoInfoRequest videoInfoRequest;
  @Override
  public void release() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4228")) {
      change.ipc$dispatch("4228", new Object[]{this});
      return;
    }
    PlayerLog2.playLog("release");
    minSetPlaylist = null;
    if (videoInfoRequest != null) {
      videoInfoRequest.cancel();
    }
    releaseInternal();

  }

  private Context mContext;

  private void removeViewSafely(final View mVideoView) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5052")) {
      change.ipc$dispatch("5052", new Object[]{this, mVideoView});
      return;
    }

    if (mVideoView != null && mVideoView.getParent() != null) {
      final ViewGroup parent = (ViewGroup) mVideoView.getParent();
      // On the main thread the view is removed at once; from any other thread the removal is
      // posted to the view.
      if (Looper.getMainLooper() == Looper.myLooper()) {
        ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
      } else {
        mVideoView.post(new Runnable() {
          private static transient  IpChange $ipChange;
          @Override
          public void run() {
            IpChange innerChange = $ipChange;
            if (AndroidInstantRuntime.support(innerChange, "315")) {
              innerChange.ipc$dispatch("315", new Object[]{this});
              return;
            }

            // Remove only if the parent is still the one seen when posting, so a view that was
            // moved in the meantime is left in place.
            if (parent == mVideoView.getParent()) {
              ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
            }
          }
        });
      }
    }
  }
  private PlayerContext2 variableGroup;
  private PlayProgressTracker statistics;
  private PlayerExternalInterceptor externalInterceptor;
  private View mVideoView;
  private IBaseMediaPlayer mediaPlayer;
  private void releaseInternal() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4232")) {
      change.ipc$dispatch("4232", new Object[]{this});
      return;
    }
    // When the interceptor takes over, only the view is detached and the player is stopped, not
    // released; stop also clears the pending playlist.
    if (externalInterceptor != null && externalInterceptor.interceptRelease()) {
      removeViewSafely(mVideoView);
      stop();
      return;
    }
    PlayerLog.d(LogTag.TAG_PLAYER, "release");
    PlayerLog2.playLog("release");

    targetState = 10;
    if (currentState == 8) {
      if (seeking) {
        playingStopReason = 1;
      } else {
        playingStopReason = 2;
      }
    }
    seeking = false;
    // Release is skipped once released and in states 0 and 3; stopped and completed players are
    // still released.
    if (currentState == 10 || currentState == 0 || currentState == 3) {
      return;
    }
    // Pause first so that nothing plays while the release tracking and listeners run.
    mediaPlayer.pause();

    onRelease();

    if (variableGroup.getPlayerConfig().isReleaseTrackEnabled()) {
      ((StatisticsPlayerTrack)variableGroup.getPlayerTrack()).trackRelease(infoProxy);
    }
    // The state becomes 10 before the native release, so callbacks during the release see a
    // released player.
    currentState = 10;
    mediaPlayer.release();
  }

  @Override
  public void seekTo(int i) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4394")) {
      change.ipc$dispatch("4394", new Object[]{this, i});
      return;
    }

    Bundle bundle = new Bundle();
    bundle.putDouble("position", i);
    variableGroup.getPlayerTrack().onAction("seek", bundle);
    seekInternal(i, 0);

  }

  @Override
  public void accSeekTo(int i) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "2072")) {
      change.ipc$dispatch("2072", new Object[]{this, i});
      return;
    }

    Bundle bundle = new Bundle();
    bundle.putDouble("position", i);
    variableGroup.getPlayerTrack().onAction("seek", bundle);
    seekInternal(i, 1);
  }

  private void seekInternal(final int i, final int acc) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "4396")) {
      change.ipc$dispatch("4396", new Object[]{this, i, acc});
      return;
    }

    logWithSessionId("seekTo " + i+", acc="+acc);
    // Seeks are rejected in states 0, 1, 3 and 17 without changing the target.
    if (currentState == 0
            || currentState == 1
            || currentState == 3
            || currentState == 17
    ) {
      logWithSessionId("seekTo in wrong state, mCurrentState=" + currentState);
      return;
    }

    targetState = 6;

    List<Interceptor<Integer>> interceptors = new ArrayList<>(variableGroup.getBufferInterceptors());
    interceptors.add(new Interceptor<Integer>() {
      private static transient  IpChange $ipChange;
      @Override
      public void intercept(Chain<Integer> chain) {
        IpChange innerChange = $ipChange;
        if (AndroidInstantRuntime.support(innerChange, "405")) {
          innerChange.ipc$dispatch("405", new Object[]{this, chain});
          return;
        }

        if (getInfoProxy() == null) {
          PlayerLog.e(LogTag.TAG_PLAYER, "videoInfo is null!");
          return;
        }

        // A seek at or past the end counts as finishing: with duration 60000, seekTo(60000) sets
        // progress to 60000 and plays the post ad or completes.
        if (i >= getInfoProxy().getDuration()) {
          getInfoProxy().setProgress(getInfoProxy().getDuration());
          if(getInfoProxy().getSdkVideoInfo() != null && getInfoProxy().getSdkVideoInfo().hasAfterVideo() && !infoProxy.isAudio()){
            mediaPlayer.playPostAD();
          }else{
            onCompletion(null);
          }
        }else if(getInfoProxy().getTrialTimeMs() != -1 && (i >= getInfoProxy().getTrialTimeMs() || i < getInfoProxy().getPointStart())){
          getInfoProxy().setProgress(i);
          for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
            listener.onCurrentPositionUpdate(i, -1);
          }

          if(DesignateModeProviderProxy.isBrowseMode(mContext)){
            onCompletion(null);
          }
        } else {
          getInfoProxy().setProgress(i);
          // While seeking is true, onCurrentPositionUpdate drops position reports.
          seeking = true;
          if (targetState == 6) {
            // A paused, released or stopped player is started before the seek so that playback
            // continues at the new position.
            if (currentState == 9 || currentState == 10 || currentState == 11) {
              start();
            }
          }
          onSeekTo();
          mediaPlayer.seekTo(i, acc);
        }
      }
    });
    new RealInterceptionChain<>(interceptors, 0, i).proceed();
  }

  @Override
  public int getDuration() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3330")) {
      return (Integer) change.ipc$dispatch("3330", new Object[]{this});
    }
    // Returns the larger of the two durations; with info 120000 and player 119500 this gives
    // 120000.
    if (infoProxy != null && infoProxy.getDuration() > mediaPlayer.getDuration()) {
      return infoProxy.getDuration();
    }

    return mediaPlayer.getDuration();
  }

  @Override
  public int getCurrentPosition() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3220")) {
      return (Integer) change.ipc$dispatch("3220", new Object[]{this});
    }
    return mediaPlayer.getCurrentPosition();
  }

  @Override
  public int getCurrentVideoPosition() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3233")) {
      return (Integer) change.ipc$dispatch("3233", new Object[]{this});
    }
    return mediaPlayer.getCurrentVideoPosition();
  }

  @Override
  public int getCurrentVideoRealPts() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3291")) {
      return (Integer) change.ipc$dispatch("3291", new Object[]{this});
    }
    return mediaPlayer.getCurrentVideoRealPts();
  }

  @Override
  public boolean isPlaying() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3568")) {
      return (Boolean) change.ipc$dispatch("3568", new Object[]{this});
    }
    // States 4 to 8 count as playing; the paused states 9, 12, 13, 14 and 16 do not.
    return currentState == 4 || currentState == 5
            || currentState == 6 || currentState == 8
            || currentState == 7;
  }

  @Override
  public void onCountUpdate(int ms) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3696")) {
      change.ipc$dispatch("3696", new Object[]{this, ms});
      return;
    }

    for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
      listener.onCountUpdate(ms);
    }
  }

  @Override
  public boolean onStartPlayAD(int adIndex) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3885")) {
      return (Boolean) change.ipc$dispatch("3885", new Object[]{this, adIndex});
    }
    logWithSessionId("onStartPlayAD：" + adIndex);
    if (getPlayTimeTrack() != null) {
      getPlayTimeTrack().addTrace("onStartPlayAD_" + adIndex);
    }
    // Ads that start after a release, stop or completion are ignored; both ad callbacks always
    // return false.
    if (currentState == 10
            || currentState == 11
            || currentState == 17) {
      return false;
    }
    currentState = 5;
    // Clears the field; the adIndex parameter is passed on to listeners unchanged.
    this.adIndex = -1;
    targetState = 6;
    if(variableGroup.getDataSourceProcessor() != null){
      PlayerLog.d(LogTag.TAG_PLAYER, "start remove cover earlist");
      variableGroup.getDataSourceProcessor().removeCover();
    }

    if (variableGroup.getRemoveBlackListener() != null) {
      variableGroup.getRemoveBlackListener().removeBlackCover();
    }
    for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
      listener.onStartPlayAD(adIndex);
    }
    return false;
  }


  private int adIndex = -1;
  @Override
  public boolean onEndPlayAD(int adIndex) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3717")) {
      return (Boolean) change.ipc$dispatch("3717", new Object[]{this, adIndex});
    }
    logWithSessionId("onEndPlayAD：" + adIndex);
    if (getPlayTimeTrack() != null) {
      getPlayTimeTrack().addTrace("onEndPlayAD_" + adIndex);
    }
    for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
      listener.onEndPlayAD(adIndex);
    }
    return false;
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3679")) {
      change.ipc$dispatch("3679", new Object[]{this, mp, percent});
      return;
    }

    for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
      listener.onBufferingUpdate(mp, percent);
    }
  }

  @Override
  public void onCompletion(final MediaPlayer mp) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3695")) {
      change.ipc$dispatch("3695", new Object[]{this, mp});
      return;
    }

    List<Interceptor<Void>> interceptors = new ArrayList<>(variableGroup.getReleaseInterceptors());
    interceptors.add(new Interceptor<Void>() {
      private static transient  IpChange $ipChange;
      @Override
      public void intercept(Chain<Void> chain) {
        IpChange innerChange = $ipChange;
        if (AndroidInstantRuntime.support(innerChange, "423")) {
          innerChange.ipc$dispatch("423", new Object[]{this, chain});
          return;
        }

        logWithSessionId("onCompletion");
        // Stop first, then force state 17 over the 11 that stop may set, so that a later start
        // takes the prepare path.
        stop();

        currentState = 17;
        targetState = 11;

        for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
          listener.onCompletion(mp);
        }
      }
    });

    new RealInterceptionChain<>(interceptors, 0).proceed();
  }

  @Override
  public void onComplete() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3694")) {
      change.ipc$dispatch("3694", new Object[]{this});
      return;
    }
    // Progress is set to the full duration before completion so that listeners see the video as
    // finished.
    infoProxy.setProgress(infoProxy.getDuration());
    onCompletion(null);
  }

  @Override
  public void onCurrentPositionUpdate(int position, int loadingPercent) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "3700")) {
      change.ipc$dispatch("3700", new Object[]{this, position, loadingPercent});
      return;
    }
    // Position reports are dropped while seeking and after a release, stop or completion, so
    // progress does not jump back.
    if(seeking){
      PlayerLog.e(LogTag.TAG_PLAYER, "player is isSeeking, do not update currentPosition:" + position);
      return;
    }


    if (currentState == 10
            || currentState == 11
            || currentState == 17) {
      PlayerLog.e(LogTag.TAG_PLAYER, "player is released, do not update currentPosition:" + position);
      return;
    }
    // Statistics always receive -1 as the loading percent; listeners receive the real value.
    if(statistics != null) {
      statistics.onCurrentPositionUpdate(position, -1);
    }
    infoProxy.setProgress(position);
    for (PlayEventListener listener : variableGroup.getPlayEventListeners()) {
      listener.onCurrentPositionUpdate(position, loadingPercent);
    }
  }

  private boolean seeking;

  private int currentState = 0;
  private int targetState = 0;
}
