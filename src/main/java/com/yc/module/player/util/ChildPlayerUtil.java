/*
 * Static helpers for the child player. They save and resolve the playback language, build
 * PlayVideoInfo objects with saved watch progress, language and quality applied, and read stream
 * and device facts. They also query the player's event bus through PlayerContext and start network
 * calls through PlayerApiService, whose results arrive in the caller's MtopResultCallback. Every
 * static method except isAudioEnabled first asks AndroidInstantRuntime whether the hook in
 * $ipChange supports its key; if it does, the arguments go to that hook and its result is returned
 * instead of running the body. The language saved by saveLanguage is read back by
 * configurePlayVideoInfo, so it affects every PlayVideoInfo built later unless the English
 * configuration is on.
 */
package com.yc.module.player.util;

import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.PlayerAdapterHolder;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.module.player.data.LessonQuery;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.PlayerPayScenes;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.NetworkConfig;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.playlog.IChildPlayLog;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.util.FeatureFlags;
import com.yc.sdk.util.LogUtil2;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.videoinfo.NameCodePair;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.PlayRequestParams;
import com.youku.playerservice.util.ListUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildPlayerUtil extends FeatureFlags {
    private static transient IpChange $ipChange;
    private static final String TAG = "ChildPlayerUtil";
    /**
     * Preference key under which saveLanguage writes and getLanguage reads the language code; it
     * is public and not final, so reassigning it moves both of them to another key.
     */
    public static String languageKey = "player_language";

    /**
     * Each constant pairs the index returned by getLanguageIndex with the code that lookups
     * compare and a display name; lookups go by the code, not by the constant's name.
     */
    public enum Language {
        DEFAULT(0, "default", "默认语言"),
        CHINESE(1, "guoyu", "国语"),
        YUEYU(2, "yue", "粤语"),
        SICHUAN(3, "chuan", "川话"),
        TAIWAN(4, "tai", "台语"),
        MINAN(5, "min", "闽南语"),
        ENGLISH(6, "en", "英语"),
        JAPANESE(7, "ja", "日语"),
        KOREAN(8, "kr", "韩语"),
        INDIA(9, "in", "印度语"),
        RUSSIAN(10, "ru", "俄语"),
        FRENCH(11, "fr", "法语"),
        GERMAN(12, "de", "德语"),
        ITALIAN(13, "it", "意大利语"),
        SPANISH(14, "es", "西班牙语"),
        PORTUGUESE(15, "th", "泰语"),
        THAI(16, "po", "葡萄牙语");
        
        private String langCode;
        private String name;
        private int index;

        Language(int index, String langCode, String name) {
            this.name = name;
            this.index = index;
            this.langCode = langCode;
        }
    }

    public static void saveLanguage(String language) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20337")) {
            ipChange.ipc$dispatch("20337", new Object[]{language});
            return;
        }
        // Stored through ChildConfig preferences, where configurePlayVideoInfo picks it up for
        // PlayVideoInfo objects built afterwards.
        ChildConfig.getInstance().putPrefString(languageKey, language);
    }

    public static String getLanguage() {
        IpChange ipChange = $ipChange;
        // Falls back to an empty string when nothing was saved, which configurePlayVideoInfo
        // treats as no language choice.
        return AndroidInstantRuntime.support(ipChange, "20223") ? (String) ipChange.ipc$dispatch("20223", new Object[0]) : ChildConfig.getInstance().getPrefString(languageKey, "");
    }

    public static SdkVideoInfo getVideoInfo(Player player) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20234")) {
            return (SdkVideoInfo) ipChange.ipc$dispatch("20234", new Object[]{player});
        }
        // A null player gives null rather than an exception.
        return player == null ? null : player.getVideoInfo();
    }

    public static boolean hasMatchingSubtitle(SdkVideoInfo sdkVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20267")) {
            return ((Boolean) ipChange.ipc$dispatch("20267", new Object[]{sdkVideoInfo})).booleanValue();
        } else if (sdkVideoInfo == null) {
            return false;
        } else {
            // Returns true at the first bit stream of quality 9 whose audio language equals the
            // current language, or at any quality-9 stream when no current language is set; for
            // example, current language "yue" matches a quality-9 stream with audio "yue" but not
            // one with "guoyu".
            if (!ListUtil2.isEmpty(sdkVideoInfo.getBitStreams())) {
                String currentLanguage = sdkVideoInfo.getCurrentLanguage();
                for (PlaybackStream playbackStream : sdkVideoInfo.getBitStreams()) {
                    if (playbackStream.getQuality() == 9 && (TextUtils.isEmpty(currentLanguage) || currentLanguage.equals(playbackStream.getAudioLang()))) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static boolean isVipVideo(Player player) {
        IpChange ipChange = $ipChange;
        // Each link is null-checked, so a missing player or video info gives false; only a current
        // quality of 9 gives true.
        return AndroidInstantRuntime.support(ipChange, "20260") ? ((Boolean) ipChange.ipc$dispatch("20260", new Object[]{player})).booleanValue() : player != null && player.getVideoInfo() != null && player.getVideoInfo().getCurrentQuality() == 9;
    }

    public static PlayerPayScenes getPlayerData(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20190")) {
            return (PlayerPayScenes) ipChange.ipc$dispatch("20190", new Object[]{playerContext});
        }
        // The PlayerInstance is looked up by context, and the result is null when none is
        // registered for it.
        PlayerInstance playerInstance = PlayerInstanceManager.getInstance(playerContext);
        if (playerInstance != null) {
            return playerInstance.videoInfoData;
        }
        return null;
    }

    public static boolean isShowVip(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20250")) {
            return ((Boolean) ipChange.ipc$dispatch("20250", new Object[]{playerContext})).booleanValue();
        }
        // Synchronous request on the player's event bus, so playerContext must be non-null; a
        // missing response or body gives false, and the body is cast straight to Boolean.
        Response request = playerContext.getEventBus().request(new Event("kubus://child/request/request_is_show_vip"));
        return request != null && request.body != null && ((Boolean) request.body).booleanValue();
    }

    public static boolean isShowWatchQuestion(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20256")) {
            return ((Boolean) ipChange.ipc$dispatch("20256", new Object[]{playerContext})).booleanValue();
        }
        // Same request-and-cast pattern as isShowVip, on its own event path.
        Response request = playerContext.getEventBus().request(new Event("kubus://child/request/request_is_show_watch_question"));
        return request != null && request.body != null && ((Boolean) request.body).booleanValue();
    }

    public static int getLanguageIndex(String langCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20207")) {
            return ((Integer) ipChange.ipc$dispatch("20207", new Object[]{langCode})).intValue();
        }
        // Linear scan over all constants; an empty, null or unknown code falls back to CHINESE's
        // index, so "yue" gives 2 while "xx" gives 1.
        if (!TextUtils.isEmpty(langCode)) {
            for (Language language : Language.values()) {
                if (langCode.equals(language.langCode)) {
                    return language.index;
                }
            }
        }
        return Language.CHINESE.index;
    }

    /**
     * The video offers a sound-only stream (quality 9), so it can be played as audio.
     */
    public static boolean isAudioEnabled(SdkVideoInfo sdkVideoInfo) {
        // Also false when the video info or its bit-stream list is null.
        return sdkVideoInfo != null && sdkVideoInfo.getBitStreams() != null && sdkVideoInfo.hasQuality(9);
    }

    public static boolean isLocalVideo(SdkVideoInfo sdkVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20246")) {
            return ((Boolean) ipChange.ipc$dispatch("20246", new Object[]{sdkVideoInfo})).booleanValue();
        } else if (sdkVideoInfo == null) {
            return false;
        } else {
            // Comparing from the literal means a null play type gives false instead of throwing.
            return "local".equals(sdkVideoInfo.getPlayType());
        }
    }

    public static void logChildPlayer(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20310")) {
            ipChange.ipc$dispatch("20310", new Object[]{tag, message});
            return;
        }
        // Each message goes to both loggers; for tag "Seek" and message "done", Logger2 records
        // "Seek.done" under CChildPlayer.
        Logger2.error("CChildPlayer", tag + "." + message);
        LogUtil2.loge("ChildPlayer", tag, message);
    }

    public static void logAudioPlayer(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20300")) {
            ipChange.ipc$dispatch("20300", new Object[]{tag, message});
            return;
        }
        // Same double logging as logChildPlayer, under the audio-player tags.
        Logger2.error("CAudioPlayer", tag + "." + message);
        LogUtil2.loge("AUDIOPLAYER", tag, message);
    }

    public static void logQuickPlay(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20303")) {
            ipChange.ipc$dispatch("20303", new Object[]{tag, message});
            return;
        }
        // Same double logging, under the quick-play tags.
        Logger2.error("CQuickPlay", tag + "." + message);
        LogUtil2.loge("QuickPlay", tag, message);
    }

    public static void requestPlayDetail(String showId, String videoId, int pageNo, boolean loadPrevious, boolean loadNext, MtopResultCallback<HLWBaseMtopPojo<PageDto<PlayerDetailDTO>>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20280")) {
            ipChange.ipc$dispatch("20280", new Object[]{showId, videoId, Integer.valueOf(pageNo), Boolean.valueOf(loadPrevious), Boolean.valueOf(loadNext), callback});
            return;
        }
        // The readiness flag from ChildConfig is sent with each detail request, and the page size
        // is passed as 20.
        boolean isReady = ChildConfig.getInstance().isReady();
        // page size is fixed at 20
        ServiceManager.getService(PlayerApiService.class).getPlayDetail(showId, videoId, isReady, pageNo, 20, loadPrevious, loadNext).executeWithCallback(null, callback);
    }

    public static void requestPlayDetail(String showId, String videoId, MtopResultCallback<HLWBaseMtopPojo<PageDto<PlayerDetailDTO>>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20288")) {
            ipChange.ipc$dispatch("20288", new Object[]{showId, videoId, callback});
            return;
        }
        boolean isReady = ChildConfig.getInstance().isReady();
        // Shortcut for the first page: page 1 of 20 items, loading forward only (loadPrevious
        // false, loadNext true).
        ServiceManager.getService(PlayerApiService.class).getPlayDetail(showId, videoId, isReady, 1, 20, false, true).executeWithCallback(null, callback);
    }

    public static PlayVideoInfo createPlayVideoInfo(String vid, boolean streamFlag, int quality, boolean isVid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20177")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("20177", new Object[]{vid, Boolean.valueOf(streamFlag), Integer.valueOf(quality), Boolean.valueOf(isVid)});
        }
        // streamFlag selects stream type 1 or 0; the trial, full-screen and legacy B flags are set
        // on every info built here.
        PlayVideoInfo playVideoInfo = new PlayVideoInfo(vid).setStreamType(streamFlag ? 1 : 0).setTrial(true).setFullScreen(true).setLegacyFlagB(true);
        if (isVid) {
            // History progress is applied before configurePlayVideoInfo and only when the id is a
            // video id; other ids get no resume point.
            applyHistoryProgress(playVideoInfo);
        }
        configurePlayVideoInfo(playVideoInfo, quality);
        PlayerNumTextUtils.applyNumTextStyle(playVideoInfo);
        // The isVid flag is stored on the info under "childIsVid" so later code can tell which
        // kind of id was given.
        playVideoInfo.putBoolean("childIsVid", isVid);
        return playVideoInfo;
    }

    public static void applyHistoryProgress(PlayVideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "20340")) {
            $ipChange.ipc$dispatch("20340", new Object[]{videoInfo});
        } else if (videoInfo == null) {
        } else {
            String vid = videoInfo.getVid();
            if (!TextUtils.isEmpty(vid)) {
                // Looks up the local play history for this vid; with no record, or with an empty
                // vid, the point is left untouched.
                ChildHistoryDTO localHistoryByvid = ServiceManager.getService(IChildPlayLog.class).getLocalHistoryByvid(vid);
                if (localHistoryByvid != null) {
                    Logger2.debug(TAG, "ChildHistoryPlugin SdkVideoInfo.setProgress progress=" + localHistoryByvid.point);
                    // A finished video keeps its default point, so it starts from the beginning
                    // instead of resuming at the end; the stored point is truncated to int.
                    if (!localHistoryByvid.isPlayEnd()) {
                        videoInfo.setPoint((int) localHistoryByvid.point);
                    }
                }
            }
        }
    }

    public static void applyHistoryProgressToSdk(SdkVideoInfo sdkVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "20345")) {
            $ipChange.ipc$dispatch("20345", new Object[]{sdkVideoInfo});
        } else if (sdkVideoInfo == null) {
        } else {
            String vid = sdkVideoInfo.getVid();
            if (!TextUtils.isEmpty(vid)) {
                // Unlike applyHistoryProgress, this version writes a progress whenever the vid is
                // non-empty: 0 when there is no history or playback had ended, otherwise the
                // stored point.
                ChildHistoryDTO localHistoryByvid = ServiceManager.getService(IChildPlayLog.class).getLocalHistoryByvid(vid);
                if (localHistoryByvid != null) {
                    Logger2.debug(TAG, "ChildHistoryPlugin SdkVideoInfo.setProgress progress=" + localHistoryByvid.point);
                    if (localHistoryByvid.isPlayEnd()) {
                        sdkVideoInfo.setProgress(0);
                    } else {
                        sdkVideoInfo.setProgress((int) localHistoryByvid.point);
                    }
                } else {
                    sdkVideoInfo.setProgress(0);
                }
            }
        }
    }

    private static void configurePlayVideoInfo(PlayVideoInfo playVideoInfo, int quality) {
        if (!AndroidInstantRuntime.support($ipChange, "20167")) {
            // The UPS host IP and header host are attached only when both the app flag and the UPS
            // check switch are on.
            if (AppInfo2.isEnabled() && NetworkConfig.getInstance().upsConfig.upsCheckEnabled) {
                PlayRequestParams playRequestParams = new PlayRequestParams();
                playRequestParams.setUps_host_ip(NetworkConfig.getInstance().upsConfig.upsIp);
                playRequestParams.setHeader_host(NetworkConfig.getInstance().upsConfig.upsHost);
                playVideoInfo.setRequest(playRequestParams);
            }
            // The English configuration wins over any saved language; otherwise a non-empty saved
            // code is used, and an empty one leaves the language unset.
            if (ChildConfig.isEnglishLanguage()) {
                playVideoInfo.setLanguageCode("en");
            } else if (!TextUtils.isEmpty(getLanguage())) {
                playVideoInfo.setLanguageCode(getLanguage());
            }
            // -1 means: use the quality stored by the player adapter
            if (quality == -1) {
                quality = PlayerAdapterHolder.playerAdapter.getQuality();
            }
            // Trace: -1 is replaced by the adapter's stored quality; if that is still -1, or if it
            // is 3 while isXXYK is true, level 1 is used instead. For example, 2 stays 2, and 3
            // becomes 1 only under isXXYK.
            if (quality != -1 && (quality != 3 || !ServiceManager.getService(IAppConfig.class).isXXYK())) {
                playVideoInfo.setQualityLevel(quality);
                return;
            }
            playVideoInfo.setQualityLevel(1);
            return;
        }
        $ipChange.ipc$dispatch("20167", new Object[]{playVideoInfo, Integer.valueOf(quality)});
    }

    public static boolean isSupportedDevice() {
        // Requires API level 21 or later and a device model that is not on the blacklist.
        return AndroidInstantRuntime.support($ipChange, "20264") ? ((Boolean) $ipChange.ipc$dispatch("20264", new Object[0])).booleanValue() : Build.VERSION.SDK_INT >= 21 && isDeviceAllowed();
    }

    public static boolean isDeviceAllowed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20242")) {
            return ((Boolean) ipChange.ipc$dispatch("20242", new Object[0])).booleanValue();
        }
        // Comma-separated model names read from preferences; an empty list or an empty model
        // string lets the device through.
        String h265BlackList = AppPreferences.getH265BlackList();
        String model = Build.MODEL;
        if (!(TextUtils.isEmpty(h265BlackList) || TextUtils.isEmpty(model))) {
            for (String blockedModel : h265BlackList.split(",")) {
                // Each entry is compared whole and without regard to case, so the list
                // "ModelA,modelb" blocks a device whose model is "MODELB".
                if (blockedModel != null && blockedModel.toLowerCase().equals(model.toLowerCase())) {
                    return false;
                }
            }
        }
        return true;
    }

    public static OPVideoInfo getOpVideoInfo(PlayerContext playerContext) {
        if (AndroidInstantRuntime.support($ipChange, "20229")) {
            return (OPVideoInfo) $ipChange.ipc$dispatch("20229", new Object[]{playerContext});
        } else if (playerContext == null) {
            return null;
        } else {
            // Asks the player for its current OPVideoInfo over the event bus; a null context
            // returns null before any request is made.
            return (OPVideoInfo) EventRequestHelper.requestEventBody(playerContext, new Event("kubus://player/request/get_op_video_info"));
        }
    }

    public static List<NameCodePair> getLanguageList(PlayerContext playerContext) {
        // No null check here: the result is whatever the player returns for the language-list
        // request, cast without checking.
        return AndroidInstantRuntime.support($ipChange, "20213") ? (List) $ipChange.ipc$dispatch("20213", new Object[]{playerContext}) : (List) EventRequestHelper.requestEventBody(playerContext, new Event("kubus://player/request/get_language_list"));
    }

    public static String getCurrentLanguageName(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20217")) {
            return (String) ipChange.ipc$dispatch("20217", new Object[]{playerContext});
        }
        List<NameCodePair> languageList = getLanguageList(playerContext);
        OPVideoInfo opVideoInfo = getOpVideoInfo(playerContext);
        // Needs both the player's language list and its current info; if either is missing, or if
        // no code matches the current language code, the result is an empty string.
        if (!(opVideoInfo == null || languageList == null || languageList.isEmpty())) {
            for (NameCodePair nameCodePair : languageList) {
                if (nameCodePair.getCode().equals(opVideoInfo.getLanguageCode())) {
                    return nameCodePair.getName();
                }
            }
        }
        return "";
    }

    public static void changeLanguage(PlayerContext playerContext, String langCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20174")) {
            ipChange.ipc$dispatch("20174", new Object[]{playerContext, langCode});
            return;
        }
        Event event = new Event("kubus://player/request/change_language");
        // The new code travels in the event data under "langCode"; the event is posted rather than
        // requested, so no result comes back to the caller.
        HashMap hashMap = new HashMap();
        hashMap.put("langCode", langCode);
        event.data = hashMap;
        playerContext.getEventBus().post(event);
    }

    public static void requestLearnWord(String showId, String videoId, MtopResultCallback<HLWBaseMtopPojo<ArrayList<LearnWordQuery>>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20293")) {
            ipChange.ipc$dispatch("20293", new Object[]{showId, videoId, callback});
            return;
        }
        // Results reach the caller only through the callback.
        ServiceManager.getService(PlayerApiService.class).getLearnWord(showId, videoId).executeWithCallback(null, callback);
    }

    public static void requestLessonQuery(String showId, String videoId, MtopResultCallback<HLWBaseMtopPojo<LessonQuery>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20296")) {
            ipChange.ipc$dispatch("20296", new Object[]{showId, videoId, callback});
            return;
        }
        ServiceManager.getService(PlayerApiService.class).getLessonQuery(showId, videoId).executeWithCallback(null, callback);
    }

    public static void reportLesson2(long firstId, long secondId, long thirdId, long fourthId, long fifthId, String content, int firstCount, int secondCount, int thirdCount, int fourthCount, int fifthCount, float value, MtopResultCallback<HLWBaseMtopPojo<Boolean>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20314")) {
            ipChange.ipc$dispatch("20314", new Object[]{Long.valueOf(firstId), Long.valueOf(secondId), Long.valueOf(thirdId), Long.valueOf(fourthId), Long.valueOf(fifthId), content, Integer.valueOf(firstCount), Integer.valueOf(secondCount), Integer.valueOf(thirdCount), Integer.valueOf(fourthCount), Integer.valueOf(fifthCount), Float.valueOf(value), callback});
            return;
        }
        // All arguments are passed on unchanged and in the same order; the server's result arrives
        // in the callback.
        ServiceManager.getService(PlayerApiService.class).reportLesson(firstId, secondId, thirdId, fourthId, fifthId, content, firstCount, secondCount, thirdCount, fourthCount, fifthCount, value).executeWithCallback(null, callback);
    }

    public static void reportLexueSubject2(long firstId, long secondId, long thirdId, boolean flag, MtopResultCallback<HLWBaseMtopPojo<String>> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20331")) {
            ipChange.ipc$dispatch("20331", new Object[]{Long.valueOf(firstId), Long.valueOf(secondId), Long.valueOf(thirdId), Boolean.valueOf(flag), callback});
            return;
        }
        // Forwarded unchanged, in the same way as reportLesson2.
        ServiceManager.getService(PlayerApiService.class).reportLexueSubject(firstId, secondId, thirdId, flag).executeWithCallback(null, callback);
    }
}
