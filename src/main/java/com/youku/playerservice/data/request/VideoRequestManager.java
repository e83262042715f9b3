/*
 * Builds UPS play requests from video info, player config, device state and remote flags, and
 * hands each one to a new UpsVideoRequester. requestVideoUrl builds its arguments through
 * buildUpsRequest, adds per-call query values to the shared mParams map and passes along the
 * headers set by setExtraHeaders. The two multi-video methods build simpler arguments of their
 * own. Every path takes timeout, cookie and user agent from buildRequestConfig; cookie and user
 * agent are captured once in the constructor. Values from setExtraPayload, setSupportSubtitle,
 * addParams and setExtraHeaders are read only when a request is built, so they must be set before
 * the request.
 */
package com.youku.playerservice.data.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ut.device.UTDevice;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.ProvisionAuthenticator;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamTypes;
import com.youku.playerservice.data.request.service.UpsServiceUtil;
import com.youku.playerservice.data.request.service.UpsVideoRequester;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.KeyIndexEncryptor;
import com.youku.playerservice.util.NetworkDeviceInfoUtil;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.player.util.PlayerLog2;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.IMultiUPSVideoInfoCallBack;
import com.youku.upsplayer.IMultiVideoInfoCallBack;
import com.youku.upsplayer.request.RequestOptions;
import com.youku.upsplayer.request.UpsRequestArgs;
import com.youku.usercenter.passport.api.Passport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoRequestManager {

    /**
     * Timeout in milliseconds (50 * 1000 = 50000), copied into every RequestOptions by
     * buildRequestConfig.
     */
    private int mTimeout = 50 * 1000;
    /**
     * Query values shared by all single-video requests on this instance; entries added by
     * addParams or requestVideoUrl stay until a later put overwrites them.
     */
    private Map<String, String> mParams = new HashMap<>();
    private Map<String, String> extraHeaders;
    private Context mContext;

    private String cookie;
    private String userAgent;

    private PlayerConfig mPlayerConfig;

    private PlayTimeTrack playTimeTrack;

    /**
     * Indexed by quality level in toQualityCode, so quality 0 maps to "4" and quality 3 maps to
     * -1, which is sent as an empty code.
     */
    private static final int[] qualityCodes = new int[] { 4, 3, 2, -1, 5, 1 };

    private String extraPayload;

    private boolean supportSubtitle = false;

    /**
     * Cookie and user agent are read once here, so later changes to the config's URL provider or
     * user agent do not reach requests made by this instance.
     */
    public VideoRequestManager(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        mContext = context;

        if (playerConfig.getUrlProvider() != null) {
            cookie = (String) playerConfig.getUrlProvider().call("cookie");
        }

        userAgent = playerConfig.getUserAgent();
        this.playTimeTrack = playTimeTrack;

        mPlayerConfig = playerConfig;
    }

    public void setExtraPayload(String extraPayload) {
        this.extraPayload = extraPayload;
    }

    public void addParams(Map<String, String> params) {
        // Merges into the existing map; a key already present is replaced, and earlier keys stay
        // for later requests.
        mParams.putAll(params);
    }

    /**
     * Stores the caller's map itself rather than a copy. When the advertisement-recommend privacy
     * setting is false, it also writes "disableuserad" = "1" into that map. The setting defaults
     * to true, so an unset value adds no header.
     */
    public void setExtraHeaders(Map<String, String> headers) {
        final boolean disableUserAd = !KvDataProvider.getBoolean("settings_more_privacy_settings", "settings_more_settings_advertisement_recommend", true);
        if (disableUserAd) {
            headers.put("disableuserad", "1");
        }
        extraHeaders = headers;
    }

    public void setSupportSubtitle(boolean supportSubtitle) {
        this.supportSubtitle = supportSubtitle;
    }

    public void requestVideoUrl(final SdkVideoInfo videoInfo, String loadType, OnVideoRequestListener listener) {

        PlayerLog.d(LogTag.TAG_PLAYER, "获取正片信息 getVideoUrl");
        PlayerLog2.playLog("获取正片信息 getVideoUrl");
        // Source type 2 is reported as successful at once with the same info, without building or
        // sending a request.
        if (videoInfo.getSourceType() == 2) {
            listener.onSuccess(videoInfo);
        } else {
            // buildUpsRequest also writes back to videoInfo: supportSubtitle, extraUrl and
            // closeAbility.
            UpsRequestArgs upsRequestArgs = buildUpsRequest(videoInfo, loadType);

            UpsVideoRequester requester = new UpsVideoRequester(this.mContext, mPlayerConfig, playTimeTrack, videoInfo.getRequestInfo());

            // These three keys are overwritten on every call, so the values of the most recent
            // request stay in mParams.
            mParams.put("net_status", String.valueOf(NetInfoManager.getInstance().measure().getNetStatus()));
            mParams.put("start_point_ms", videoInfo.getPlayVideoInfo().getPoint() + "");
            mParams.put("skh", videoInfo.getPlayVideoInfo().isAutoPlay() ? "1" : "0");

            String wifiMac = NetworkDeviceInfoUtil.getWifiMac();
            // The MAC is sent only when it is non-empty and the UPS flag allows it; otherwise any
            // wifi_mac left by an earlier addParams call stays.
            if (!TextUtils.isEmpty(wifiMac) && PlayerConfigFlags.isUpsWifiMacEnabled()) {
                mParams.put("wifi_mac", wifiMac);
            }

            requester.addParams(mParams);
            RequestOptions requestOptions = buildRequestConfig();
            requester.requestVideoUrl(upsRequestArgs, extraHeaders, requestOptions, videoInfo, listener, loadType);
        }

    }


    /**
     * Same as requestMultiVideoInfoWithParams with no extras, so h265 and hls come only from
     * player flags.
     */
    public void requestMultiVideoInfo(final List<String> videoIds, int audioQuality, final IMultiVideoInfoCallBack callBack) {
        requestMultiVideoInfoWithParams(videoIds, audioQuality, callBack, null);
    }

    public void requestMultiVideoInfoWithParams(final List<String> videoIds, int audioQuality, final IMultiVideoInfoCallBack callBack, @Nullable Map<String, String> extras) {
        UpsRequestArgs upsRequestArgs = new UpsRequestArgs();

        upsRequestArgs.qualityCode = toQualityCode(audioQuality);
        // The first id becomes vid even if it is empty; an empty list throws
        // IndexOutOfBoundsException here.
        upsRequestArgs.vid = videoIds.get(0);
        upsRequestArgs.ccode = RequestConstants2.defaultCcode;
        upsRequestArgs.client_ip = PlayerUtil.getLocalIpAddress(mContext);
        upsRequestArgs.client_ts = String.valueOf(System.currentTimeMillis() / 1000);
        upsRequestArgs.app_ver = mPlayerConfig.getAppVersion();
        int networkType = PlayerUtil.getNetworkType(mContext);
        upsRequestArgs.utid = UTDevice.getUtdid(mContext);
        StringBuilder qvList = new StringBuilder();
        // Joins the non-empty ids with commas, then drops the trailing comma. For example, ["a",
        // "", "b"] builds "a,b," and ends as "a,b"; if every id is empty, the list is "".
        for (final String videoId : videoIds) {
            if (!TextUtils.isEmpty(videoId)) {
                qvList.append(videoId).append(",");
            }
        }
        if (qvList.toString().length() > 0 && qvList.toString().lastIndexOf(",") == qvList.toString().length() - 1) {
            qvList.deleteCharAt(qvList.length() - 1);
        }

        upsRequestArgs.vidList = qvList.toString();

        String extraH265 = extras != null ? extras.get("h265") : null;
        String extraHls = extras != null ? extras.get("hls") : null;

        // A non-empty "h265" extra wins. Otherwise a config extra isFeedVertical=true selects the
        // vertical-feed flag, and anything else falls back to the general feed flag.
        if (TextUtils.isEmpty(extraH265)) {
            if (mPlayerConfig.getExtras() != null && mPlayerConfig.getExtras().getBoolean("isFeedVertical", false)) {
                if (PlayerConfigFlags.isFeedVerticalH265Enabled()) {
                    upsRequestArgs.h265 = "1";
                } else {
                    upsRequestArgs.h265 = "0";
                }
            } else if (PlayerConfigFlags.isFeedH265Enabled()) {
                upsRequestArgs.h265 = "1";
            } else {
                upsRequestArgs.h265 = "0";
            }
        } else {
            upsRequestArgs.h265 = extraH265;
        }

        // A non-empty "hls" extra wins over the feed TS flag.
        if (TextUtils.isEmpty(extraHls)) {
            if (PlayerConfigFlags.isFeedTsEnabled()) {
                upsRequestArgs.hls = "1";
            } else {
                upsRequestArgs.hls = "0";
            }
        } else {
            upsRequestArgs.hls = extraHls;
        }

        // Network type 1 sends "1000", types 2 to 4 send "4000", and every other value, including
        // unknown ones, sends "9999"; buildUpsRequest uses the same mapping.
        switch (networkType) {
            case 1:
                upsRequestArgs.network = "1000";
                break;
            case 2:
            case 3:
            case 4:
                upsRequestArgs.network = "4000";
                break;
            default:
                upsRequestArgs.network = "9999";
                break;
        }
        upsRequestArgs.streamCapability = StreamTypes.getStreamCapability();

        UpsVideoRequester requester = new UpsVideoRequester(this.mContext, mPlayerConfig, playTimeTrack, null);
        RequestOptions requestOptions = buildRequestConfig();
        requester.requestMultiVideoUrl(upsRequestArgs, requestOptions, callBack, extras);
    }

    /**
     * Fills the caller's params map in place, then adds encryptR_client and key_index to it. The
     * UpsRequestArgs passed on stays empty, so every request value travels in params.
     */
    public void requestMultiUpsVideoInfo(Map<String, String> params, final IMultiUPSVideoInfoCallBack callBack, String keyIndex, String hostUrl) {
        UpsRequestArgs upsRequestArgs = new UpsRequestArgs();
        UpsVideoRequester requester = new UpsVideoRequester(this.mContext, mPlayerConfig, playTimeTrack, null);
        UpsServiceUtil.fillUpsParams(params, mPlayerConfig, mContext, null);

        params.put("encryptR_client", PlayerUtil.urlEncode(KeyIndexEncryptor.encryptByWsg(mContext, hostUrl, keyIndex, "")));
        params.put("key_index", keyIndex);

        RequestOptions requestOptions = buildRequestConfig();
        requester.requestMultiMinVideoUrl(upsRequestArgs, params, requestOptions, callBack);
    }

    /**
     * Starts from 3 and ORs in the CENC and CBCS DrmType bits when the device supports them, so
     * the result only ever gains bits.
     */
    private int getDrmFlags() {
        int drmFlag = 3;

        if (ProvisionAuthenticator.isCencSupported()) {
            drmFlag |= PlayVideoInfo.DrmType.WV_CENC.getValue();
        }

        if (ProvisionAuthenticator.isCbcsSupported()) {
            drmFlag |= PlayVideoInfo.DrmType.WV_CBCS.getValue();
        }

        return drmFlag;
    }

    /**
     * Creates a new RequestOptions on each call, so changes made by one requester are not seen by
     * the next.
     */
    private RequestOptions buildRequestConfig() {
        RequestOptions requestConfig = new RequestOptions();
        requestConfig.timeout = mTimeout;
        requestConfig.retryTimes = mTimeout;
        requestConfig.cookie = cookie;
        requestConfig.userAgent = userAgent;

        return requestConfig;
    }

    /**
     * Always yields "standard,audio" first and ",playconf" last. For example, with subtitles on
     * and SEI off it gives "standard,audio,subtitle,playconf".
     */
    private String buildMediaType() {
        StringBuffer mediaType = new StringBuffer();
        mediaType.append("standard");
        mediaType.append(",audio");
        if (supportSubtitle) {
            mediaType.append(",subtitle");
        }
        if (PlayerConfigFlags.isSeiEnabled()) {
            mediaType.append(",sei");
        }
        mediaType.append(",playconf");

        return mediaType.toString();
    }

    private UpsRequestArgs buildUpsRequest(final SdkVideoInfo videoInfo, final String loadType) {
        UpsRequestArgs upsRequestArgs = new UpsRequestArgs();

        PlayVideoInfo playVideoInfo = videoInfo.getPlayVideoInfo();

        upsRequestArgs.defaultMode = videoInfo.getDefaultMode();//清晰度参数
        upsRequestArgs.streamAllowed = videoInfo.isStreamAllowed();

        // A quality code is sent only for preloads; otherwise qualityCode keeps the UpsRequestArgs
        // default and defaultMode carries the choice.
        if (videoInfo.isPreloading()) {
            upsRequestArgs.qualityCode = toQualityCode(videoInfo.getRequestedQuality());
        }

        if (!TextUtils.isEmpty(videoInfo.getSessionTag())) {
            upsRequestArgs.psid = videoInfo.getSessionTag();
        }

        // When PlayerUtil.isInvalidId returns true, the value goes into vid; otherwise it goes
        // into showid with vid set to "".
        if (PlayerUtil.isInvalidId(videoInfo.getVid())) {
            //vid
            upsRequestArgs.vid = videoInfo.getVid();
        } else {
            //vid为空，用showid拉单
            upsRequestArgs.vid = "";
            upsRequestArgs.showid = videoInfo.getVid();//和上边的是互斥关系，二选一
        }

        //密码
        if (null != playVideoInfo && !TextUtils.isEmpty(playVideoInfo.getPassword())) {
            upsRequestArgs.password = playVideoInfo.getPassword();
        }

        if (null != playVideoInfo && !TextUtils.isEmpty(playVideoInfo.getString("scy"))) {
            upsRequestArgs.scy = playVideoInfo.getString("scy");
        }

        if (null != playVideoInfo && !TextUtils.isEmpty(playVideoInfo.getString("psad"))) {
            upsRequestArgs.psad = playVideoInfo.getString("psad");
        }

        if (null != playVideoInfo && !TextUtils.isEmpty(playVideoInfo.getSrc())) {
            upsRequestArgs.src = playVideoInfo.getSrc();
        }
        //IP
        upsRequestArgs.client_ip = PlayerUtil.getLocalIpAddress(mContext);
        //区域码
        if ((null != videoInfo.getPlayVideoInfo())
                && !TextUtils.isEmpty(videoInfo.getPlayVideoInfo().getCCode())) {
            // The ccode comes from the first non-empty source in this order: the play info, then
            // the player config, then RequestConstants2.defaultCcode.
            upsRequestArgs.ccode = videoInfo.getPlayVideoInfo().getCCode();
        } else if (!TextUtils.isEmpty(mPlayerConfig.getCCode())) {
            upsRequestArgs.ccode = mPlayerConfig.getCCode();
        } else {
            upsRequestArgs.ccode = RequestConstants2.defaultCcode;
        }
        if (videoInfo.getShowStageSecondary() != 0) {
            upsRequestArgs.showStageSecondary = String.valueOf(videoInfo.getShowStageSecondary());
        }

        upsRequestArgs.utid = UTDevice.getUtdid(mContext);

        //客户端时间
        upsRequestArgs.client_ts = String.valueOf(System.currentTimeMillis() / 1000);

        upsRequestArgs.playFlag = "1";
        upsRequestArgs.upsFlag = "1";
        upsRequestArgs.media_type = buildMediaType();
        //语言
        videoInfo.setSupportSubtitle(upsRequestArgs.media_type.contains(",subtitle"));
        upsRequestArgs.language = playVideoInfo.getLanguageCode();
        // Player modes 1 and 2 always send "1", even when isArouse is set; if neither case
        // applies, playSource keeps its default.
        if (mPlayerConfig.getPlayerMode() == 1 || mPlayerConfig.getPlayerMode() == 2) {
            upsRequestArgs.playSource = "1";
        } else if (playVideoInfo.getBoolean("isArouse", false)) {
            upsRequestArgs.playSource = "2"; //外部唤起播放
        }
        //ups格式
        boolean isNotRequest265 = videoInfo.isLocalLive();
        PlayerLog.d(LogTag.TAG_PLAYER, "createPlayVideoInfo --> isNotRequest265 :" + isNotRequest265);
        // Local live always sends h265 "0", whatever the device supports.
        if (isNotRequest265) {
            upsRequestArgs.h265 = "0";
        } else if (StreamTypes.isH265Supported()) {
            upsRequestArgs.h265 = "1";
        } else {
            upsRequestArgs.h265 = "0";
        }

        // 播放能力
        if (extraPayload != null && !extraPayload.isEmpty()) {
            upsRequestArgs.playAbility = extraPayload;
        } else {
            upsRequestArgs.playAbility = UpsServiceUtil.getPlayAbility(videoInfo, mPlayerConfig);
        }
        videoInfo.extraUrl = upsRequestArgs.playAbility;

        // 反外投能力
        upsRequestArgs.closeAbility = UpsServiceUtil.getCloseAbility(mContext, mPlayerConfig);
        videoInfo.closeAbility = upsRequestArgs.closeAbility;

        PlayerLog2.log("close_ability == " + upsRequestArgs.closeAbility);

        //网络
        int netWorkType = PlayerUtil.getNetworkType(mContext);
        switch (netWorkType) {
            case 1:
                upsRequestArgs.network = "1000";
                break;
            case 2:
            case 3:
            case 4:
                upsRequestArgs.network = "4000";
                break;
            default:
                upsRequestArgs.network = "9999";
                break;
        }

        //判断当前播放的是正片还是预加载
        upsRequestArgs.loadFlag = "0";
        // Only "normal_load", in any letter case, gives loadFlag "0"; any other loadType,
        // including null, gives "1".
        if (!"normal_load".equalsIgnoreCase(loadType)) {
            upsRequestArgs.loadFlag = "1";
        }

        upsRequestArgs.brand = Build.BRAND;
        upsRequestArgs.osVersion = mPlayerConfig.getOsVersion();// 手机OS版本
        //应用版本号
        upsRequestArgs.app_ver = mPlayerConfig.getAppVersion();
        upsRequestArgs.mac = mPlayerConfig.getMacAddress();

        // With a URL provider, all three tokens come from it and may be null. Without one, only
        // stoken is set, from Passport.
        if (mPlayerConfig.getUrlProvider() != null) {
            upsRequestArgs.yktk = (String) mPlayerConfig.getUrlProvider().call("yktk");
            upsRequestArgs.stoken = (String) mPlayerConfig.getUrlProvider().call("stoken");
            upsRequestArgs.ptoken = (String) mPlayerConfig.getUrlProvider().call("ptoken");
        } else {
            upsRequestArgs.stoken = Passport.getSToken();
        }

        try {
            if (PlayerLog.DEBUG) {
                PlayerLog.d(KeyIndexEncryptor.TAG, "播放请求前从安全保镖接口获取加密R1，将encryptR_client和key_index参数传给ups服务端");
            }

            // The key index is fetched first because it is needed both to encrypt the video info
            // and as the key_index parameter. If any step throws, encryptRClient and key_index
            // stay unset and the request is still built.
            String keyIndex = KeyIndexEncryptor.getKeyIndex(mContext);
            String staticSafeEncrypt = KeyIndexEncryptor.encryptVideoInfo(mContext, videoInfo, keyIndex, "");
            upsRequestArgs.encryptRClient = PlayerUtil.urlEncode(staticSafeEncrypt);
            upsRequestArgs.key_index = keyIndex;

            if (PlayerLog.DEBUG) {
                PlayerLog.d(KeyIndexEncryptor.TAG, "R1:" + videoInfo.getDrmR1());
                PlayerLog.d(KeyIndexEncryptor.TAG, "staticSafeEncrypt:" + staticSafeEncrypt);
                PlayerLog.d(KeyIndexEncryptor.TAG, "encryptR_client:" + upsRequestArgs.encryptRClient);
                PlayerLog.d(KeyIndexEncryptor.TAG, "key_index:" + keyIndex);
            }

        } catch (Exception e) {

        }

        //DRM视频需要填该drmType
        if (playVideoInfo != null && playVideoInfo.getCCode() != null && playVideoInfo.getCCode().equals("01010301")) {
            upsRequestArgs.drm_type = String.valueOf(playVideoInfo.getDrmType());
            upsRequestArgs.tokenKey = playVideoInfo.getTokenKey();
        } else {
            upsRequestArgs.drm_type = "" + getDrmFlags();
        }

        // The Dolby stream type is sent only when the remote switch is exactly "1"; the default
        // "0" keeps it off when the config is missing.
        String valueOfDolby = OrangeConfigProxy.getInstance().getConfig("network_retry_config", "dolby_switch", "0");
        if ("1".equals(valueOfDolby)) {
            upsRequestArgs.dolbyStreamType = StreamTypes.getDolbyStreamType();
        }
        upsRequestArgs.playerTagA = videoInfo.getPlayerTagA();
        upsRequestArgs.playerTagB = videoInfo.getPlayerTagB();
        upsRequestArgs.region = mPlayerConfig.getRegion();

        upsRequestArgs.vvId = playVideoInfo.getString("vvId");
        upsRequestArgs.vidSrc = playVideoInfo.getString("vid_src");
        // The playlog show id is added only when vid_src equals "playlog".
        if ("playlog".equals(upsRequestArgs.vidSrc)) {
            upsRequestArgs.playlogShowId = playVideoInfo.getShowId();
        }
        upsRequestArgs.streamCapability = StreamTypes.getStreamCapability();

        return upsRequestArgs;
    }

    /**
     * Returns "" for a quality outside 0 to 5 or for a slot holding -1. For example, quality 1
     * gives "3", and quality 3 or 6 gives "".
     */
    private String toQualityCode(int quality) {
        if (quality >= qualityCodes.length || quality < 0) {
            return "";
        }
        int code = qualityCodes[quality];
        if (code == -1) {
            return "";
        }
        return String.valueOf(code);
    }
}
