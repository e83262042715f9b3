/*
 * Builds and sends the online video play request to the UPS service and reports the outcome
 * through an OnVideoRequestListener. requestVideoUrl is the single entry point: it fills a
 * UpsRequest from the video info, player config, device checks and remote config values, adds the
 * caller's extra parameters, and hands everything to a PlayRequest. Setters such as
 * setForcedDefinition, addParams, setRequestHeaders and setSupportSubtitle must be called before
 * requestVideoUrl to take effect. Device capabilities are packed into decimal bit-mask strings
 * (ability, close_ability, drm_type) via the private Ability enum and fixed bit values.
 */
package com.youku.playerservice.data.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ut.device.UTDevice;
import com.youku.alisubtitle.subtitle.SubtitleConfig;
import com.youku.player.util.Logger;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.ProvisionAuthenticator;
import com.youku.playerservice.data.DeviceCapability;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.play.PlayRequest;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.CapabilityChecker;
import com.youku.playerservice.util.HdrSupport;
import com.youku.playerservice.util.NetworkUtil;
import com.youku.playerservice.util.PlayLog;
import com.youku.playerservice.util.SafeEncryptor;
import com.youku.upsplayer.request.UpsRequest;
import com.youku.upsplayer.request.UpsRequestConfig;
import com.youku.uplayer.LogTag;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 在线视频点播请求，封装所有对外请求接口：
 * 1.获取正片信息
 *
 */
public class OnlineVideoRequest {

    /**
     * Lookup used by mapIndexToCode, indexed by the requested quality index; the -1 entry means no
     * preferred quality is sent.
     */
    private static final int[] qualityCodes = {4, 3, 2, -1, 5, 1};
    private Context                      mContext;
    private String                       cookie;
    private String                       userAgent;
    /**
     * 50,000 ms, applied to both the connect and the read timeout in buildUpsConfig.
     */
    private int                          mTimeout   = 50 * 1000;
    /**
     * Extra query parameters kept for the object's lifetime; addParams merges into it and each
     * requestVideoUrl call overwrites its three per-call keys before passing the whole map on.
     */
    private Map<String, String>          mParams    = new HashMap<String, String>();
    private Map<String, String>          requestHeaders;
    private String                       forcedDefinition; //强制请求清晰度
    private PlayTimeTrack                playTimeTrack;
    private boolean                      supportSubtitle = false;
    private PlayerConfig                 mPlayerConfig;

    /**
     * The cookie is read once here from the user info provider, so a later login change is not
     * seen by this instance; with no provider the cookie stays null.
     */
    public OnlineVideoRequest(Context context, PlayerConfig playerConfig,
                              PlayTimeTrack playTimeTrack) {
        mContext = context;
        if (playerConfig.getUserInfoProvider() != null) {
            cookie = (String) playerConfig.getUserInfoProvider().call("cookie");
        }
        userAgent = playerConfig.getUserAgent();
        this.playTimeTrack = playTimeTrack;
        this.mPlayerConfig = playerConfig;
    }

    public void setForcedDefinition(String forcedDefinition) {
        this.forcedDefinition = forcedDefinition;
    }

