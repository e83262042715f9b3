/*
 * Wraps one MediaPlayer behind a singleton and runs start, pause, seek, stop and stream-switch
 * requests as messages on a handler bound to its own looper thread. For each preparation the
 * player is a fresh MediaPlayerProxy. playState follows the lifecycle IDLE, PREPARE, PREPARED,
 * then PLAY, PAUSE or SEEK_TO, and startOrPrepare, seekInternal and the prepared and seek-complete
 * callbacks read it to decide whether to start, prepare, or hold a request in seekPosition,
 * pendingSeekPosition or pendingState. start() must come first: it builds the looper, queues the
 * start and schedules a one-second position tick that drives heartbeats, history saving, loading
 * notices and stall timeouts. release() frees the player and queues a quit that ends the thread
 * and clears the singleton, unless a start arrives while the release is still pending.
 */
package com.youku.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LogPrinter;
import android.view.SurfaceHolder;

import com.draralor.utils.Logger;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.Profile;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.util.PlayerUtil;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnBufferPercentUpdateListener;
import com.youku.uplayer.OnConnectDelayListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnHttp302DelayListener;
import com.youku.uplayer.OnHwDecodeErrorListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnMidADPlayListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnNetworkSpeedPerMinute;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnTimeoutListener;
import com.youku.uplayer.OnUplayerPreparedListener;
import com.youku.uplayer.OnVideoIndexUpdateListener;
import com.youku.uplayer.ReleaseTimeoutException;

/**
 * Runs start, pause, seek, stop and data source switching on a separate looper thread,
 * and polls the playback position there once per second.
 */
