package com.youku.player.plugins.playercore;
import com.youku.android.partner.OPRHDRManager;
import com.youku.android.partner.OPRHDRType;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.listener.OnRenderListener;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.videoinfo.OPQuality;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayer.videoinfo.SubSkin;
import com.youku.oneplayer.videoinfo.VideoPlayInfo;
import com.youku.opengl.utils.Logger;
import com.youku.player.plugins.playercore.util.FpsSettings;
import com.youku.player.plugins.playercore.module.PlayerModuleManager;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.axpinterface.PlayerEventListener;
import com.youku.playerservice.axp.cache.PlayInfoCacheManager;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.VodPlayInfo;
import com.youku.playerservice.axp.resize.OnResizerListener;
import com.youku.playerservice.axp.utils.ApsUtil;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 整个播放器的核心控制类
 */
public class AxpPlayerCorePlugin extends AbsPlugin implements PlayerContext.OnDataSourceListener, OnResizerListener {
  /**
   * 模块管理，处理屏幕模式切换及SDR+等动作
   */
  private final PlayerModuleManager appLifecycleModule;

  /**
   * 播放服务接口
   */
  private IPlayerService mPlayerService;

  /**
   * Player 事件监听器，播放事件回调
   */
  private final PlayerEventListener playerEventListener;

  /**
   * Stays -1 until the first screen-mode notification carries a non-null mode; after that it holds
   * the last mode received.
   */
  private int cachedIndex = -1;


  private OnRenderListener renderListener;

  /**
   * Gates the fullscreen and half-screen HDR view types in updateHdrViewType; the floating type
   * ignores it.
   */
  private boolean active;

  private PlayInfo playInfo;

  private OPVideoInfo videoInfo;

  /**
   * 事件总线
   */
  private final EventBus eventBus;

  @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", threadMode = ThreadMode.POSTING)
  public void onScreenModeChange(Event event) {
    Integer screenMode = (Integer) event.data;
    if (screenMode != null) {
      // A null mode is ignored entirely, so cachedIndex, the HDR view type and the module manager
      // are all left as they were.
      cachedIndex = screenMode;
      updateHdrViewType(screenMode);
      appLifecycleModule.onModeChanged(screenMode);
    }
  }

  /**
   * 更新oprHdr的视图类型
   */
  private void updateHdrViewType(int screenMode) {
    AxpLog.loge("AXPPlayerCorePlugin", "updateOprHdr screenMode=" + screenMode + " isActivityResume=" + active);
    // Mode 3 sets the floating type even when not active, while modes 1, 0 and 2 only take effect
    // when active. Any other mode changes nothing.
    switch (screenMode) {
      case 1:
        if (active) {
          OPRHDRManager.getInstance().setViewType(OPRHDRType.OPR_VIEW_TYPE.Fullscreen);
        }
        break;
      case 3:
        OPRHDRManager.getInstance().setViewType(OPRHDRType.OPR_VIEW_TYPE.FloatingApp);
        break;
      case 0:
      case 2:
        if (active) {
          OPRHDRManager.getInstance().setViewType(OPRHDRType.OPR_VIEW_TYPE.HalfScreen);
        }
        break;
    }
  }

  /**
   * 点播且非自由视角时，用码流宽高通知视频尺寸
   */
  private void notifyVideoSizeChanged() {
    int width = 0;
    int height = 0;
    if (playInfo != null && playInfo.getPlayType() == PlayDefinition.PlayType.VOD) {
      PlayItem playItem = playInfo.getPlayItem();
      // Free-view videos are skipped. When the inner play info is missing or is not a VodPlayInfo,
      // the video counts as not free view and the stream size is used.
      if (playItem != null && playItem instanceof VodItem && (playInfo.getPlayInfo() == null || !(playInfo.getPlayInfo() instanceof VodPlayInfo) || !(((VodPlayInfo) playInfo.getPlayInfo()).hasFeature("free_view")))) {
        VodItem vid = (VodItem) playItem;
        if (vid.getStream() != null && vid.getStream().getWidth() > 0 && vid.getStream().getHeight() > 0) {
          width = vid.getStream().getWidth();
          height = vid.getStream().getHeight();
        }
      }
    }
    // A size is only reported when both sides are positive, so listeners never see 0x0.
    if (width > 0 && height > 0) {
      playerEventListener.onVideoSizeChanged(width, height);
    }
  }

  @Subscribe(eventType = "kubus://player/request/set_position_listener", priority = 1, threadMode = ThreadMode.POSTING)
  public void setPositionListener(Event event) {
    if (event != null && event.data != null && event.data instanceof Map) {
      Map<String, Object> map = (Map<String, Object>) event.data;
      AxpLog.log(null, "setPositionListener map=" + map);
      // Only Map payloads are forwarded. Anything else is dropped without a response.
      mPlayerService.doAction("setPositionListener", map);
    }
  }

