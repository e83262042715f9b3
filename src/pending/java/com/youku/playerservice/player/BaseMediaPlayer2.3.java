package com.youku.playerservice.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.IMediaSource;
import com.youku.alixplayer.IPreloadListener;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;
import com.youku.alixplayer.model.Source;
import com.youku.mediaplayer.IMediaPlayer;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.IDataSourceProcessor;
import com.youku.playerservice.IPlayerTrack;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.statistics.StatisticsPlayerTrack;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.playerservice.util.PlaylistUtil;
import com.youku.playerservice.view.MoveableTextureView;
import com.youku.uplayer.LogTag;
import com.youku.uplayer.OnErrorListener;
import java.util.List;

/**
 * 基础player
 * 主动触发型的行为：prepare,play,pause,stop,backPause,seekTo,surface生命周期处理
 */
public class BaseMediaPlayer2 implements IBaseMediaPlayer {
	private static transient IpChange $ipChange;
	private static final String TAG = LogTag.TAG_PLAYER;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private TextureView textureView;
	private IDataSourceProcessor dataSourceProcessor;
	protected volatile STATE currentState;
	private ExtRenderMiddleware extRenderMiddleware;
	private YRenderMiddleware mYRenderMiddleware;
	private PlayTimeTrack playTimeTrack;
	private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	protected volatile STATE state;
	private PlayerVideoInfo videoInfoProvider;
	private volatile Surface surface;
	protected volatile STATE targetState;
	protected volatile Handler mHandler;
	private OnErrorListener mOnErrorListener;
	private PlayerConfig mPlayerConfig;
	private IPlayerTrack mPlayerTrack;
	private TextureView.SurfaceTextureListener surfaceTextureListener;
	public volatile IAlixPlayer alixPlayer;
	protected volatile boolean displayAttached;
	protected int mSeekPosition;
	private boolean feedsMode;
	private Handler mUiHandler;

	/**
	 * state is what the player was last told to do. currentState is also set on seeks. targetState
	 * holds a wanted state that may still be pending, and null means none.
	 */
	protected enum STATE {
		PLAY,
		PAUSE,
		BACK_PAUSE,
		PREPARE,
		PREPARED,
		SEEK_TO,
		STOP,
		IDLE
	}