public class BaseMediaPlayer extends MediaPlayer implements
        SurfaceHolder.Callback {
    /**
     * onPositionTick fires this once every tickThreshold ticks: onHlsHeartbeat when videoUrlInfo
     * is HLS, and onHeartbeat otherwise, including when videoUrlInfo is null.
     */
    public interface OnPlayHeartListener {
        void onHeartbeat();

        void onHlsHeartbeat();
    }

    /**
     * startWhenSurfaceReady calls onSurfaceAttached, preparePlayer calls onSurfaceSetup with a 0x0
     * size, and surfaceChanged calls onVideoSizeChanged with the surface's width and height, not
     * the video's.
     */
    public interface OnSwitchListener {
        void onVideoSizeChanged(int videoWidth, int videoHeight);

        void onSurfaceAttached(SurfaceHolder holder);

        void onSurfaceSetup(SurfaceHolder holder, int videoWidth, int videoHeight);
    }
    /**
     * playState is the state that decisions are based on. pendingState holds a request to apply
     * later: the prepared and seek-complete callbacks and the tick compare it against PAUSE, and
     * handleStartMessage sets it to PLAY.
     */
    protected enum STATE{
        PLAY, PAUSE, PREPARE, PREPARED, SEEK_TO, IDLE
    }
    private static final String TAG = LogTag.TAG_PLAYER;
    private static final String TAG_HANDLER_THREAD = "BaseMediaPlayer_Handler";

    /**
     * quitLooper sets this to null, so the next getInstance call builds a fresh object with all
     * fields at their defaults.
     */
    protected static BaseMediaPlayer sInstance = null;
    /**
     * Written on the looper thread and read from caller threads, hence volatile. It is null while
     * no looper thread runs, and the public request methods then drop their request silently.
     */
    protected static volatile Handler sHandler = null;
    public VideoUrlInfo videoUrlInfo;

    protected STATE playState;
    protected STATE currentState;
    protected STATE pendingState;

    protected OnSwitchListener switchListener;
    protected SurfaceHolder surfaceHolder = null;
    /**
     * Set through setPendingMidAdUrl. preparePlayer hands it to setMidAdDataSource before the main
     * data source is set, then calls prepareMidAd after prepareAsync and clears it.
     */
    private String pendingMidAdUrl = null;

    // --- internal used states ----
    // 用于精简重复position
    protected int lastPosition = 0;
    /**
     * Last value read from the player on a PLAY or SEEK_TO tick. getCurrentPosition falls back to
     * it when no player exists.
     */
    protected int currentPosition = 0;
    /**
     * Number of consecutive ticks without forward progress. At 10 a quality change is requested on
     * every tick, and at 20 a timeout is reported.
     */
    protected int stallCount = 0;
    /**
     * Ticks since the last heartbeat. At one tick per second, a threshold of 20 for HLS or 60
     * otherwise gives a heartbeat about every 20 or 60 seconds.
     */
    private int loadingTicks = 0;
    private int tickThreshold = 60;

    // --- external listeners ---
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    /**
     * The setters only store these fields. attachListeners applies them when preparePlayer creates
     * a new player, so a listener set after preparation does not reach the current player.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    protected MediaPlayer.OnErrorListener errorListener;

    protected OnPlayHeartListener playHeartListener;
    private OnCurrentPositionUpdateListener currentPositionListener;
    private OnTimeoutListener timeoutListener;

    private OnADPlayListener adPlayListener;
    private OnMidADPlayListener midAdPlayListener;
    private OnADCountListener adCountListener;
    private OnNetworkSpeedListener networkSpeedListener;
    private OnNetworkSpeedPerMinute networkSpeedPerMinuteListener;
    private OnBufferPercentUpdateListener bufferPercentListener;
    private OnLoadingStatusListener loadingStatusListener;
    private OnRealVideoStartListener realVideoStartListener;
    private OnVideoIndexUpdateListener videoIndexUpdateListener;
    private OnUplayerPreparedListener uplayerPreparedListener;

    private OnHwDecodeErrorListener hwDecodeErrorListener;
    private OnConnectDelayListener connectDelayListener;
    private OnQualityChangeListener qualityChangeListener;
    private OnHttp302DelayListener http302DelayListener;

    /**
     * Forwards the event first. Then it either applies a deferred pause or, unless paused, resumes
     * playback and replays any held seek target.
     */
    private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mp) {
            if (seekCompleteListener != null)
                seekCompleteListener.onSeekComplete(mp);

            // A deferred pause takes priority over resuming, so the player stays paused at the new
            // position.
            if (pendingState == STATE.PAUSE) {
                playState = STATE.PAUSE;
                pendingState = null;
            }
            else if (playState != STATE.PAUSE) {
                // From SEEK_TO, startOrPrepare moves playState to PLAY and calls start() on the
                // existing player.
                startOrPrepare();
                // Zeroed after use so the target is replayed only once. For example, 5000 queues
                // MSG_SEEK_TO with 5000, and the next completion finds 0 here.
                if (pendingSeekPosition > 0) {
                    seekTo(pendingSeekPosition);
                    pendingSeekPosition = 0;
                }
            }
        }
    };

    /**
     * Caches the video size here and in Track. It tells the uplayer-prepared listener only when
     * isUsingUplayer is true, then leaves the state decisions to onPrepared2.
     */
    private MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {

            videoHeight = mp.getVideoHeight();
            videoWidth = mp.getVideoWidth();

            Track.videoWidth = videoWidth;
            Track.videoHeight = videoHeight;
            if (isUsingUplayer() && uplayerPreparedListener != null) {
                uplayerPreparedListener.OnUplayerPrepared();
            }

            onPrepared2(mp);
        }
    };

    /**
     * Marks errorOccurred before delegating, so the flag is set even when a subclass overrides
     * handleError.
     */
    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int arg1) {
            errorOccurred = true;
            return handleError(mp, what, arg1);
        }
    };

    /**
     * Set by the error paths and cleared by release.
     */
    boolean errorOccurred = false;

    public MediaPlayer backupPlayer = null;
    public MediaPlayer midAdPlayer = null;
    /**
     * The active player. preparePlayer replaces it with a new MediaPlayerProxy, onPrepared2 sets
     * it to the player that prepared, and releasePlayer releases it and sets it to null.
     */
    public MediaPlayer mediaPlayer = null;

    // set once playback has been started on an available surface
    protected boolean startRequested = false;
    // once seek request is met, we hold it until later
    protected int seekPosition = 0;
    /**
     * Read and cleared only in the seek-complete callback.
     */
    private int pendingSeekPosition = 0;

    /**
     * The getters return these cached values without querying the player. They are updated by the
     * prepared callback, setVideoSize and syncVideoSize.
     */
    protected int videoHeight = 0;
    protected int videoWidth = 0;

    /**
     * looperQuit is true while no looper thread exists. releasing is true from release() until
     * quitLooper runs. cancelQuit records that a start arrived in that window, so the quit is
     * skipped.
     */
    private boolean looperQuit = true;
    private boolean releasing = false;
    private boolean cancelQuit = false;

    protected int videoOrientation = 0;
    protected int errorCount = 0;

    /**
     * Synchronized on the class so concurrent first callers share one instance.
     */
    public static synchronized BaseMediaPlayer getInstance(){
        if(sInstance == null) {
            sInstance = new BaseMediaPlayer();
        }
        return sInstance;
    }

    protected BaseMediaPlayer(){
    }

    /**
     * Runs on the looper thread. PLAY, PAUSE and SEEK_TO seek at once and move to SEEK_TO. IDLE
     * starts preparation and stores the target. PREPARE only stores the target. PREPARED matches
     * no branch, so the call has no effect.
     */
    protected void seekInternal(int msec) {
        try {
            if (playState == STATE.PLAY || playState == STATE.PAUSE) {
                mediaPlayer.seekTo(msec);
                playState = STATE.SEEK_TO;
                currentState = STATE.SEEK_TO;
            } else if (playState == STATE.IDLE) {
                //处于IDLE说明是刚刚创建播放器，准备播放。将新seek的值保存起来。
                startOrPrepare();
                // Assigned after startOrPrepare because preparePlayer resets seekPosition to 0.
                // Reversing the order would lose the target.
                seekPosition = msec;
            } else if (playState == STATE.PREPARE) {
                seekPosition = msec;
            } else if (playState == STATE.SEEK_TO) {
                mediaPlayer.seekTo(msec);
                playState = STATE.SEEK_TO;
                currentState = STATE.SEEK_TO;
            }

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Returns 0 when there is no player or when the player throws.
     */
    protected int readCurrentPosition() {
        int position = 0;
        if (mediaPlayer != null) {
            try {
                position = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
        return position;
    }

    /**
     * Without a surface, it re-queues message 0 (MSG_START_PLAY) after one second. The start is
     * retried each second until a surface holder arrives or cancelPendingStart removes the retry.
     */
    protected void startWhenSurfaceReady() {
        if (surfaceHolder != null) {
            if (switchListener != null) {
                switchListener.onSurfaceAttached(surfaceHolder);
            }
            // Forcing IDLE makes startOrPrepare take its prepare branch, whatever the earlier
            // state.
            playState = STATE.IDLE;
            startOrPrepare();
            startRequested = true;
        }
        else {
            sHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * There are three outcomes. With a stored seek target, it seeks and leaves resuming to the
     * seek-complete callback; for example, seekTo(30000) during PREPARE stores 30000, this seeks
     * there, and completion moves to PLAY. Otherwise it applies a deferred pause, or starts and
     * announces the real video start.
     */
    protected void onPrepared2(MediaPlayer mp) {
        mediaPlayer = mp;
        playState = STATE.PREPARED;

        if (seekPosition > 0) {
            if(Profile.playerType == Profile.PLAYER_TYPE_DEFAULT){
                // Only the default player type is started before seeking. The other types seek
                // while still prepared and start on seek completion.
                mediaPlayer.start();
            }
            playState = STATE.SEEK_TO;
            mediaPlayer.seekTo(seekPosition);
            seekPosition = 0;
        } else if (pendingState == STATE.PAUSE){
            playState = STATE.PAUSE;
            pendingState = null;
        } else {
                startOrPrepare();
                // The real-start notice goes out for non-local videos, or for local ones whose
                // videoUrlInfo asks for a loaded notification.
                if(!PlayerUtil.isLocalVideo(videoUrlInfo) || videoUrlInfo.isNeedLoadedNotify()) {
                    if(realVideoStartListener != null) {
                        realVideoStartListener.onRealVideoStart();
                    }
                }
        }
    }

    /**
     * Counts every error and forwards it with the mediaPlayer field rather than the mp argument.
     * Returning true reports the error as handled.
     */
    protected boolean handleError(MediaPlayer mp, int what, int arg1) {
        errorCount++;
        notifyError(mediaPlayer, what, arg1);
        return true;
    }

    /**
     * If pause() throws, the exception is swallowed and playState stays unchanged.
     */
    protected void pausePlayer() {
        try {
            mediaPlayer.pause();
            playState = STATE.PAUSE;
        } catch (Exception e) {

        }
    }

    /**
     * Uses the videoUrlInfo URL, or an empty string without it. For video formats 2 and 3 on
     * non-local videos it returns PlayerUtil.getPlayUrl's result instead. preparePlayer reports an
     * empty result as error 1006.
     */
    protected String getDataSourceUrl() {
        String url = "";
        if(videoUrlInfo != null){
            url = videoUrlInfo.getUrl();
        }
        if((Profile.videoFormat == 2 || Profile.videoFormat == 3) && !PlayerUtil.isLocalVideo(videoUrlInfo)) {
        	return PlayerUtil.getPlayUrl(url, "");
        }
        return url;
    }

    /**
     * Hook with no body here. startOrPrepare calls it after starting or preparing, but not when
     * start() throws.
     */
    protected void onPlaybackStarted() {
    }

    /**
     * Reports what=1, extra=1. Unlike notifyError, it leaves errorOccurred unchanged.
     */
    protected void notifyPlayError() {
        if (errorListener != null) {
            errorListener.onError(mediaPlayer, 1, 1);
        }
    }

    /**
     * Creates the proxy and attaches listeners on the calling thread. A worker thread resolves the
     * URL, and the configuration and prepareAsync are posted back to the looper so they run
     * alongside the other requests.
     */
    protected void preparePlayer() throws Exception {
        // Drops any seek target left from an earlier session. seekInternal re-stores its own
        // target after this runs.
        seekPosition = 0;

        if(switchListener != null){
            //单纯surface的大小问题，需要吗？
            switchListener.onSurfaceSetup(surfaceHolder, 0, 0);
        }
        mediaPlayer = new MediaPlayerProxy();
        attachListeners(mediaPlayer);
        new Thread( new Runnable() {
            public void run() {
                // sHandler is captured before the URL is resolved. If the looper is torn down or
                // rebuilt in the meantime, the handler differs and the result is discarded.
                Handler lastHandler = sHandler;

                final String dataSource = getDataSourceUrl();
                Logger.d(TAG_HANDLER_THREAD, "preparePlayer,lastHandler=" + lastHandler + "  mHandler=" + sHandler);
                if(lastHandler == sHandler) {
                	if (sHandler != null) {
                		sHandler.post(new Runnable() {
                			public void run() {
                				try {
                					Logger.d(TAG, "设置播放地址-->" + dataSource);
                					// An empty URL is reported as error 1006 through reportError,
                					// which also sets errorOccurred.
                					if (TextUtils.isEmpty(dataSource)) {
                						reportError(mediaPlayer, 1006);
                					} else {
                						((MediaPlayerProxy)mediaPlayer).setHLS(videoUrlInfo == null ? false : videoUrlInfo.isHLS);
                						((MediaPlayerProxy)mediaPlayer).setDRM(videoUrlInfo == null ? false : videoUrlInfo.isDRMVideo());
                						((MediaPlayerProxy)mediaPlayer).setHardwareDecode(Profile.isHardwareDecodeEnabled(com.draralor.utils.Profile.context) && (videoUrlInfo == null || !videoUrlInfo.isExternalVideo));
                						Logger.d(TAG, "setMidADDataSource" + pendingMidAdUrl);
                						// The mid-ad source must be set before the main data
                						// source, and prepareMidAd waits until after prepareAsync.
                						if (pendingMidAdUrl != null) {
                							setMidAdDataSource(pendingMidAdUrl);
                						}
                						mediaPlayer.setDataSource(dataSource);
                						// A queued quit means release() ran while the source was
                						// being set. Returning here skips display setup and
                						// preparation of a player that is about to be torn down.
                						if(sHandler.hasMessages(MSG_QUIT_LOOPER)){
                							Logger.d(TAG, "release message in handler, return");
                							return;
                						}
                						mediaPlayer.setDisplay(surfaceHolder);
                						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                						mediaPlayer.setScreenOnWhilePlaying(true);
                						mediaPlayer.prepareAsync();
                                        if (pendingMidAdUrl != null) {
                                            prepareMidAd();
                                            pendingMidAdUrl = null;
                                        }
                						currentState = STATE.PREPARE;
                					}
                				} catch (ReleaseTimeoutException e){
                					Logger.e(TAG, e);
                					LogPrinter printer = new LogPrinter(Log.VERBOSE, TAG_HANDLER_THREAD);
                					if(sHandler!=null){
                						sHandler.dump(printer, TAG_HANDLER_THREAD);
                						if(sHandler.hasMessages(MSG_QUIT_LOOPER)){
                							Logger.d(TAG, "release message in handler, return");
                						}
                						else{
                							notifyPlayError();
                						}
                					}
                				} catch (Exception e) {
                					Logger.e(TAG, e);
                					notifyPlayError();
                				}
                			}
                		});
                	}
                	else{
                		// Here the handler was already null when captured, meaning no looper runs.
                		// start() rebuilds the looper and queues a fresh start.
                		Logger.d(TAG, "handler is null, start again.");
                		start();
                	}
                }
                else{
                	// The result of a superseded preparation is dropped without any notification.
                	Logger.d(TAG, "handler changed, return!");
                }
            }
        }).start();
    }

    /**
     * MSG_START_PLAY must stay 0, because startWhenSurfaceReady re-queues the literal 0.
     */
    private static final int MSG_START_PLAY = 0;
    private static final int MSG_CHECK_POSITION = 1;
    private static final int MSG_QUIT_LOOPER = 2;
    protected static final int MSG_SEEK_TO = 3;
    private static final int MSG_PAUSE = 4;
    private static final int MSG_STOP = 5;
    private static final int MSG_SWITCH_DATASOURCE = 7;

    /**
     * Every queued request runs on the looper thread one at a time, in the order it was posted.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_PLAY:
                handleStartMessage();
                break;

            case MSG_CHECK_POSITION:
                onPositionTick();
                break;

            case MSG_QUIT_LOOPER:
                quitLooper();
                break;

            case MSG_SEEK_TO:
                seekInternal(msg.arg1);
                break;

            case MSG_PAUSE:
                pausePlayer();
                break;

            case MSG_STOP:
                // Stop leaves playState unchanged.
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
                break;

            case MSG_SWITCH_DATASOURCE:
                // The switch result is discarded here.
                switchDataSource2((String) msg.obj);
                break;
        }
    }

    /**
     * Runs once per tick and reschedules itself one second later on every path except the timeout.
     * Polling then stops until start() schedules a new tick.
     */
    private void onPositionTick() {
        loadingTicks++;
        if (videoUrlInfo != null) {
            tickThreshold = videoUrlInfo.isHLS ? 20 : 60;
        }

        if (loadingTicks >= tickThreshold) {
            loadingTicks = 0;
            if (playHeartListener != null) {
                if (videoUrlInfo != null && videoUrlInfo.isHLS) {
                    playHeartListener.onHlsHeartbeat();
                } else {
                    playHeartListener.onHeartbeat();
                }
            }

            // History is saved only on heartbeat ticks, once the position reaches 1 second and the
            // video has a vid and a non-empty title.
            if (getCurrentPosition() >= 1000
                    && videoUrlInfo != null
                    && videoUrlInfo.getVid() != null
                    && videoUrlInfo.getTitle() != null
                    && videoUrlInfo.getTitle().length() != 0) {
                MediaPlayerDelegate.savePlayHistory(videoUrlInfo);
            }
        }

        Logger.v(TAG, "onCurrentPositionUpdate:" + getCurrentPosition() + " mCurrentPosition:" + currentPosition);

        // Parsed as (needs loaded notify) or ((tracking enabled or non-local) and (format not 2 or
        // local)). For example, a non-local format-2 video without loaded-notify skips tracking
        // and only reschedules.
        if (videoUrlInfo != null && videoUrlInfo.isNeedLoadedNotify()
                || (Profile.positionTrackingEnabled || !PlayerUtil.isLocalVideo(videoUrlInfo))
                && (Profile.videoFormat != 2 || PlayerUtil.isLocalVideo(videoUrlInfo))) {
            // A paused or pause-pending player is not stalled: the counter is reset and any
            // loading indicator is ended.
            if (playState == STATE.PAUSE || pendingState == STATE.PAUSE) {
                stallCount = 0;
                notifyEndLoading();
                if (sHandler != null) {
                    sHandler.sendEmptyMessageDelayed(MSG_CHECK_POSITION, 1000);
                }
            } else {
                try {
                    // The position is read only in PLAY or SEEK_TO. In PREPARE or PREPARED,
                    // currentPosition keeps its old value, so those ticks count as stalls, and 20
                    // seconds of preparing leads to a timeout.
                    if (playState == STATE.PLAY || playState == STATE.SEEK_TO) {
                        currentPosition = readCurrentPosition();
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }

                if (playState == STATE.IDLE && sHandler != null) {
                    sHandler.sendEmptyMessageDelayed(MSG_CHECK_POSITION, 1000);
                } else {
                    // Forward progress is reported only outside SEEK_TO, and only for steps up to
                    // 2000 ms. For example, 10000 to 11000 is reported, while 10000 to 40000 after
                    // a seek is not, although lastPosition still moves to 40000.
                    if (playState != STATE.IDLE && currentPosition > lastPosition) {
                        // position is moving ahead, okay
                        stallCount = 0;
                        notifyEndLoading();
                        if (playState != STATE.SEEK_TO) {
                            if(currentPosition - lastPosition <= 2 * 1000) {
                                if(currentPositionListener != null) {
                                    currentPositionListener.onCurrentPositionUpdate(currentPosition);
                                }
                            }
                        }
                    } else {
                        // Example in PLAY: ticks 10 through 19 without progress each request a
                        // quality change. Tick 20 reports the timeout. In PREPARE the quality
                        // requests are skipped but the timeout still comes.
                        stallCount++;
                        if (stallCount >= 10 && playState != STATE.PREPARE) {
                            notifyQualityChange();
                        }

                        if (stallCount >= 20) {
                            notifyTimeOut();
                            // Polling stops here once the timeout has been reported.
                            return;
                        } else {
                            // notify loading start
                            if (stallCount > 0) {
                                notifyStartLoading();
                            }
                        }
                    }

                    // Updated on every non-IDLE tick that reaches this point, so the next
                    // comparison uses this tick's reading.
                    lastPosition = currentPosition;
                    if (sHandler != null) {
                        sHandler.sendEmptyMessageDelayed(MSG_CHECK_POSITION, 1000);
                    }
                }
            }
        } else {
            if (sHandler != null) {
                sHandler.sendEmptyMessageDelayed(MSG_CHECK_POSITION, 1000);
            }
        }
    }

    /**
     * The quality change request goes to the timeout listener, not the quality change listener.
     */
    private void notifyQualityChange(){
        if (timeoutListener != null) {
            timeoutListener.onNotifyChangeVideoQuality();
        }
    }

    /**
     * Always replaces the holder, unlike surfaceCreated.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.d(TAG, "surfaceChanged");

        this.surfaceHolder = holder;
        if (switchListener != null) {
            switchListener.onVideoSizeChanged(width, height);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d(TAG, "surfaceCreated");

        // An existing holder is kept, so only the first surface created after a clear is adopted.
        if (this.surfaceHolder == null) {
            this.surfaceHolder = holder;
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d(TAG, "surfaceDestroyed");

        //surfaceHolder: 界面销毁后surfaceholder不可用，应当清空。
        surfaceHolder = null;
    }

    /*
     * Reports the error to the error listener and marks that an error occurred.
     */
    protected void notifyError(MediaPlayer mp, int what, int arg1) {
        if (errorListener != null) {
            errorListener.onError(mp, what, arg1);
        }
        errorOccurred = true;
    }

    /**
     * The extra value is always 1.
     */
    private void reportError(MediaPlayer mediaPlayer, int errorCode) {
        notifyError(mediaPlayer, errorCode, 1);
    }

    /**
     * The first start after construction or release waits for a surface. Later starts resume a
     * paused player, or otherwise record PLAY in pendingState.
     */
    private void handleStartMessage() {
        if (startRequested == false) {
            startWhenSurfaceReady();
        } else {
            // start request is met before, and now it's time to
            // process it
            if (playState == STATE.PAUSE) {
                startOrPrepare();
            } else {
                pendingState = STATE.PLAY;
            }
        }
    }

    /**
     * The prepared, error and seek-complete events go through the internal wrappers. The other
     * standard listeners are passed as stored. Proxy-only listeners are set only when mp is a
     * MediaPlayerProxy.
     */
    public void attachListeners(MediaPlayer mp) {
        mp.setOnPreparedListener(internalPreparedListener);
        mp.setOnVideoSizeChangedListener(videoSizeChangedListener);
        mp.setOnCompletionListener(completionListener);
        mp.setOnErrorListener(internalErrorListener);
        mp.setOnBufferingUpdateListener(bufferingUpdateListener);
        mp.setOnSeekCompleteListener(internalSeekCompleteListener);
        if (mp instanceof MediaPlayerProxy) {
            ((MediaPlayerProxy) mp).setOnADPlayListener(adPlayListener);
            ((MediaPlayerProxy) mp).setOnMidADPlayListener(midAdPlayListener);
            ((MediaPlayerProxy) mp).setOnADCountListener(adCountListener);
            ((MediaPlayerProxy) mp).setOnNetworkSpeedListener(networkSpeedListener);
            ((MediaPlayerProxy) mp).setOnNetworkSpeedPerMinute(networkSpeedPerMinuteListener);
            ((MediaPlayerProxy) mp).setOnBufferPercentUpdateListener(bufferPercentListener);
            ((MediaPlayerProxy) mp).setOnRealVideoStartListener(realVideoStartListener);
            ((MediaPlayerProxy) mp).setOnLodingStatusListener(loadingStatusListener);
            ((MediaPlayerProxy) mp).setOnCurrentPositionUpdateListener(currentPositionListener);
            ((MediaPlayerProxy) mp).setOnVideoIndexUpdateListener(videoIndexUpdateListener);
            ((MediaPlayerProxy) mp).setOnTimeoutListener(timeoutListener);
            ((MediaPlayerProxy) mp).setOnHwDecodeErrorListener(hwDecodeErrorListener);
            ((MediaPlayerProxy) mp).setOnConnectDelayListener(connectDelayListener);
            ((MediaPlayerProxy) mp).setOnQualityChangeListener(qualityChangeListener);
            ((MediaPlayerProxy) mp).setOnHttp302DelayListener(http302DelayListener);
        }
    }

    /**
     * Starts the player, or prepares a new one when it is not prepared, paused or seeking.
     */
    protected void startOrPrepare() {
        // Already playing: nothing happens and onPlaybackStarted is skipped.
        if (playState == STATE.PLAY) {
            return;
        }
        else if (playState == STATE.PREPARED || playState == STATE.PAUSE || playState == STATE.SEEK_TO) {
            // Set before start() is called, so a start that throws still leaves PLAY and reports
            // error code 1.
            playState = STATE.PLAY;
            try {
                if (mediaPlayer != null) {
                    //走过了prepare回调，start就好了
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                reportError(mediaPlayer, 1);
                return;
            }
        }
        else {
            // This branch covers IDLE, PREPARE and the initial null state, and each one builds a
            // new player.
            playState = STATE.PREPARE;
            try {
                preparePlayer();
            } catch (Exception e) {
                Logger.e(TAG, e);
                notifyPlayError();
            }
        }

        onPlaybackStarted();
    }

    /**
     * Has effect only when the current player is a MediaPlayerProxy.
     */
    public void setTimeout2(int type, int timeout) {
        if (mediaPlayer instanceof MediaPlayerProxy) {
            ((MediaPlayerProxy) mediaPlayer).setTimeout(type, timeout);
        }
    }

    // ---------- MediaPlayer Methods ----------

    public int getCurrentPosition() {
        // Reads the live player when one exists, uses the cached tick value when none does, and
        // returns 0 on exception.
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
            return currentPosition;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Any still-queued seek is removed, so rapid calls collapse to the latest target.
     */
    public void seekTo(int msec) {
        if (sHandler != null) {
            Track.onSeek();
            sHandler.removeMessages(MSG_SEEK_TO);

            Message msg = Message.obtain();
            msg.what = MSG_SEEK_TO;
            msg.arg1 = msec;
            sHandler.sendMessage(msg);
        }
    }

    public void pause() {
        if (sHandler != null) {
            sHandler.sendEmptyMessage(MSG_PAUSE);
        }
    }

    /**
     * prepareLooper blocks until sHandler exists. The existing tick is removed before a new one is
     * scheduled, so only one chain of position ticks runs.
     */
    public void start() {
        prepareLooper();

        if (sHandler != null) {
            sHandler.sendEmptyMessage(MSG_START_PLAY);
            sHandler.removeMessages(MSG_CHECK_POSITION);
            sHandler.sendEmptyMessageDelayed(MSG_CHECK_POSITION, 1000);
        }
    }

    /**
     * Returns whether a queued start was removed. This also removes the one-second surface retry,
     * which uses the same message code.
     */
    public boolean cancelPendingStart() {
        boolean canceled = false;
        if (sHandler != null) {
            canceled = sHandler.hasMessages(MSG_START_PLAY);
            sHandler.removeMessages(MSG_START_PLAY);
        }
        return canceled;
    }

    public void stop() {
        if (sHandler != null) {
            sHandler.sendEmptyMessage(MSG_STOP);
        }
    }

    /**
     * The counters are reset on the caller's thread. The player is released synchronously only on
     * the first release while a looper is alive. The quit is queued whenever a handler exists.
     */
    public void release() {
        startRequested = false;
        errorOccurred = false;

        currentPosition = 0;
        lastPosition = 0;
        stallCount = 0;
        loadingTicks = 0;

        if (!releasing && !looperQuit) {
            releasing = true;
            releasePlayer();
        }

        if (sHandler != null) {
            sHandler.sendEmptyMessage(MSG_QUIT_LOOPER);
        }
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Overrides the cached size until the next prepared callback or syncVideoSize.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
    }

    public void syncVideoSize() {
        if (mediaPlayer != null) {
            videoHeight = mediaPlayer.getVideoHeight();
            videoWidth = mediaPlayer.getVideoWidth();
        }
    }

    /**
     * Falls back to the duration in videoUrlInfo, then to 0.
     */
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        if (videoUrlInfo != null) {
            return videoUrlInfo.getDurationMills();
        }
        return 0;
    }

    /**
     * Asks the player when one exists. Without one it answers from playState.
     */
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return (playState == STATE.PLAY);
    }

    /**
     * No-op: the surface comes from the SurfaceHolder callbacks and is applied in preparePlayer.
     */
    public void setDisplay(SurfaceHolder sh) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(
            OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(
            OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setPlayHeartListener(OnPlayHeartListener onHeartBeatListener) {
        this.playHeartListener = onHeartBeatListener;
    }

    public void setCurrentPositionUpdateListener(OnCurrentPositionUpdateListener listener) {
        this.currentPositionListener = listener;
    }

    public void setTimeoutListener(OnTimeoutListener listener) {
        this.timeoutListener = listener;
    }

    public void notifyEndLoading() {
        if(loadingStatusListener != null) {
            loadingStatusListener.onEndLoading();
        }
    }

    private void notifyStartLoading() {
        if(loadingStatusListener != null) {
            loadingStatusListener.onStartLoading();
        }
    }

    private void notifyTimeOut() {
        if(timeoutListener != null) {
            timeoutListener.onTimeOut();
        }
    }

    /**
     * Synchronized with onLooperReady and quitLooper. While a release is pending, it only flags
     * cancelQuit so the queued quit keeps the thread. With no looper, it starts one and waits
     * until onLooperReady notifies, so sHandler is set when start() continues.
     */
    private synchronized void prepareLooper() {
        Logger.d(TAG_HANDLER_THREAD, "prepareLooper releasing:" + releasing + "  looperQuited:" + looperQuit);
        if (releasing) {
            cancelQuit = true;
        }
        else if (looperQuit) {
            new Thread() {
                public void run() {
                    Looper.prepare();
                    sHandler = new Handler() {
                        public void handleMessage(Message msg) {
                            BaseMediaPlayer.this.dispatchMessage(msg);
                        }

                    };
                    onLooperReady();
                    Looper.loop();
                }

            }.start();

            try {
                // wait() releases this object's monitor, which lets the new thread enter
                // onLooperReady.
                wait();
            } catch (InterruptedException e) {
                Logger.e(TAG, e);
            }
        }
    }

    private synchronized void onLooperReady() {
        looperQuit = false;
        notify();
    }

    /**
     * Runs on the looper thread. With cancelQuit set, it drops queued quits and keeps the thread.
     * Otherwise it clears all messages, nulls the handler, quits this looper, wakes any waiter and
     * drops the singleton.
     */
    protected synchronized void quitLooper() {
        Logger.d(TAG_HANDLER_THREAD, "quitLooper, cancelQuitLooper:" + cancelQuit);
        if (cancelQuit) {
            cancelQuit = false;
            sHandler.removeMessages(MSG_QUIT_LOOPER);
            releasing = false;
        } else {
            startRequested = false;
            stallCount = 0;
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
            Looper.myLooper().quit();
            notify();
            looperQuit = true;
            releasing = false;

            sInstance = null;
        }
    }

    /**
     * Resets to IDLE before releasing, so a later startOrPrepare prepares a new player. Exceptions
     * are logged.
     */
    protected void releasePlayer() {
        try {
            seekPosition = 0;

            currentState = STATE.IDLE;
            playState = STATE.IDLE;

            if(mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public void clearSurface() {
        surfaceHolder = null;
    }

    /**
     * Also clears switchListener and the surface holder, so the next start waits for a new
     * surface.
     */
    public void clearListeners() {
        completionListener = null;
        bufferingUpdateListener = null;
        seekCompleteListener = null;
        videoSizeChangedListener = null;
        errorListener = null;
        timeoutListener = null;

        switchListener = null;
        surfaceHolder = null;
        adPlayListener = null;
        midAdPlayListener = null;
        adCountListener = null;
        networkSpeedListener = null;
        networkSpeedPerMinuteListener = null;
        bufferPercentListener = null;
        loadingStatusListener = null;
        currentPositionListener = null;
        realVideoStartListener = null;
        playHeartListener = null;
        videoIndexUpdateListener = null;

        hwDecodeErrorListener = null;
        connectDelayListener = null;
        uplayerPreparedListener = null;
        http302DelayListener = null;
        qualityChangeListener = null;
    }

    public boolean hasPositionListener() {
        return currentPositionListener != null;
    }

    /**
     * uplayer接口 调整video视频尺寸
     *
     * @param videoWidth
     *            视频的原始宽度
     * @param videoHeight
     *            视频的原始高度
     */
    public void changeVideoSize2(int videoWidth, int videoHeight) {
        // Like the other uplayer pass-throughs below, this does nothing without a MediaPlayerProxy
        // and swallows exceptions.
        try {
            if (mediaPlayer != null) {
                if(mediaPlayer instanceof MediaPlayerProxy){
                    ((MediaPlayerProxy)mediaPlayer).changeVideoSize(videoWidth, videoHeight);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setAdPlayListener(OnADPlayListener listener) {
        this.adPlayListener = listener;
    }

    public void setMidAdPlayListener(OnMidADPlayListener listener) {
        this.midAdPlayListener = listener;
    }

    public void setLoadingStatusListener(OnLoadingStatusListener listener) {
        this.loadingStatusListener = listener;
    }

    public void setAdCountListener(OnADCountListener listener) {
        this.adCountListener = listener;
    }

    public void setNetworkSpeedListener(OnNetworkSpeedListener listener) {
        this.networkSpeedListener = listener;
    }

    public void setNetworkSpeedPerMinuteListener(OnNetworkSpeedPerMinute listener) {
        this.networkSpeedPerMinuteListener = listener;
    }

    public void setBufferPercentListener(OnBufferPercentUpdateListener listener) {
        this.bufferPercentListener = listener;
    }

    public void setRealVideoStartListener(OnRealVideoStartListener listener) {
        this.realVideoStartListener = listener;
    }

    public void setVideoIndexUpdateListener(OnVideoIndexUpdateListener videoIndexUpdateListener) {
        this.videoIndexUpdateListener = videoIndexUpdateListener;
    }

    public void setUplayerPreparedListener(
            OnUplayerPreparedListener listener) {
        this.uplayerPreparedListener = listener;
    }

    /**
     * Sums AL over every entry of VAL and multiplies by 1000. For example, entries 15 and 30 give
     * 45000. Returns 0 without ad info.
     */
    public int getAdDuration() {
        if (videoUrlInfo != null) {
            if (videoUrlInfo.videoAdvInfo != null) {
                int duration = 0;
                for (AdvInfo adInfo : videoUrlInfo.videoAdvInfo.VAL) {
                    duration += adInfo.AL;
                }
                return duration * 1000;
            }
        }
        return 0;
    }

    public void setHwDecodeErrorListener(OnHwDecodeErrorListener listener) {
        this.hwDecodeErrorListener = listener;
    }

    public void setConnectDelayListener(OnConnectDelayListener listener) {
        this.connectDelayListener = listener;
    }

    public void setQualityChangeListener(OnQualityChangeListener listener){
        qualityChangeListener = listener;
    }

    public void setHttp302DelayListener(OnHttp302DelayListener listener){
        http302DelayListener = listener;
    }

    public boolean isPreparing() {
        return playState == STATE.PREPARE;
    }

    public boolean isPaused() {
        return playState == STATE.PAUSE;
    }

    /**
     * uplayer接口 修改视频旋转方向
     *
     * @param orientation
     *            0 竖屏正常方向 1 竖屏翻转180度 2 横屏逆时针旋转90度 3 横屏顺时针旋转90度
     */
    public void setVideoOrientation2(int orientation) {
        try {
            if (mediaPlayer != null) {
                if(mediaPlayer instanceof MediaPlayerProxy){
                    ((MediaPlayerProxy)mediaPlayer).setVideoOrientation(orientation);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * uplayer接口 设置倍速播放快放因子
     *
     * @param playRate
     *            播放倍速
     */
    public void setPlayRate2(int playRate) {
        try {
            if (mediaPlayer != null) {
                if(mediaPlayer instanceof MediaPlayerProxy){
                    ((MediaPlayerProxy)mediaPlayer).setPlayRate(playRate);
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * uplayer接口 是否使用UMediaPlayer 播放
     */

    public boolean isUsingUplayer() {
        // With a player present it asks the proxy. Otherwise it asks whether uplayer is supported
        // at all.
        if (mediaPlayer != null) {
            return ((MediaPlayerProxy) mediaPlayer).isUsingUMediaplayer();
        } else {
            return MediaPlayerProxy.isUplayerSupported();
        }

    }
    /**
     * uplayer接口 跳过当前的广告
     */
    public void skipCurrentAd() {
        try {
            if (mediaPlayer != null) {
                if(mediaPlayer instanceof MediaPlayerProxy){
                    ((MediaPlayerProxy)mediaPlayer).skipCurPreAd();
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * uplayer接口 设置中插广告的dataSource
     */
    public void setMidAdDataSource(String dataSource) {
        try {
            if (mediaPlayer != null) {
                if(mediaPlayer instanceof MediaPlayerProxy){
                    ((MediaPlayerProxy)mediaPlayer).setMidADDataSource(dataSource);
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * uplayer接口 准备中插广告
     */
    public void prepareMidAd() {
        try {
            if (mediaPlayer != null) {
                if(mediaPlayer instanceof MediaPlayerProxy){
                    ((MediaPlayerProxy)mediaPlayer).prepareMidAD();
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * uplayer接口 开播中插广告
     */
    public void playMidAdConfirm(int midADIndex, int playOrSwitch) {
        try {
            if (mediaPlayer != null) {
                if(mediaPlayer instanceof MediaPlayerProxy){
                    ((MediaPlayerProxy)mediaPlayer).playMidADConfirm(midADIndex, playOrSwitch);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * uplayer 接口 切换流
     */
    public void requestSwitchDataSource(String url) {
        // Like seekTo, a still-queued switch is replaced, so only the latest URL is applied. The
        // request is dropped when no looper runs.
        if (sHandler != null) {
            sHandler.removeMessages(MSG_SWITCH_DATASOURCE);
            Message msg = Message.obtain();
            msg.what = MSG_SWITCH_DATASOURCE;
            msg.obj = url;
            sHandler.sendMessage(msg);
        }
    }

    /**
     * Returns -1 when there is no proxy or the call throws. Otherwise it returns the proxy's
     * result.
     */
    private int switchDataSource2(String url){
        int i = -1;
        try {
            if (mediaPlayer != null && mediaPlayer instanceof MediaPlayerProxy) {
                i = ((MediaPlayerProxy) mediaPlayer).switchDataSource(url);
            }
        } catch (Exception e) {
        }
        return i;
    }

    public void setPendingMidAdUrl(String pendingUrl){
        // Null or empty values are ignored, so an earlier URL stays pending.
        if(pendingUrl!=null&&pendingUrl.length()!=0)
            this.pendingMidAdUrl = pendingUrl;
    }

    /**
     * Answers from playState alone, unlike isPlaying, which asks the player.
     */
    public boolean isPlayingState() {
        return playState == STATE.PLAY ;
    }

    /**
     * uplayer接口 enableVoice
     * @param type 传给播放器的声音类型
     * @throws IllegalStateException
     */
    public void enableVoice2(int type) throws IllegalStateException {
        // Exceptions are swallowed, so callers never see the declared IllegalStateException.
        try{
            if(mediaPlayer != null && mediaPlayer instanceof MediaPlayerProxy){
                ((MediaPlayerProxy)mediaPlayer).enableVoice(type);
            }
        }catch (Exception e) {}
    }
}
