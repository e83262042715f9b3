/*
 * Static helpers for the child player that keep a chosen audio language in ChildConfig and map
 * language codes to indexes through the Language table. Others read player state from a Player,
 * from the PlayerContext event bus or from PlayerInstanceManager, and send play-detail requests in
 * pages of 20. createPlayVideoInfo turns on autoplay, cache use and preload, then
 * configurePlayVideoInfo adds P2P settings, a language code (English mode wins over the stored
 * language) and a request quality. The log helpers write each message to both Logger2 and
 * LogHelper under paired tags.
 */
package com.yc.module.player.util;

import android.text.TextUtils;

import com.yc.foundation.framework.network.HttpIntent;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.PlayerSettings;
import com.yc.module.player.data.PageData;
import com.yc.module.player.data.PlayerData;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.FeatureSwitch;
import com.yc.sdk.base.RemoteConfig;
import com.yc.sdk.base.SdkEnv;
import com.yc.sdk.log.LogHelper;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSource;
import com.youku.playerservice.data.request.P2pConfig;
import com.youku.playerservice.util.ListUtil;

public class PlayerUtil {

    /**
     * Key under which setLanguage and getLanguage keep the language code in ChildConfig; it is a
     * public mutable static, so reassigning it makes values stored under the old key unreachable
     * through these methods.
     */
    public static String languageKey = "player_language";

    public static void setLanguage(String language) {
        ChildConfig.getInstance().putString(languageKey, language);
    }

    public static String getLanguage() {
        // Returns an empty string when nothing was stored, which configurePlayVideoInfo treats as
        // no language preference.
        return ChildConfig.getInstance().getString(languageKey,"");
    }

    public static SdkVideoInfo getPlayerVideoInfo(Player player){
        return player == null ? null : player.getVideoInfo();
    }