	/**
	 * Routes a seek by the current state. PLAY, PAUSE and SEEK_TO seek at once, IDLE and STOP
	 * restart playback first, PREPARE only records the position, and PREPARED and BACK_PAUSE drop
	 * the request. Any exception is logged and swallowed.
	 */
	protected void internalSeekTo(int msec, int accurate) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14553")) {
			ipChange.ipc$dispatch("14553", new Object[]{this, Integer.valueOf(msec), Integer.valueOf(accurate)});
		} else if (this.alixPlayer == null) {
		} else {
			try {
				if (this.state == STATE.PLAY || this.state == STATE.PAUSE) {
					logWithSessionId("internalSeekTo");
					// The state fields are assigned only after seekTo returns, so a throwing seek
					// leaves state and currentState unchanged.
					this.alixPlayer.seekTo(msec, accurate);
					this.state = STATE.SEEK_TO;
					this.currentState = STATE.SEEK_TO;
					// Whole seconds come from integer division: msec 65500 logs as 65.
					logWithSessionId("seek\u81f3" + (msec / 1000) + "s acc=" + accurate);
				} else if (this.state == STATE.IDLE || this.state == STATE.STOP) {
					logWithSessionId("internalSeekTo " + (this.state == STATE.IDLE ? "STATE.IDLE" : "STATE.STOP"));
					// play() runs before mSeekPosition is stored, so the position is only recorded
					// after play() returns.
					play();
					this.mSeekPosition = msec;
				} else if (this.state == STATE.PREPARE) {
					// While preparing, no seek reaches the player. Only the latest position is
					// kept, and an earlier one is overwritten.
					this.mSeekPosition = msec;
				} else if (this.state == STATE.SEEK_TO) {
					this.alixPlayer.seekTo(msec, accurate);
					this.state = STATE.SEEK_TO;
					this.currentState = STATE.SEEK_TO;
					logWithSessionId("seek\u81f3" + (msec / 1000) + "s acc=" + accurate);
				}
			} catch (Exception ex) {
				PlayerLog.e(TAG, ex);
			}
		}
	}

	/**
	 * Builds an error message and hands it to the error listener on the UI thread.
	 */
	private void postError(final IMediaPlayer player, int what, int arg1, Object obj) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14647")) {
			ipChange.ipc$dispatch("14647", new Object[]{this, player, Integer.valueOf(what), Integer.valueOf(arg1), obj});
			return;
		}
		final Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		message.obj = obj;
		this.mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				BaseMediaPlayer2.this.dispatchError(player, message);
			}
		});
	}

	/**
	 * Always reports the error as handled, even with no listener registered.
	 */
	private boolean dispatchError(IMediaPlayer player, Message message) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14651")) {
			return ((Boolean) ipChange.ipc$dispatch("14651", new Object[]{this, player, message})).booleanValue();
		}
		if (this.mOnErrorListener != null) {
			this.mOnErrorListener.onError(player, message);
		}
		return true;
	}

	protected void internalPause() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14532")) {
			ipChange.ipc$dispatch("14532", new Object[]{this});
			return;
		}
		PlayerLog.d(LogTag.TAG_TIME, "BaseMediaPlayer2 internalPause,mCurrentPlayer=" + this.alixPlayer);
		try {
			logWithSessionId("internalPause");
			if (this.alixPlayer != null) {
				this.alixPlayer.pause();
			}
			// PAUSE is recorded even without a player. targetState is cleared so a later surface
			// callback does not resume playback.
			this.state = STATE.PAUSE;
			this.targetState = null;
		} catch (Exception e) {
		}
	}

	private Playlist getPlaylist() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14154")) {
			return (Playlist) ipChange.ipc$dispatch("14154", new Object[]{this});
		}
		Playlist playlist = null;
		PlayVideoInfo playVideoInfo = this.videoInfoProvider.getPlayVideoInfo();
		// These three keys are reset to empty before the playlist is built, so values left from a
		// previous request do not carry over.
		playVideoInfo.putString("start_TS_url", "");
		playVideoInfo.putString("start_TS_Parameters", "");
		playVideoInfo.putString("min-lang", "");
		// Sdk video info takes priority over basic info. A stream that can build its own playlist
		// skips the data source processor. Null is returned when neither info is present.
		if (this.videoInfoProvider.getSdkVideoInfo() != null) {
			PlaybackStream stream = this.videoInfoProvider.getSdkVideoInfo().getPlaybackStream();
			playlist = stream != null && stream.canBuildPlaylist()
					? PlaylistUtil.createPlaylist(stream)
					: this.dataSourceProcessor.getPlaylist(this.videoInfoProvider.getSdkVideoInfo());
		} else if (this.videoInfoProvider.getBasicVideoInfo() != null) {
			playlist = this.dataSourceProcessor.getPlaylist(this.videoInfoProvider.getBasicVideoInfo());
		}
		return playlist;
	}

	@Override
	public void backgroundPause() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "13939")) {
			ipChange.ipc$dispatch("13939", new Object[]{this});
		} else if (this.mHandler != null) {
			this.mHandler.sendEmptyMessage(10);
		}
	}

	private void internalBackPause() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14504")) {
			ipChange.ipc$dispatch("14504", new Object[]{this});
			return;
		}
		try {
			logWithSessionId("internalBackPause");
			logWithSessionId(this.alixPlayer + " \u5207\u6362\u81f3\u540e\u53f0");
			// Without a player, neither the state nor the timer changes.
			if (this.alixPlayer != null) {
				this.alixPlayer.pause();
				this.state = STATE.BACK_PAUSE;
				this.targetState = null;
				// Cancel before scheduling so only one message 18 is pending, and each background
				// pause restarts the full delay.
				cancelBackPauseTimer();
				scheduleBackPauseTimer();
			}
		} catch (Exception e) {
		}
	}

	private void cancelBackPauseTimer() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14727")) {
			ipChange.ipc$dispatch("14727", new Object[]{this});
		} else if (this.mHandler != null) {
			this.mHandler.removeMessages(18);
		}
	}

	/**
	 * The delay setting is in seconds and the multiply is done in long, e.g. getStopDelay() of 30
	 * gives 30000 ms. Nothing is scheduled when the back-stop flag is off.
	 */
	private void scheduleBackPauseTimer() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14774")) {
			ipChange.ipc$dispatch("14774", new Object[]{this});
		} else if (this.mHandler != null && PlayerConfigFlags.isBackStopEnabled()) {
			this.mHandler.sendEmptyMessageDelayed(18, PlayerConfigFlags.getStopDelay() * 1000L);
		}
	}

	/**
	 * Stops only if the state is still BACK_PAUSE, so a resume that changed the state before
	 * message 18 arrives keeps the player alive.
	 */
	private void backPauseToStop() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "13934")) {
			ipChange.ipc$dispatch("13934", new Object[]{this});
		} else if (this.alixPlayer != null && this.state == STATE.BACK_PAUSE) {
			logWithSessionId("backPauseToStop");
			this.alixPlayer.stop();
			this.state = STATE.STOP;
			this.targetState = null;
			// With displayAttached cleared, a later onSurfaceTextureAvailable creates the Surface
			// but does not hand it to the stopped player.
			this.displayAttached = false;
		}
	}

	@Override
	public void setIsFeedsMode(boolean feedsMode) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14864")) {
			ipChange.ipc$dispatch("14864", new Object[]{this, Boolean.valueOf(feedsMode)});
		} else {
			this.feedsMode = feedsMode;
		}
	}

	@Override
	public boolean isFeedsMode() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14574")) {
			return ((Boolean) ipChange.ipc$dispatch("14574", new Object[]{this})).booleanValue();
		}
		return this.feedsMode;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14654")) {
			ipChange.ipc$dispatch("14654", new Object[]{this, surface, Integer.valueOf(width), Integer.valueOf(height)});
			return;
		}
		PlayerLog.d(TAG, "onSurfaceTextureAvailable");
		logWithSessionId("onSurfaceTextureAvailable:surface " + surface + " CurrentState:" + this.state + " TargetState:" + this.targetState);
		this.playTimeTrack.addTrace("textureAvailable");
		// View type 2 caches the SurfaceTexture in the MoveableTextureView, so a texture destroyed
		// with the view can be reused later.
		if (this.mPlayerConfig.getPlayerViewType() == 2 && (this.textureView instanceof MoveableTextureView)) {
			((MoveableTextureView) this.textureView).setCacheSurfaceTexture(surface);
		}
		// A new Surface wraps every texture that becomes available.
		this.surface = new Surface(surface);
		// The new Surface is passed to the player only while the display is attached.
		if (this.alixPlayer != null && this.displayAttached) {
			putTimestamp("setDisplayTs", System.currentTimeMillis());
			if (this.playTimeTrack != null) {
				this.playTimeTrack.addTrace("setDisplay");
			}
			this.alixPlayer.setDisplay(this.surface);
		}
		// Message 11 is sent only when playback was wanted (targetState PLAY) and the player was
		// stopped or background-paused. Clearing targetState in the pause paths suppresses it.
		if (this.targetState == STATE.PLAY && this.mHandler != null && (this.state == STATE.BACK_PAUSE || this.state == STATE.STOP)) {
			this.mHandler.sendEmptyMessage(11);
		}
		if (this.surfaceTextureListener != null) {
			this.surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14658")) {
			ipChange.ipc$dispatch("14658", new Object[]{this, surface, Integer.valueOf(width), Integer.valueOf(height)});
			return;
		}
		if (PlayerLog.DEBUG) {
			PlayerLog.d(TAG, "onSurfaceTextureSizeChanged width:" + width + " height:" + height);
		}
		if (this.surfaceTextureListener != null) {
			this.surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14655")) {
			return ((Boolean) ipChange.ipc$dispatch("14655", new Object[]{this, surface})).booleanValue();
		}
		PlayerLog.d(TAG, "onSurfaceTextureDestroyed");
		logWithSessionId("onSurfaceTextureDestroyed:surface" + surface.toString());
		this.playTimeTrack.addTrace("textureDestroyed");
		// In view type 2 the Surface stays unreleased because its texture is cached. Every other
		// type releases it and forgets it.
		if (this.mPlayerConfig.getPlayerViewType() != 2) {
			if (this.surface != null) {
				this.surface.release();
			}
			this.surface = null;
		}
		// The player is detached from the display in every view type.
		if (this.alixPlayer != null) {
			this.alixPlayer.setDisplay((Surface) null);
		}
		if (this.surfaceTextureListener != null) {
			this.surfaceTextureListener.onSurfaceTextureDestroyed(surface);
		}
		stopPlayerForRenderType();
		// Returning false stops the TextureView from releasing the SurfaceTexture itself, which
		// keeps the cached texture usable.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14661")) {
			ipChange.ipc$dispatch("14661", new Object[]{this, surface});
		} else if (this.surfaceTextureListener != null) {
			this.surfaceTextureListener.onSurfaceTextureUpdated(surface);
		}
	}

	@Override
	public void setDataSourceProcessor(IDataSourceProcessor dataSourceProcessor) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14822")) {
			ipChange.ipc$dispatch("14822", new Object[]{this, dataSourceProcessor});
		} else {
			this.dataSourceProcessor = dataSourceProcessor;
		}
	}

	@Override
	public IDataSourceProcessor getDataSourceProcessor() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14158")) {
			return (IDataSourceProcessor) ipChange.ipc$dispatch("14158", new Object[]{this});
		}
		return this.dataSourceProcessor;
	}

	@Override
	public void setTextureView(TextureView textureView) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "15123")) {
			ipChange.ipc$dispatch("15123", new Object[]{this, textureView});
		} else {
			this.textureView = textureView;
		}
	}

	public void setPlayerTrack(IPlayerTrack playerTrack) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14972")) {
			ipChange.ipc$dispatch("14972", new Object[]{this, playerTrack});
		} else {
			this.mPlayerTrack = playerTrack;
		}
	}

	/**
	 * Timestamps are recorded only for a StatisticsPlayerTrack. Any other track makes putTimestamp
	 * a no-op.
	 */
	private Track getTrack() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14445")) {
			return (Track) ipChange.ipc$dispatch("14445", new Object[]{this});
		} else if (this.mPlayerTrack == null || !(this.mPlayerTrack instanceof StatisticsPlayerTrack)) {
			return null;
		} else {
			return ((StatisticsPlayerTrack) this.mPlayerTrack).getTrack();
		}
	}

	private void putTimestamp(String name, long ts) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14722")) {
			ipChange.ipc$dispatch("14722", new Object[]{this, name, Long.valueOf(ts)});
			return;
		}
		Track track = getTrack();
		if (track != null) {
			track.putTimestamp(name, ts);
		}
	}

	@Override
	public void setPlayTimeTrack(PlayTimeTrack playTimeTrack) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14954")) {
			ipChange.ipc$dispatch("14954", new Object[]{this, playTimeTrack});
		} else {
			this.playTimeTrack = playTimeTrack;
		}
	}

	/**
	 * Attaches a listener-less middleware at most once per instance, and only when a player
	 * exists.
	 */
	public void initEmptyYRenderMiddleware() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14477")) {
			ipChange.ipc$dispatch("14477", new Object[]{this});
			return;
		}
		if (PlayerLog.DEBUG) {
			PlayerLog.e(TAG, "initEmptyYRenderMiddleware " + this.alixPlayer + " " + this.mYRenderMiddleware);
		}
		if (this.alixPlayer != null && this.mYRenderMiddleware == null) {
			this.mYRenderMiddleware = new YRenderMiddleware();
			this.alixPlayer.addRenderMiddleware(this.mYRenderMiddleware);
		}
	}

	/**
	 * A null listener detaches and drops the middleware. A non-null one creates and attaches it on
	 * first use. Without a player the call does nothing, and the listener is not kept.
	 */
	public void setYRenderMiddlewareListener(YRenderMiddleware.YRenderMiddlewareLinstener listener) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "15258")) {
			ipChange.ipc$dispatch("15258", new Object[]{this, listener});
			return;
		}
		if (PlayerLog.DEBUG) {
			PlayerLog.e(TAG, "setYRenderMiddlewareLinstener " + this.alixPlayer + " " + this.mYRenderMiddleware + " " + listener);
		}
		if (this.alixPlayer != null) {
			if (listener == null) {
				if (this.mYRenderMiddleware != null) {
					this.mYRenderMiddleware.setListener((YRenderMiddleware.YRenderMiddlewareLinstener) null);
					this.alixPlayer.removeRenderMiddleware(this.mYRenderMiddleware);
					this.mYRenderMiddleware = null;
					return;
				}
				return;
			}
			if (this.mYRenderMiddleware == null) {
				this.mYRenderMiddleware = new YRenderMiddleware();
				this.alixPlayer.addRenderMiddleware(this.mYRenderMiddleware);
			}
			this.mYRenderMiddleware.setListener(listener);
		}
	}

	/**
	 * Added at most once, and only when a player exists.
	 */
	public void initExtRenderMiddleware() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14484")) {
			ipChange.ipc$dispatch("14484", new Object[]{this});
		} else if (this.alixPlayer != null && this.extRenderMiddleware == null) {
			this.extRenderMiddleware = new ExtRenderMiddleware();
			this.alixPlayer.addRenderMiddleware(this.extRenderMiddleware);
		}
	}

	@Override
	public void setInfoProxy(PlayerVideoInfo provider) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14859")) {
			ipChange.ipc$dispatch("14859", new Object[]{this, provider});
		} else {
			this.videoInfoProvider = provider;
		}
	}

	@Override
	public SdkVideoInfo getVideoInfo() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14420")) {
			return (SdkVideoInfo) ipChange.ipc$dispatch("14420", new Object[]{this});
		}
		return this.videoInfoProvider.getSdkVideoInfo();
	}

	@Override
	public VideoSourceInfo getBasicInfo() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14118")) {
			return (VideoSourceInfo) ipChange.ipc$dispatch("14118", new Object[]{this});
		}
		return this.videoInfoProvider.getBasicVideoInfo();
	}

	/**
	 * Preload failures are printed and swallowed, so the caller's listener may get no callback.
	 */
	private void internalPreload(PreloadRequest info) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14489")) {
			ipChange.ipc$dispatch("14489", new Object[]{this, info});
		} else if (this.alixPlayer == null) {
		} else {
			try {
				this.alixPlayer.preloadDataSource(info.mediaSource, info.preloadListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class PreloadRequest {
		IMediaSource mediaSource;
		IPreloadListener preloadListener;

		public PreloadRequest(IMediaSource mediaSource2, IPreloadListener listener) {
			this.mediaSource = mediaSource2;
			this.preloadListener = listener;
		}
	}

	/**
	 * The source and listener travel as one PreloadRequest in message 8's obj. The request is
	 * dropped when no handler exists.
	 */
	@Override
	public void preloadDataSource(IMediaSource mediaSource, IPreloadListener preloadListener) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14710")) {
			ipChange.ipc$dispatch("14710", new Object[]{this, mediaSource, preloadListener});
		} else if (this.mHandler != null) {
			this.mHandler.sendMessage(this.mHandler.obtainMessage(8, new PreloadRequest(mediaSource, preloadListener)));
		}
	}

	public void cancelPreloadVid(String vid) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14023")) {
			ipChange.ipc$dispatch("14023", new Object[]{this, vid});
		} else if (this.alixPlayer != null) {
			this.alixPlayer.cancelPreloadMediaSource(vid);
		}
	}

	public void cancelPreloadList() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14020")) {
			ipChange.ipc$dispatch("14020", new Object[]{this});
		} else if (this.alixPlayer != null) {
			this.alixPlayer.cancelPreloadMediaSourceList();
		}
	}

	/**
	 * Null means no player, not an empty preload list.
	 */
	public List<String> getPreloadList() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "14205")) {
			return (List) ipChange.ipc$dispatch("14205", new Object[]{this});
		} else if (this.alixPlayer == null) {
			return null;
		} else {
			return this.alixPlayer.getPreloadList();
		}
	}

	@Override
	public void addPeriod(Period period) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "13884")) {
			ipChange.ipc$dispatch("13884", new Object[]{this, period});
			return;
		}
		// Only sources past the current count of the type-0 period are appended. Existing 3 and
		// new 5 adds indices 3 and 4. A new list that is no longer than the current one adds
		// nothing, and nothing happens when either period is null.
		Period sourcePeriod = findPeriodByType(0);
		if (sourcePeriod != null && period != null) {
			List<Source> newPeriodSources = period.getSourceList();
			for (int i = sourcePeriod.getSourceList().size(); i < newPeriodSources.size(); i++) {
				Source source = newPeriodSources.get(i);
				logWithSessionId("addSource index:" + i + " " + source.toString());
				sourcePeriod.addSource(source);
			}
		}
	}
}
