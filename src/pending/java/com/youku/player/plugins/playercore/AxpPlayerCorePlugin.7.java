package com.youku.player.plugins.playercore;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import androidx.annotation.RequiresApi;
import com.youku.axp.egg.DebugViewHolder;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.listener.OnRenderListener;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.phone.lifecycle.LifeCycleManager;
import com.youku.phone.lifecycle.app.OnAppBackground;
import com.youku.phone.lifecycle.app.OnAppForeground;
import com.youku.player.plugins.audiofocus.AudioFocusManager;
import com.youku.player.plugins.eyeprotection.AudioEffect2;
import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.axpinterface.PlayerAction;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.axp.resize.OnResizerListener;
import com.youku.playerservice.axp.resize.ResizeView;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.ParamReader;
import com.youku.vpm.Callable;
import java.util.HashMap;
import java.util.Map;

/**
 * Bridges player-context bus events to the AXP player service, and keeps the window's display mode
 * in step with high-frame-rate VOD streams.
 */
public class AxpPlayerCorePlugin extends AbsPlugin implements PlayerContext.OnDataSourceListener,
		OnResizerListener {

	private boolean active;
	private PlayInfo playInfo;
	private AxpCore axpHelper;
	private ResizeView resizeView;
	private int cachedIndex = -1;
	private OPVideoInfo videoInfo;
	private AudioFocusManager audioFocusController;
	private AudioEffect2 audioEffect;
	private IPlayerService mPlayerService;
	private OnRenderListener renderListener;
	private DebugViewHolder debugViewHolder;

	private final OnAppBackground appBackgroundListener;
	private final OnAppForeground appForegroundListener;

	@Subscribe(eventType = {"kubus://activity/notification/on_activity_resume"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onActivityResume(Event event) {
		// The refresh rate is re-applied on every resume because stopping clears it.
		active = true;
		updateHdrViewType(cachedIndex);
		mPlayerService.doAction("onActivityResume", null);
		updateWindowRefreshRate(mPlayerContext.getActivity());
	}

	@Subscribe(eventType = {"kubus://activity/notification/on_activity_stop"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onActivityStop(Event event) {
		PlayParams playParams = mPlayerService.getPlayParams();
		if (playParams != null) {
			playParams.putString("backgroundMode", "1");
			// "haveBackground" is never reset by onActivityStart, so it stays "1" after the first
			// stop.
			playParams.putString("haveBackground", "1");
		}
		restoreWindowRefreshRate(mPlayerContext.getActivity());
	}

	@Subscribe(eventType = {"kubus://activity/notification/on_activity_start"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onActivityStart(Event event) {
		PlayParams playParams = mPlayerService.getPlayParams();
		if (playParams != null) {
			playParams.putString("backgroundMode", "0");
		}
	}

	@Subscribe(eventType = {"kubus://player/request/request/set_player_view_background_color"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void setPlayerViewBackgroundColor(Event event) {
		try {
			int color = (Integer) event.data;
			// The mask drops alpha for the log only; 0xFF336699 logs as #336699, while the view
			// gets the full value.
			AxpLog.loge("AXPPlayerCorePlugin", "setPlayerViewBackground=" + String.format("#%06X", (0xFFFFFF & color)));
			resizeView.setBackgroundColor(color);
		} catch (Exception e) {
			e.printStackTrace();
			AxpLog.loge("AXPPlayerCorePlugin", Log.getStackTraceString(e));
		}
	}


	@Override
	public void release() {
		// The listener is removed before the base release runs.
		PlayerListenerHub.getInstance().removeListener(this);
		super.release();
	}


	private void clearPlayerCallback() {
		if (axpHelper != null) {
			// The cast gives the null argument the Callable type when it is passed to setCallable.
			axpHelper.setCallable((Callable) null);
		}

	}

	@Subscribe(eventType = {"kubus://player/notification/on_vertical_video_show"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onVerticalVideoShow(Event event) {
		try {
			Map<String, Object> data = (Map<String, Object>) event.data;
			// A missing or non-integer "video_mode" throws and is swallowed, leaving param 2029
			// unchanged.
			int videoMode = (int) data.get("video_mode");
			if (videoMode == 1 && (playInfo == null || !playInfo.isAdSuppressed())) {
				mPlayerService.setPlaybackParam(2029, "1");
			}
		} catch (Exception e) {
		}
	}

	@Subscribe(eventType = {"kubus://player/notification/on_vertical_video_show_anim_end"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onVerticalVideoShowEnd(Event event) {
		// Reset unconditionally, even when the show event did not set the param.
		mPlayerService.setPlaybackParam(2029, "0");
	}

	@Subscribe(eventType = {"kubus://player/request/set_render_listener"}, threadMode = ThreadMode.MAIN, priority = 1)
	public void setOnRenderListener(Event event) {
		// Other payload types are ignored, and the existing listener is kept.
		if (event.data instanceof OnRenderListener) {
			renderListener = (OnRenderListener) event.data;
			AxpLog.log(null, "setOnRenderListener mOnRenderListener=" + renderListener);
			mPlayerService.doAction("setEnableProcessDataNotify", new HashMap());
		}
	}

	@Subscribe(eventType = {"kubus://player/notification/update_feed_vpm"})
	public void updateFeedVpm(Event event) {
		PlayParams playParams = mPlayerService.getPlayParams();
		if (playParams != null && videoInfo != null) {
			String vpmLogInfo = videoInfo.getProperty("feedVpm", null);
			// An empty or absent "feedVpm" leaves any earlier value in the params.
			if (!TextUtils.isEmpty(vpmLogInfo)) {
				playParams.putString("feedVpm", vpmLogInfo);
			}
		}
	}

	@Subscribe(eventType = {"kubus://player/request/notify_player_complete"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void notifyPlayerComplete(Event event) {
		mPlayerService.doAction("notify_player_complete", null);
	}

	boolean lifeCallbackRegistered;

	private void registerLifeCallback() {
		// The flag stops a second registration of the same listeners; unregistering always clears
		// it.
		if (!lifeCallbackRegistered) {
			PlayerLog.debug("AXPPlayerCorePlugin", "PlayerCorePlugin registerLifeCallback");
			lifeCallbackRegistered = true;
			LifeCycleManager.instance.register(appBackgroundListener);
			LifeCycleManager.instance.register(appForegroundListener);
		}
	}

	private void unregisterLifeCallback() {
		PlayerLog.debug("AXPPlayerCorePlugin", "PlayerCorePlugin unregisterLifeCallback");
		LifeCycleManager.instance.unregister(appBackgroundListener);
		LifeCycleManager.instance.unregister(appForegroundListener);
		lifeCallbackRegistered = false;
	}

	@Subscribe(eventType = {"kubus://player/request/change_to_SR"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void setVideoSuperResolution(Event event) {
		Map data = (Map) event.data;
		mPlayerService.doAction(PlayerAction.SWITCH_PLAYER_SR_SET, data);
	}

	/**
	 * Result codes: -2 below API 23; -1 when there is no activity, window, VOD play info or stream
	 * type; -3 on an exception; otherwise the requested preferredDisplayModeId, which is 0 for a
	 * stream without an hfr marker.
	 */
	private int updateWindowRefreshRate(final Activity activity) {
		int resultCode = -2;
		float frameRate = 0;
		if (Build.VERSION.SDK_INT >= 23) {
			resultCode = -1;
			if (activity != null) {
				try {
					final Window window = activity.getWindow();
					// 只对VOD流设置
					if (window != null && playInfo != null && playInfo.getPlayType() == PlayDefinition.PlayType.VOD) {
						PlayItem playItem = playInfo.getPlayItem();
						if (playItem != null) {
							String streamType = playItem.getStreamType();
							if (!TextUtils.isEmpty(streamType)) {
								final WindowManager.LayoutParams e = window.getAttributes();
								// "_hfr120" must be tested before "_hfr" because every "_hfr120"
								// stream type also contains "_hfr".
								if (streamType.contains("_hfr120")) {
									frameRate = 120;
									e.preferredDisplayModeId = getDisplayModeId(activity, 120);
								} else if (streamType.contains("_hfr")) {
									frameRate = 60;
									e.preferredDisplayModeId = getDisplayModeId(activity, 60);
								} else {
									e.preferredDisplayModeId = 0;
								}
								// The attributes are applied on the UI thread, so the returned
								// code is the requested mode, not one confirmed as applied.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										window.setAttributes(e);
									}
								});
								resultCode = e.preferredDisplayModeId;
							}
						}
					}
				} catch (Exception e) {
					resultCode = -3;
				}
			}
		}
		String resultMessage = "updateWindowRefreshRate result=" + resultCode;
		AxpLog.log(null, resultMessage);
		Log.e("AXPPlayerCorePlugin", resultMessage);
		// This runs on every outcome, so a failed or non-hfr update sends frame 0 and clears any
		// earlier surface frame rate.
		setSurfaceFrameRate(frameRate);
		return resultCode;
	}

	/**
	 * Clears the preferred display mode when the activity stops and returns 0 once the reset is
	 * posted.
	 */
	private int restoreWindowRefreshRate(final Activity activity) {
		int resultCode = -2;
		if (Build.VERSION.SDK_INT >= 23) {
			resultCode = -1;
			if (activity != null) {
				try {
					final Window window = activity.getWindow();
					if (window != null) {
						final WindowManager.LayoutParams e = window.getAttributes();
						e.preferredDisplayModeId = 0;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								window.setAttributes(e);
							}
						});
						resultCode = 0;
					}
				} catch (Exception e) {
					resultCode = -3;
				}
			}
		}
		String resultMessage = "restoreWindowRefreshRate result=" + resultCode;
		AxpLog.log(null, resultMessage);
		Log.e("AXPPlayerCorePlugin", resultMessage);
		setSurfaceFrameRate(0);
		return resultCode;
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private int getDisplayModeId(Activity activity, int hfrFrameRate) {
		try {
			Display display = activity.getWindowManager().getDefaultDisplay();
			Display.Mode[] modes = display.getSupportedModes();
			for (int i = 0; i < modes.length; i++) {
				Display.Mode mode = modes[i];
				if (display.getMode().getPhysicalWidth() == mode.getPhysicalWidth()) {
					if (Math.abs(mode.getRefreshRate() - hfrFrameRate) < 0.1) {
						PlayerLog.debug("AXPPlayerCorePlugin", "getDisplayMode=" + mode);
						return mode.getModeId();
					}
				}
			}
			return display.getMode().getModeId();
		} catch (Exception e) {
			AxpLog.log(null, Log.getStackTraceString(e));
		}
		return 0;
	}

	@RequiresApi(api = Build.VERSION_CODES.S)
	private void setSurfaceFrameRate(float frameRate) {
		// The runtime check is what guards this call; callers reach it from API 23 upward.
		if (Build.VERSION.SDK_INT >= 31) {
			try {
				if (mPlayerService != null) {
					Map<String, Object> params = new HashMap<>();
					params.put("frame", frameRate);
					mPlayerService.doAction("setSurfaceFrameRate", params);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Subscribe(eventType = {"kubus://player/request/get_player_info_by_key"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void getPlayerInfoByKey(Event event) {
		Map<String, Object> params = new HashMap<>();
		params.put("key", event.data);
		Object result = mPlayerService.doAction("getPlayerInfoByKey", params);
		// String.valueOf turns a null result into the text "null", so the responder always gets a
		// string.
		mPlayerContext.getEventBus().response(event, String.valueOf(result));
	}

	@Subscribe(eventType = {"kubus://player/request/get_parameter_string"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void getParameterString(Event event) {
		Map<String, Object> params = new HashMap<>();
		params.put("key", event.data);
		Object result = mPlayerService.doAction("getParameterString", params);
		mPlayerContext.getEventBus().response(event, String.valueOf(result));
	}

	@Subscribe(eventType = {"kubus://player/request/set_parameter_string"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void setParameterString(Event event) {
		Map data = (Map) event.data;
		mPlayerService.doAction("setParameterString", data);
	}

	@Subscribe(eventType = {"kubus://player/request/set_full_screen_viewing"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void setFullScreenViewing(Event event) {
		Map<String, Object> data = (Map<String, Object>) event.data;
		ParamReader reader = new ParamReader(data);
		boolean isOpen = reader.get("isOpen", false);
		// Panorama playback, or no play info yet, leaves the cut mode untouched; "isOpen" defaults
		// to false.
		if (playInfo != null && !playInfo.isPanorama()) {
			if (isOpen) {
				resizeView.setVideoCutMode(4);
			} else {
				resizeView.setVideoCutMode(0);
			}
		}
	}

	private void updateAudioFocus(PlayDefinition.PlayType play) {
		if (audioFocusController != null) {
			int useType = 0;
			// LIVE requests focus with -1, and every other play type, including null, requests it
			// with 0.
			if (play == PlayDefinition.PlayType.LIVE) {
				useType = -1;
			}
			audioFocusController.requestFocus(mPlayerService, useType);
		}
	}

	@Subscribe(eventType = "kubus://player/request/player_get_audio_focus", threadMode = ThreadMode.POSTING, priority = 1)
	public void getAudioFocus(Event event) {
		if (event.data instanceof PlayDefinition.PlayType) {
			updateAudioFocus((PlayDefinition.PlayType) event.data);
		}
	}


	/**
	 * Sticky, so the latest danmaku state is delivered when this plugin subscribes. Enabled with
	 * "simplest" maps to "1", enabled otherwise to "0", and disabled or no flag to "2".
	 */
	@Subscribe(eventType = {"kubus://danmaku/notification/danmaku_btn_state_update"}, threadMode = ThreadMode.POSTING, priority = 1, sticky = true)
	public void onDanmakuStateChange(Event event) {
		if (event.data instanceof Map) {
			Map<String, Object> data = (Map<String, Object>) event.data;
			Boolean isEnable = (Boolean) data.get("view_enable");
			String mode = data.get("danmaku_mode") != null ? data.get("danmaku_mode").toString() : "";

			String useValue;
			if (isEnable != null && isEnable) {
				if ("simplest".equals(mode)) {
					useValue = "1";
				} else {
					useValue = "0";
				}
			} else {
				// 弹幕关闭
				useValue = "2";
			}

			PlayParams playParam = mPlayerService.getPlayParams();
			if (playParam != null) {
				playParam.putString("axp_danmaku_switch", useValue);
			}
		}
	}


	@Subscribe(eventType = "kubus://player/notification/eye_protection_mode_switch", threadMode = ThreadMode.POSTING, priority = 1)
	public void onEyeModeSwitchChangedDelegate(Event event) {
		Map<String, Object> data = (Map<String, Object>) event.data;
		if (data != null) {
			// Only the integer 1 enables the mode; any other integer disables it.
			boolean isOpen = (int) data.get("value") == 1;
			if (audioEffect != null) {
				audioEffect.setModeEnabled(isOpen);
			}
		}
	}

	@Subscribe(eventType = "kubus://player/request/enable_eye_protection", threadMode = ThreadMode.POSTING, priority = 1)
	public void enableEyeProtection(Event event) {
		// The previous effect is released first so only one AudioEffect2 is ever active.
		if (audioEffect != null) {
			audioEffect.release();
			audioEffect = null;
		}
		audioEffect = new AudioEffect2(mPlayerContext);
		audioEffect.start();
	}

	@Subscribe(eventType = {"kubus://multiscreen/notification/notify_multi_screen_entered"}, threadMode = ThreadMode.POSTING)
	public void showMultiScreen(Event event) {
		PlayParams playParams = mPlayerService.getPlayParams();
		if (playParams != null) {
			setMultiScreenMode(playParams, true);
		}
	}

	@Subscribe(eventType = {"kubus://multiscreen/notification/notify_multi_screen_exited"}, threadMode = ThreadMode.POSTING)
	public void hideMultiScreen(Event event) {
		PlayParams playParams = mPlayerService.getPlayParams();
		if (playParams != null) {
			setMultiScreenMode(playParams, false);
		}
	}

	private void setMultiScreenMode(PlayParams playParams, boolean isEnter) {
		if (isEnter) {
			playParams.put("useMultiScreenMode", "1");
			playParams.put("multiScreenMode", "1");
		} else {
			// On exit only "multiScreenMode" is reset; "useMultiScreenMode" stays "1" once set.
			playParams.put("multiScreenMode", "0");
		}
	}

}