    /**
     * Returns true when some source of type 9 matches the playing stream, and an empty playing
     * stream id matches any type-9 source. For example, sources [type 3 id A, type 9 id B] give
     * true with playing id B, false with playing id A and true with no playing id. Null info or an
     * empty source list gives false.
     */
    public static boolean hasMatchingStream(SdkVideoInfo i) {
        if (i == null) return false;
        if (ListUtil.isEmpty(i.getVideoSources()))
            return false;
        String playingStreamId = i.getPlayingStreamId();
        for (VideoSource videoSource : i.getVideoSources()) {
            if (videoSource.getType() == 9) {
                if(TextUtils.isEmpty(playingStreamId)){
                    return true;
                }else if(playingStreamId.equals(videoSource.getStreamId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null player or null video info yields false rather than throwing.
     */
    public static boolean  isSpecialType(Player player) {
        return player != null && player.getVideoInfo() != null && player.getVideoInfo().getStreamType() == 9;
    }

    /**
     * Returns null when no PlayerInstance is registered for this context.
     */
    public static PlayerData getPlayerData(PlayerContext context){
        PlayerInstance playerInstance = PlayerInstanceManager.getPlayerInstance(context);
        if(playerInstance != null){
            return playerInstance.playerData;
        }
        return null;
    }

    /**
     * Sends a synchronous request over the context's event bus and reads the reply body as a
     * Boolean; no response or a null body counts as false, and the context itself must not be
     * null.
     */
    public static boolean isShowVip(PlayerContext context) {
        Response response = context.getEventBus().request(new Event("kubus://child/request/request_is_show_vip"));
        return response != null && response.body != null ? ((Boolean)response.body).booleanValue() : false;
    }

    /**
     * Same event-bus pattern as isShowVip, on the watch-question request.
     */
    public static boolean isShowWatchQuestion(PlayerContext context) {
        Response response = context.getEventBus().request(new Event("kubus://child/request/request_is_show_watch_question"));
        return response != null && response.body != null ? ((Boolean)response.body).booleanValue() : false;
    }

    /**
     * Falls back to the context's PlayerData when none is passed, then keeps only the first
     * character of the code, so "guoyu" becomes "g" and "en" becomes "e". A one-character code is
     * returned unchanged, and null is returned when no data or language info is found.
     */
    public static String getLanguageCode(PlayerContext context,PlayerData playerData) {
        String lang = null;
        if(playerData == null){
            playerData = getPlayerData(context);
        }
        if(playerData != null && playerData.getLangInfo() != null){
            lang = playerData.getLangInfo().lang;
            if(lang != null && lang.length() > 1){
                lang = lang.substring(0,1);
            }
        }
        return lang;
    }

    /**
     * Lookup table for getLanguageIndex and getLanguageCodeByIndex; each constant pairs a numeric
     * index with a language code and a display name, and the constructor takes the code before the
     * name.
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

        private int index = (int) 0;
        private String name = null;
        private String langCode = null;

        Language(int index, String langCode, String name) {
            this.name = name;
            this.index = index;
            this.langCode = langCode;
        }
    }

    /**
     * Scans the constants for an exact, case-sensitive code match, so "yue" gives 2; null, empty
     * or unknown codes such as "xx" fall back to CHINESE's index 1.
     */
    public static int getLanguageIndex(String languageCode) {
        if (!TextUtils.isEmpty(languageCode)) {
            for (Language language : Language.values()) {
                if (languageCode.equals(language.langCode)) {
                    return language.index;
                }
            }
        }
        return Language.CHINESE.index;
    }

    /**
     * Inverse of getLanguageIndex: 6 gives "en", while -1 or an index with no constant, such as
     * 99, falls back to "guoyu".
     */
    public static String getLanguageCodeByIndex(int index) {
        if (index != -1) {
            for (Language language : Language.values()) {
                if (index == language.index) {
                    return language.langCode;
                }
            }
        }
        return Language.CHINESE.langCode;
    }

    /**
     * Case-insensitive comparison against the fixed id; null gives false.
     */
    public static boolean isExcludedId(String vid) {
        return vid != null && vid.equalsIgnoreCase("-125");
    }

    /**
     * Null info counts as not local.
     */
    public static boolean isLocal(SdkVideoInfo videoInfo) {
        return videoInfo == null ? false : "local".equals(videoInfo.getPlayType());
    }

    /**
     * Each log helper writes the message twice: to Logger2 as "from.msg" under a C-prefixed tag,
     * and to LogHelper with source and message kept apart.
     */
    public static void logChildPlayer(String from,String msg){
        Logger2.e("CChildPlayer",from+"."+msg);
        LogHelper.loge("ChildPlayer",from,msg);
    }

    public static void logAudioPlayer(String from,String msg){
        Logger2.e("CAudioPlayer",from+"."+msg);
        LogHelper.loge("AUDIOPLAYER",from,msg);
    }

    public static void logQuickPlay(String from,String msg){
        Logger2.e("CQuickPlay",from+"."+msg);
        LogHelper.loge("QuickPlay",from,msg);
    }

    /**
     * Fetches one page of play details with a fixed page size of 20, passing ChildConfig's current
     * showIt flag; execute delivers the response to httpIntent.
     */
    public static void requestPlayDetail(String videoID,String showID,int page,boolean showReverse,
            HttpIntent<HLWBaseMtopPojo<PageData<PlayerDetailDTO>>> httpIntent){
        boolean showIt = ChildConfig.getInstance().isShowIt();
        ServiceManager.getService(PlayerApiService.class)
                .getPlayDetail(videoID,
                        showID,
                        showIt,
                        page,
                        20,
                        showReverse).execute(httpIntent);
    }

    /**
     * Startup variant that always requests the first page of 20 in normal, non-reversed order.
     */
    public static void requestPlayDetail(String videoID,String showID,
            HttpIntent<HLWBaseMtopPojo<PageData<PlayerDetailDTO>>> startupRequestCallback){
        boolean showIt = ChildConfig.getInstance().isShowIt();
        ServiceManager.getService(PlayerApiService.class)
                .getPlayDetail(videoID,
                        showID,
                        showIt,
                        1,
                        20,
                        false).execute(startupRequestCallback);
    }

    /**
     * Play mode is 1 for vertical and 0 otherwise, and autoplay, cache use and preload are always
     * on before the shared configuration runs.
     */
    public static PlayVideoInfo createPlayVideoInfo(String videoID, boolean isVertical, int quality){
        PlayVideoInfo playVideoInfo = new PlayVideoInfo(videoID).setPlayMode(isVertical ? 1 : 0).setAutoPlay(true).setUseCache(true).setPreload(true);
        configurePlayVideoInfo(quality, playVideoInfo);
        return playVideoInfo;
    }

    private static void configurePlayVideoInfo(int quality, PlayVideoInfo playVideoInfo) {
        // P2P settings are attached only when the SDK reports P2P as available and the remote
        // config enables it, copying its token and domain.
        if(SdkEnv.isP2pAvailable()){
            if(RemoteConfig.getInstance().p2pConfig.enabled){
                P2pConfig mCP2PConfig = new P2pConfig();
                mCP2PConfig.setAuthToken(RemoteConfig.getInstance().p2pConfig.authToken);
                mCP2PConfig.setDomain(RemoteConfig.getInstance().p2pConfig.domain);
                playVideoInfo.setP2pConfig(mCP2PConfig);
            }
        }
        // English mode overrides any stored language; otherwise the stored code is set only when
        // non-empty, and the request keeps its default language.
        if(ChildConfig.isEnglishMode()) {
            playVideoInfo.setLanguageCode(Language.ENGLISH.langCode);
        }else if(!TextUtils.isEmpty(PlayerUtil.getLanguage())){
            playVideoInfo.setLanguageCode(PlayerUtil.getLanguage());
        }
        PlayInfoHelper.fillParams(playVideoInfo);
        // -1 means the caller has no preference, so the saved PlayerSettings quality is used; if
        // that is also -1 no request quality is set. For example, -1 with a saved 2 requests 2,
        // while an explicit 3 ignores the setting.
        if (quality == -1) {
            quality = PlayerSettings.instance.getQuality();
        }
        if (-1 != quality) {
            playVideoInfo.setRequestQuality(quality);
        }
    }

    /**
     * The player is available only when the feature switch is on and the app is not in English
     * mode.
     */
    public static boolean isPlayerEnabled() {
        return FeatureSwitch.playerEnabled && !ChildConfig.isEnglishMode();
    }
}