  @Subscribe(eventType = "kubus://player/request/set_google_ad_info", priority = 1, threadMode = ThreadMode.POSTING)
  public void setGoogleAdInfo(Event event) {
    if (event != null && event.data != null && event.data instanceof Map) {
      Map<String, Object> map = (Map<String, Object>) event.data;
      PlayParams playParams = mPlayerService.getPlayParams();
      if (playParams != null) {
        // The value is cast to String, so the map must hold a String or nothing under this key.
        playParams.put("googleAdErrorCode", (String) map.get("googleAdErrorCode"));
      }
    }
  }

  @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_switch_finished")
  public void onSubtitleSwitchFinished(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    // The success entry is unboxed directly, so it must be present and Boolean.
    boolean success = (boolean) map.get("success");
    String url = (String) map.get("url");
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams != null) {
      // 0 on success, otherwise the sender's errorCode as given.
      playParams.put("extSubtitleCode", success ? 0 : map.get("errorCode"));
      playParams.put("extSubtitleType", 1);
      playParams.put("extSubtitleUrl", url);
      if (videoInfo != null) {
        putSubtitleParams(videoInfo, playParams);
        // The debug info is refreshed only when the switch finishes, not while it is switching.
        updateDebugInfo();
      }
    }
  }

  private void putSubtitleParams(OPVideoInfo info, PlayParams playParams) {
    playParams.put("reqSubtitleCode", info.getProperty("requestSubtitleLangCode"));
    playParams.put("curSubtitleCode", info.getProperty("currentSubtitleLang"));
    List<String> list = (List<String>) info.getProperty("switchSubtitleList");
    if (list != null) {
      StringBuffer sb = new StringBuffer();
      // Each entry is followed by a comma, so ["en","zh"] gives "en,zh,". An empty list gives "",
      // and a null list leaves the key unset.
      for (String str : list) {
        sb.append(str).append(",");
      }
      playParams.put("switchSubtitleCode", sb.toString());
    }
  }

  @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_switching", priority = 1, threadMode = ThreadMode.POSTING)
  public void onSubtitleSwitching(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    String url = (String) map.get("url");
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams != null) {
      playParams.put("extSubtitleType", 1);
      playParams.put("extSubtitleUrl", url);
      if (videoInfo != null) {
        putSubtitleParams(videoInfo, playParams);
      }
    }
  }

  @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_font_size_mode_changed")
  public void onSubtitleFontSizeModeChanged(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    int fontSizeMode = (int) map.get("fontSizeMode");
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams != null) {
      // Font size mode 0 is recorded as the user closing subtitles ("1"). Any other mode clears
      // the flag to null.
      playParams.put("userCloseSubtitle", fontSizeMode == 0 ? "1" : null);
      playParams.put("curSubFontMode", fontSizeMode);
    }
  }

  private boolean isStreamInfoEnabled() {
    // Enabled only when the config value is exactly "1"; the default is "0".
    return "1".equals(ConfigFetcher.getInstance().getConfig("axp_player_info", "enable_stream_info", "0"));
  }

  /**
   * 返回去掉广告后的当前播放位置，无播放信息时为-1
   */
  @Subscribe(eventType = "kubus://player/request/get_position_without_ad", priority = 1, threadMode = ThreadMode.POSTING)
  public void getRealPosition(Event event) {
    PlayInfo info = playInfo;
    int position = -1;
    if (info != null) {
      // Answers -1 when there is no play info. The field is copied to a local first so the check
      // and the call see the same object.
      position = info.getRealPositionFlagged(false, info.getProgress());
    }
    mPlayerContext.getEventBus().response(event, position);
  }

  @Subscribe(eventType = "kubus://player/request/get_real_position_without_ad", priority = 1, threadMode = ThreadMode.POSTING)
  public void getRealPositionWithoutAd(Event event) {
    // event.data must be a non-null Integer, since it is unboxed directly.
    int pos = (int) event.data;
    int result = pos;
    PlayInfo info = playInfo;
    // Without play info, the position is returned unchanged.
    if (info != null) {
      result = info.toRealPosition(pos);
      AxpLog.loge("AXPPlayerCorePlugin", "getRealPositionWithoutAd " + pos + " -->" + result);
    }
    mPlayerContext.getEventBus().response(event, result);
  }

  @Subscribe(eventType = "kubus://player/request/get_full_position_with_ad", priority = 1, threadMode = ThreadMode.POSTING)
  public void getFullPositionWithAd(Event event) {
    int pos = (int) event.data;
    int result = pos;
    PlayInfo info = playInfo;
    if (info != null) {
      result = info.toDisplayPosition(pos);
      AxpLog.loge("AXPPlayerCorePlugin", "getFullPositionWithAd " + pos + " -->" + result);
    }
    mPlayerContext.getEventBus().response(event, result);
  }

  @Subscribe(eventType = "kubus://player/request/get_quality_more_setting", priority = 1, threadMode = ThreadMode.POSTING)
  public void getQualityMoreSetting(Event event) {
    PlayInfo videoInfo1 = mPlayerService.getPlayInfo();
    boolean fpsSwitch = ApsUtil.getBooleanConfig("quality_setting_config", "FPSSwitch", true);
    int maxFps2 = FpsSettings.getMaxFps(mContext);
    int maxFps = FpsSettings.computeMaxFps(mContext, videoInfo1);
    // Example: computed 60 with saved limit 25 turns the setting switch off, while saved 0 or 60
    // turns it on. A computed max of 25 or less also forces FPSSwitch off, whatever the config
    // says.
    boolean enable = maxFps > 25;
    if (enable) {
      enable = maxFps2 <= 0 || maxFps2 >= maxFps;
    } else {
      fpsSwitch = false;
    }
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("FPSSwitch", fpsSwitch);
    map.put("FPSSettingSwitch", enable);
    map.put("FPSSettingTitle", FpsSettings.getFpsSettingTitle());
    map.put("FPSSettingSubtitle", FpsSettings.getFpsSettingDescription());
    map.put("SRModeTitle", FpsSettings.getSrModeTitle());
    map.put("SRModeSubtitle", FpsSettings.getSrModeDescription());
    // SDR+ keys are merged last, so they override any same-named keys above.
    Map<String, Object> sdrPlusMap = (Map<String, Object>) appLifecycleModule.doAction("getSDRPlusSettingSwitch", null);
    if (sdrPlusMap != null) {
      map.putAll(sdrPlusMap);
    }
    mPlayerContext.getEventBus().response(event, map);
  }

  @Subscribe(eventType = "kubus://player/request/get_sdr_plus_info")
  public void getSdrPlusInfo(Event event) {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("minShortSide", FpsSettings.getSdrPlusMinShortSide());
    mPlayerContext.getEventBus().response(event, map);
  }

  @Subscribe(eventType = "kubus://player/request/change_sdr_plus", priority = 1, threadMode = ThreadMode.POSTING)
  public void changeSdrPlus(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    appLifecycleModule.doAction("changeSdrPlus", map);
  }

  @Subscribe(eventType = "kubus://player/request/get_quality_more_enable_fpssetting", priority = 1, threadMode = ThreadMode.POSTING)
  public void isEnableFPSSetting(Event event) {
    PlayInfo videoInfo1 = mPlayerService.getPlayInfo();
    boolean fpsSwitch = ApsUtil.getBooleanConfig("quality_setting_config", "FPSSwitch", true);
    int maxFps = FpsSettings.computeMaxFps(mContext, videoInfo1);
    // Unlike getQualityMoreSetting, this ignores the saved fps limit and combines the config
    // switch with the computed max.
    boolean enable = maxFps > 25 && fpsSwitch;
    mPlayerContext.getEventBus().response(event, enable);
  }

  @Subscribe(eventType = "kubus://player/request/switch_fps", priority = 1, threadMode = ThreadMode.POSTING)
  public void switchFPS(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    // Only Boolean.TRUE opens. A missing or non-boolean value means closing.
    boolean isOpen = Boolean.TRUE.equals(map.get("isOpen"));
    int maxFps = FpsSettings.computeMaxFps(mContext, mPlayerService.getPlayInfo());
    if (isOpen) {
      FpsSettings.saveMaxFps(mContext, maxFps);
    } else {
      // Closing steps down one level: computed 120 saves 60, and any other value saves 25.
      FpsSettings.saveMaxFps(mContext, maxFps == 120 ? 60 : 25);
    }
    // This runs before the early returns, so the cache is cleared even when nothing is replayed.
    PlayInfoCacheManager.getInstance().clearAll();

    if (videoInfo == null) {
      return;
    }

    // Replay only happens when the video has no cache. Otherwise the new limit is only saved.
    boolean needReplay = !videoInfo.hasCache();
    if (!needReplay) {
      return;
    }

    // The resume point is set only after a real start, converting progress to a real position when
    // play info exists. Otherwise the point is left as it was.
    if (videoInfo.isRealStart()) {
      int progress = videoInfo.getProgress();
      PlayInfo playInfo = mPlayerService.getPlayInfo();
      int position = playInfo != null ? playInfo.toRealPosition(progress) : progress;
      videoInfo.setPoint(position);
    }
    // The restart runs without ads and without the old play info. playFrom records whether the
    // limit went up or down.
    videoInfo.setDisableAd(true);
    videoInfo.setPlayInfo((VideoPlayInfo) null);
    videoInfo.putProperty("playFrom", isOpen ? "upFPS" : "downFPS");
    // The current quality is carried over unless it is UNKNOWN.
    if (videoInfo.getCurrentQuality() != OPQuality.UNKNOWN) {
      videoInfo.setRequestOPQuality(videoInfo.getCurrentQuality());
    }

    startPlayback(videoInfo);
  }

  @Subscribe(eventType = "kubus://subtitle_effect/notification/on_subtitle_effect_data_ready", threadMode = ThreadMode.POSTING)
  public void onSubtitleEffectDataReady(Event event) {
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams != null) {
      // txzmCode is 1 when data is ready, 0 when the video starts (clearing the old error
      // message), and the error code on error.
      playParams.put("txzmCode", 1);
      updateDebugInfo();
    }
  }

  @Subscribe(eventType = "kubus://subtitle_effect/notification/on_subtitle_effect_video_start", threadMode = ThreadMode.POSTING)
  public void onSubtitleEffectVideoStart(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    String videoUrl = (String) map.get("videoUrl");
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams != null) {
      playParams.put("txzmCode", 0);
      playParams.put("txzmErrorMsg", null);
      playParams.put("txzmUrl", videoUrl);
      updateDebugInfo();
    }
  }

  @Subscribe(eventType = "kubus://subtitle_effect/notification/on_subtitle_effect_video_error", threadMode = ThreadMode.POSTING)
  public void onSubtitleEffectVideoError(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    int errorCode = (int) map.get("errorCode");
    String errorMsg = (String) map.get("errorMsg");
    String videoUrl = (String) map.get("videoUrl");
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams != null) {
      playParams.put("txzmCode", errorCode);
      playParams.put("txzmErrorMsg", errorMsg);
      playParams.put("txzmUrl", videoUrl);
      updateDebugInfo();
    }
  }

  @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_skin_switch_finished")
  public void onSubtitleSkinSwitchFinished(Event event) {
    Map<String, Object> map = (Map<String, Object>) event.data;
    // Anything but Boolean.TRUE counts as failure.
    boolean success = Boolean.TRUE.equals(map.get("success"));
    PlayParams playParams = mPlayerService.getPlayParams();

    if (playParams != null) {
      if (videoInfo != null) {
        // The current skin id is recorded whether or not the switch succeeded.
        playParams.put("curSubSkinId", videoInfo.getProperty("curSubtitleSkinId", null));
      }
      if (success) {
        playParams.put("subSkinCode", 0);
      } else {
        // Failure details are only written on failure, so earlier values remain after a later
        // success.
        playParams.put("subSkinCode", map.get("errorCode"));
        playParams.put("subSkinErrorSubId", map.get("skinId"));
        playParams.put("subSkinErrorUrl", map.get("url"));
      }
      // The skin list is fetched through a request on the event bus; a null result leaves
      // subSkinIdList unchanged.
      List<SubSkin> skinList = (List<SubSkin>) EventRequestHelper.requestEventBody(mPlayerContext, new Event("kubus://subtitle/request/get_subtitle_skin_list"));
      if (skinList != null) {
        playParams.put("subSkinIdList", FormatUtil.joinElements(skinList, SubSkin::getCode));
      }
    }
  }

  @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_skin_switching")
  public void onSubtitleSkinSwitching(Event event) {
    PlayParams playParams = mPlayerService.getPlayParams();
    if (playParams == null) {
      return;
    }
    Map<String, Object> map = (Map<String, Object>) event.data;
    boolean fromUser = Boolean.TRUE.equals(map.get("fromUser"));
    String skinId = (String) map.get("skinId");
    // Only switches started by the user are recorded.
    if (fromUser) {
      appendSwitchSkinId(playParams, skinId);
    }

  }

  private void appendSwitchSkinId(PlayParams playParams, String skinId) {
    List<String> switchSkinIDList = (List<String>) playParams.get("switchSubSkinIdList");
    if (switchSkinIDList == null) {
      switchSkinIDList = new ArrayList<String>();
      playParams.put("switchSubSkinIdList", FormatUtil.joinElements(switchSkinIDList, s -> toSkinIdString(s)));
    }
    switchSkinIDList.add(skinId);
  }

  private static String toSkinIdString(String skinId) {
    return skinId;
  }

  public static class PlayerLogger implements Logger.ITLogger {
    private PlayerLogger() {
    }

  }
}