    public void addParams(Map<String, String> params) {
        mParams.putAll(params);
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setSupportSubtitle(boolean supportSubtitle) {
        this.supportSubtitle = supportSubtitle;
    }

    /**
     * Builds the UPS request, adds the per-call parameters, builds the timeouts and cookie config,
     * then lets PlayRequest perform the call, which reports to the listener.
     */
    public void requestVideoUrl(SdkVideoInfo videoInfo, String cmd,
                                OnVideoRequestListener listener) {
        Logger.d(LogTag.TAG_PLAYER, "获取正片信息 getVideoUrl");
        PlayLog.playLog("获取正片信息 getVideoUrl");

        // Play type 2 needs no server lookup: the listener receives the same video info at once
        // and nothing is sent.
        if (videoInfo.getPlayType() == 2) {
            listener.onSuccess(videoInfo);
            return ;
        }

        //构造play请求
        UpsRequest upsRequest = buildPlayRequest(videoInfo, cmd);
        PlayRequest playRequest = new PlayRequest(mContext, mPlayerConfig, playTimeTrack, videoInfo.getPlayId());
        //播放请求添加自定义参数
        mParams.put("net_status", ""+ com.youku.arch.network.status.NetworkStatusManager.getInstance().getNetworkInfo().getStatus());
        mParams.put("start_point_ms", "" + videoInfo.getPlayVideoInfo().getStartPointMs());
        mParams.put("skh", videoInfo.getPlayVideoInfo().isSkipHead() ? "1" : "0");
        playRequest.addParams(mParams);

        //构造Ups配置
        UpsRequestConfig upsRequestConfig = buildUpsConfig();

        //开始网络请求
        playRequest.request(upsRequest, requestHeaders, upsRequestConfig,
            videoInfo, listener, cmd);
    }
    /**
     * @return drm flags
     */
    private int getDrmTypeFlags() {
        // Starts from a base mask of 3 and ORs in one flag each for Widevine CENC, Widevine CBCS
        // and AES-128 when supported; the result is sent as a decimal string.
        int drmFlags = 3;

        //判断是否支持CENC
        if (ProvisionAuthenticator.supportsWidevineCenc()) {
            drmFlags |= PlayVideoInfo.DrmType.WV_CENC.getValue();
        }

        //判断是否支持CBCS
        if (ProvisionAuthenticator.supportsWidevineCbcs()) {
            drmFlags |= PlayVideoInfo.DrmType.WV_CBCS.getValue();
        }

        if (SubtitleConfig.isAes128Enabled()) {
            drmFlags |= PlayVideoInfo.DrmType.AES128.getValue();
        }

        return drmFlags;
    }

    /**
     * Uses the same timeout for connect and read, and the cookie and user agent captured in the
     * constructor.
     */
    private UpsRequestConfig buildUpsConfig() {
        UpsRequestConfig upsRequestConfig = new UpsRequestConfig();
        upsRequestConfig.connectTimeout = mTimeout;
        upsRequestConfig.cookie = cookie;
        upsRequestConfig.userAgent = userAgent;
        upsRequestConfig.readTimeout = mTimeout;

        return upsRequestConfig;
    }

    /**
     * With subtitles enabled and no SEI support the result is "standard,audio,subtitle,playconf";
     * standard, audio and playconf are always present.
     */
    private String buildMediaType() {
        StringBuffer types = new StringBuffer();
        types.append("standard");
        types.append(",audio");


        if (supportSubtitle) {
            types.append(",subtitle");
        }

        if (CapabilityChecker.supportsSei()) {
            types.append(",sei");
        }

        types.append(",playconf");

        return types.toString();
    }

    private UpsRequest buildPlayRequest(SdkVideoInfo videoInfo, String cmd) {
        UpsRequest playRequest = new UpsRequest();
        PlayVideoInfo playVideoInfo = videoInfo.getPlayVideoInfo();
        playRequest.requestTag = videoInfo.getRequestTag();
        playRequest.requestFlag = videoInfo.getRequestFlag();
        // preferQuality is set only when the caller chose a quality; an index outside the table or
        // mapped to -1 gives an empty string.
        if(videoInfo.isQualitySpecified()){
            playRequest.preferQuality = mapIndexToCode(videoInfo.getRequestQuality());
        }
        if (!TextUtils.isEmpty(videoInfo.getPsid())) {
            playRequest.psid = videoInfo.getPsid();
        }
        // A value that fails the vid check is sent as showid with an empty vid.
        if (NetworkUtil.isValidVid(videoInfo.getVid())) {
            playRequest.vid = videoInfo.getVid();
        } else {
            playRequest.vid = "";
            playRequest.showid = videoInfo.getVid();
        }

        if (playVideoInfo != null
            && !TextUtils.isEmpty(playVideoInfo.getPassword())) {
            playRequest.password = playVideoInfo.getPassword();
        }

        if (playVideoInfo != null
            && !TextUtils.isEmpty(playVideoInfo.getString("scy"))) {
            playRequest.scy = playVideoInfo.getString("scy");
        }

        if (playVideoInfo != null
            && !TextUtils.isEmpty(playVideoInfo.getString("psad"))) {
            playRequest.psad = playVideoInfo.getString("psad");
        }

        //请求来源
        if (playVideoInfo != null
            && !TextUtils.isEmpty(playVideoInfo.getSrc())) {
            playRequest.src = playVideoInfo.getSrc();
        }

        // 网络状况统计
        playRequest.networkStatus = NetworkUtil.getNetworkStatus(mContext);

        // Channel code precedence: the play info's ccode, then the player config's, then
        // RequestConstants2.defaultCcode.
        if (videoInfo.getPlayVideoInfo() != null
                && !TextUtils.isEmpty(videoInfo.getPlayVideoInfo().getCcode())) {
            playRequest.ccode = videoInfo.getPlayVideoInfo().getCcode();
        } else if (!TextUtils.isEmpty(mPlayerConfig.getCcode())) {
            playRequest.ccode = mPlayerConfig.getCcode();
        } else {
            playRequest.ccode = RequestConstants2.defaultCcode;
        }

        // A sequence of 0 leaves videoSequence unset.
        if (videoInfo.getVideoSequence() != 0) {
            playRequest.videoSequence = String.valueOf(videoInfo.getVideoSequence());
        }
        playRequest.utid = UTDevice.getUtdid(mContext);
        // Client timestamp in whole seconds, not milliseconds.
        playRequest.client_ts = String.valueOf(System.currentTimeMillis() / 1000L);
        playRequest.featureFlag = "1";

        playRequest.compatFlag = "1";
        playRequest.media_type = buildMediaType();
        // The subtitle flag is fed back into the video info by checking the built media type
        // string, so it matches what was actually requested.
        videoInfo.setSupportSubtitle(playRequest.media_type.contains(",subtitle"));
        playRequest.language = playVideoInfo.getLanguageCode();

        // playModeFlag is set only for play modes 1 and 2; other modes leave the field at its
        // default.
        if (mPlayerConfig.getPlayMode() == 1
            || mPlayerConfig.getPlayMode() == 2)
            playRequest.playModeFlag = "1";
        //h265
        boolean notRequest265 = videoInfo.isNotRequest265();
        Logger.d(LogTag.TAG_PLAYER, "createPlayVideoInfo --> isNotRequest265 :" + notRequest265);
        // An explicit per-video opt-out wins over device H.265 support.
        if (notRequest265) {
            playRequest.h265 = "0";
        }else if (DeviceCapability.supportsH265()) {
            playRequest.h265 = "1";
        } else {
            playRequest.h265 = "0";
        }
        //如果有需要强制需要的清晰度，覆盖以前的参数，通过计算得出
        if (forcedDefinition != null && !forcedDefinition.isEmpty()) {
            playRequest.ability = forcedDefinition;
        } else {
            playRequest.ability = getAbilityBits(videoInfo);
        }
        videoInfo.ability = playRequest.ability;

        // Also copied into videoInfo, like ability.
        playRequest.closeAbility = getCloseAbility();
        videoInfo.closeAbility = playRequest.closeAbility;
        PlayLog.log("close_ability == " + playRequest.closeAbility);

        // network
        int  netType = NetworkUtil.getNetworkType(mContext);
        // Network type 1 maps to "1000", types 2 to 4 to "4000", and any other value to "9999".
        switch (netType) {
            case 1:
                playRequest.network = "1000";
                break;
            case 2:
            case 3:
            case 4:
                playRequest.network = "4000";
                break;
            default:
                playRequest.network = "9999";
                break;
        }

        // 非正常加载时标记为预加载
        playRequest.preload = "0";
        // Any cmd other than "normal_load" (case-insensitive), including null, marks the request
        // as a preload.
        if (!"normal_load".equalsIgnoreCase(cmd)) {
            playRequest.preload = "1";
        }
        //增加设备型号和系统版本
        playRequest.brand = Build.BRAND;
        playRequest.osVersion = mPlayerConfig.getOsVersion();
        playRequest.app_ver = mPlayerConfig.getAppVersion();
        playRequest.mac = mPlayerConfig.getMacAddress();

        //添加token参数
        if (mPlayerConfig.getUserInfoProvider() != null) {
            playRequest.yktk = (String) mPlayerConfig.getUserInfoProvider().call("yktk");
            playRequest.stoken = (String) mPlayerConfig.getUserInfoProvider().call("stoken");
            playRequest.ptoken = (String) mPlayerConfig.getUserInfoProvider().call("ptoken");
        }

        //添加r1加密数据
        try {
            if (Logger.DEBUG) {
                Logger.d(SafeEncryptor.TAG, "播放请求前从安全保镖接口获取加密R1，将encryptR_client和key_index参数传给ups服务端");
            }
            String keyIndex = SafeEncryptor.getKeyIndex(mContext);
            String staticSafeEncrypt = SafeEncryptor.encrypt(mContext, videoInfo, keyIndex, "");
            String encryptR_client = NetworkUtil.encryptRClient(staticSafeEncrypt);
            playRequest.encryptRClient = encryptR_client;
            playRequest.key_index = keyIndex;
            if (Logger.DEBUG) {
                Logger.d(SafeEncryptor.TAG, "R1:" + videoInfo.getR1());
                Logger.d(SafeEncryptor.TAG, "staticSafeEncrypt:" + staticSafeEncrypt);
                Logger.d(SafeEncryptor.TAG, "encryptR_client:" + encryptR_client);
                Logger.d(SafeEncryptor.TAG, "key_index:" + keyIndex);
            }
        } catch (Exception e) {
            // 加密失败时不携带该参数
        }
        // For this one channel code the DRM type comes from the video info (if non-zero) or the
        // play info, together with its DRM key; all other channels send the device's DRM flags
        // from getDrmTypeFlags.
        if (playVideoInfo != null
            && playVideoInfo.getCcode() != null
            && playVideoInfo.getCcode().equals(
            "01010301")) {
            if (videoInfo.getDrmType() != 0) {
                playRequest.drm_type = String.valueOf(videoInfo.getDrmType());
            } else {
                playRequest.drm_type = String.valueOf(playVideoInfo.getDrmType());
            }
            playRequest.drmKey = playVideoInfo.getDrmKey();
        } else {
            playRequest.drm_type = "" + getDrmTypeFlags();
        }
        // Dolby flag is sent only when the remote switch is "1"; the default "0" leaves it unset.
        String switchDolby = OrangeConfigProxy.getInstance().getConfig(
                "network_retry_config", "dolby_switch", "0");
        if ("1".equals(switchDolby)) {
            playRequest.dolby = DeviceCapability.getDolbyFlag();
        }
        // Business, video and player extras are passed through unchanged.
        playRequest.bizExtra = videoInfo.getBizExtra();
        playRequest.videoExtra = videoInfo.getVideoExtra();
        playRequest.playerExtra = mPlayerConfig.getPlayerExtra();
        return playRequest;
    }

    /**
     * Example: index 0 gives "4", index 3 hits -1 and gives "", index 6 or -1 is out of range and
     * gives "".
     */
    private String mapIndexToCode(int index) {
        if (index >= qualityCodes.length || index < 0) {
            return "";
        }
        int code = qualityCodes[index];
        if (code == -1) {
            return "";
        } else {
            return String.valueOf(code);
        }
    }
    /**
     * @brief 请求ups时需要携带的参数，关闭某些能力
     */
    private String getCloseAbility() {
        // Bit 1 is set when the device lacks PWHDR and bit 4 when the screen correction file is
        // absent; with both missing the result is "5".
        int bit = 0;
        boolean isDeviceSupport = mPlayerConfig.supportsPwHdr();
        PlayLog.log("支持PWHDR？ " + isDeviceSupport);
        if (!isDeviceSupport) {
            bit |= 1;
        }
        boolean smTexIsExit = hasScreenCorrectionFile();
        PlayLog.log("屏幕矫正文件是否存在？ " + smTexIsExit);
        if (!smTexIsExit) {
            bit |= 4;
        }
        return String.valueOf(bit);
    }

    /**
     * @param videoInfo sdk video info
     * @return ability bits
     */
    private String getAbilityBits(SdkVideoInfo videoInfo) {
        // Each capability ORs in its Ability bit (1 shifted by the ordinal), so a frame rate mode
        // of "4K_50" alone contributes 4.
        int bits = 0;
        String frame = mPlayerConfig.getFrameRateMode();
        if (frame != null) {
            if (frame.equals("4K_50")) {
                bits |= Ability.HDR_50FPS_4K.getBit();
            }
            if (frame.equals("1080P_50")) {
                bits |= Ability.HDR_50FPS_1080P.getBit();
            }
            if (frame.equals("720P_50")) {
                bits |= Ability.HDR_50FPS_720P.getBit();
            }
        }

        // A null videoInfo skips the per-video checks here and below.
        if (videoInfo != null && videoInfo.isTryHdrStream()) {
            bits |= Ability.HDR_TRY_STREAM.getBit();
        }
        // PWHDR devices get the PWHDR bits, plus the 50 fps one for 4K_50 or 1080P_50; only
        // devices without PWHDR are checked for on-site HDR.
        if (mPlayerConfig.supportsPwHdr()) {
            if (frame != null) {
                if (frame.equals("4K_50") || frame.equals("1080P_50")) {
                    bits |= Ability.PWHDR_50FPS.getBit();
                }
            }
            bits |= Ability.PWHDR_720P.getBit();
            bits |= Ability.PWHDR_1080P.getBit();
        } else {
            if (videoInfo != null && HdrSupport.isOnSiteHdrSupported(videoInfo)) {
                bits |= Ability.ON_SITE_HDR_SUPPORT.getBit();
            }
        }
        // These three bits are always set: 128 + 256 + 1024 = 1408, and with the default DRM mix
        // switch "1" the floor becomes 1408 + 4096 = 5504.
        bits |= Ability.AD_MANTIANXING.getBit();
        //HDR开关参数
        bits |= Ability.HDR_SUPPORT.getBit();
        //是否支持流广广告，正片分离。
        bits |= Ability.STREAM_AD_REAL_VIDEO_SEPARATE.getBit();

        //是否支持DRM混播
        String drmMixSupport = OrangeConfigProxy.getInstance().getConfig(
                "youku_player_config", "drm_mix_support", "1");
        if ("1".equals(drmMixSupport)) {
            bits |= Ability.DRM_SUPPORT.getBit();
        }

        // Cache-all-definitions is considered only in quality mode 1 when no definition has been
        // selected, and then depends on a remote switch that defaults to "1".
        if (videoInfo != null
            && videoInfo.getPlayVideoInfo().getQualityMode() == 1
                && !CapabilityChecker.isDefinitionSelected()) {
            String cache = OrangeConfigProxy.getInstance().getConfig(
                    "youku_player_config", "cache_show_all_definition", "1");
            if ("1".equals(cache)) {
                bits |= Ability.CACHE_SHOW_ALL_DEF.getBit();
            }
        }

        // 4K is advertised either by a forced remote switch or by H.265 support together with the
        // 4k_support switch; both switches default to "0".
        String force4k = OrangeConfigProxy.getInstance().getConfig(
                "youku_player_config", "force_show_4k", "0");
        if ("1".equals(force4k)
            || (DeviceCapability.supportsH265()
                  && "1".equals(OrangeConfigProxy.getInstance().getConfig("player_config", "4k_support", "0")))) {
            bits |= Ability.FOUR_K_SUPPORT.getBit();
        }

        if (CapabilityChecker.supportsHdr10()) {
            bits |= Ability.HDR10.getBit();
        }

        // HBR support always adds HBR and HBR_HD3; max quality "4K" also implies the 2K bit, and
        // max fps "120" also implies the HFR bit.
        if (CapabilityChecker.supportsHbr()) {
            bits |= Ability.HBR.getBit();
            bits |= Ability.HBR_HD3.getBit();

            String maxResolution = OrangeConfigProxy.getInstance().getConfig("z_real_config", "max_quality", "");
            if ("2K".equalsIgnoreCase(maxResolution)) {
                bits |= Ability.HBR_2K.getBit();
            } else if ("4K".equalsIgnoreCase(maxResolution)){
                bits |= Ability.HBR_2K.getBit();
                bits |= Ability.HBR_4K.getBit();
            }

            String maxFps = OrangeConfigProxy.getInstance().getConfig("z_real_config", "max_fps", "");
            if ("120".equals(maxFps)) {
                bits |= Ability.HBR_120.getBit();
                bits |= Ability.HBR_HFR.getBit();
            } else if ("60".equals(maxFps)) {
                bits |= Ability.HBR_HFR.getBit();
            }

            // The HBR PW bit needs both PWHDR device support and its remote switch, which defaults
            // to "0".
            String zzRealWithPwhdr = OrangeConfigProxy.getInstance().getConfig("z_real_config", "z_real_with_pwhdr", "0");
            if (mPlayerConfig.supportsPwHdr() && "1".equals(zzRealWithPwhdr)) {
                bits |= Ability.HBR_PW.getBit();
            }
        }

        if (CapabilityChecker.supportsAv1()) {
            bits |= Ability.AV1.getBit();
        }

        if (CapabilityChecker.isMultiSubtitleEnabled()) {
            Logger.d("AliSubtitle", "enable multi lang subtitle");
            bits |= Ability.MULTI_SUBTITLES.getBit();
        }

        // Any reported bit depth of 10 or more sets the 10-bit bit.
        if (CapabilityChecker.getBitDepth() >= 10) {
            bits |= Ability.BIT_10.getBit();
        }

        // Sent as a decimal string of the int mask.
        return String.valueOf(bits);
    }


    /**
     * Returns false when there is no context, no external cache dir, or any exception, so a lookup
     * failure is treated as the file being absent.
     */
    public boolean hasScreenCorrectionFile(){
        try{
            if(mContext==null){
                return false;
            }
            if(mContext.getExternalCacheDir()==null){
                return false;
            }
            String path = mContext.getExternalCacheDir().getAbsolutePath() +
                "/player_file_special/1001.json";
            PlayLog.log("屏幕矫正文件地址: " + path);
            File file = new File(path);
            return file.exists();
        }catch (Exception e){
            return false;
        }
    }

    /**
     * The bit for each constant is its declaration position, so inserting, removing or reordering
     * constants changes the values sent to the server; RESERVED_0 and RESERVED_1 are never set
     * here but keep positions 13 and 26. Constants run from 0 to 27, which fits in an int.
     */
    private enum Ability {
        HDR_50FPS_720P,
        HDR_50FPS_1080P,
        HDR_50FPS_4K,
        HDR_TRY_STREAM,
        PWHDR_50FPS,
        PWHDR_720P,
        PWHDR_1080P,
        AD_MANTIANXING,
        HDR_SUPPORT,
        HDR_4K_SUPPORT,
        STREAM_AD_REAL_VIDEO_SEPARATE,    //ups能力位：是否支持流广广告，正片分离。
        ON_SITE_HDR_SUPPORT,              //支持片源HDR格式
        DRM_SUPPORT,                      //是否支持DRM混播
        RESERVED_0,
        CACHE_SHOW_ALL_DEF,
        FOUR_K_SUPPORT,
        HDR10,
        HBR,
        HBR_HD3,
        HBR_2K,
        HBR_4K,
        HBR_HFR,
        HBR_PW,
        AV1,
        MULTI_SUBTITLES,
        HBR_120,
        RESERVED_1,
        BIT_10;

        /**
         * Example: AV1 is the 24th constant (ordinal 23), so its bit is 1 << 23 = 8388608.
         */
        int getBit() {
            return 0x1 << ordinal();
        }
    }
}
