/*
 * Builds and sends play-info requests to the UPS service through one UpsClient, and turns the
 * answers into success or failure calls on the caller's listener. Each request method first sets
 * the client's domain, media URL, DRM token and stream type, then attaches or clears anti-theft
 * parameters, so these settings stay on the client until the next call replaces them.
 * requestVideoUrl builds its query map in a fixed order, and its callback runs
 * handleVideoInfoResult. That method checks the result step by step, loads DoF config files
 * through isDofVideo and sends each failure through reportUpsError. The batch variants pass
 * results straight to the caller, wrapped to apply stream_ext data when a flag is on. Remote
 * config supplies the domain, the retry timeouts and several query flags.
 */
package com.youku.playerservice.data.request.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.analytics.utils.AnalyticsParams;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainParams;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.ProvisionAuthenticator;
import com.youku.playerservice.axp.utils.AppUtils;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.data.request.PlayRequestParams;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.statistics.proxy.UtProxy;
import com.youku.playerservice.util.CodecUtil;
import com.youku.playerservice.util.DofFileLoader;
import com.youku.playerservice.util.IdGenerator;
import com.youku.playerservice.util.NetworkDeviceInfoUtil;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.player.util.PlayerLog2;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.StreamExtHelper;
import com.youku.upsplayer.IMultiUPSVideoInfoCallBack;
import com.youku.upsplayer.IMultiVideoInfoCallBack;
import com.youku.upsplayer.IVideoInfoCallBack;
import com.youku.upsplayer.UpsClient;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.PlayError;
import com.youku.upsplayer.module.SimpleVideoInfo;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.RequestOptions;
import com.youku.upsplayer.request.UpsRequestArgs;
import com.youku.upsplayer.util.AntiTheftChainLogger;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance owns one UpsClient for its whole life; the static members are shared by all
 * instances.
 */
public class UpsVideoRequester {

    /**
     * When the runtime holds a replacement for a method key, the method hands its arguments to it
     * and skips its own body; each method below except the constructor opens with this check.
     */
    private static transient IpChange $ipChange;
    /**
     * Static, so it is shared by all instances; requestVideoUrl overwrites it with the UPS quality
     * of each request, and the last request wins.
     */
    public static String preferClarity;
    boolean enableDofCheck = false;
    boolean enableMultiVideo = true;
    private Context mContext;
    private String mLang;
    private PlayerConfig mPlayerConfig;
    private UpsClient upsClient;
    private PlayTimeTrack playTimeTrack;
    /**
     * Extra query parameters collected by addParams; they last as long as this requester and are
     * merged into every single-video request.
     */
    private Map<String, String> mParams = new HashMap();

    /**
     * The network task gets the retry timeouts from remote config and the request params, and
     * anti-theft params start cleared because each request method sets them again.
     */
    public UpsVideoRequester(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack, PlayRequestParams playRequestParams) {
        this.mContext = context;
        this.upsClient = new UpsClient(this.mContext, new UpsNetworkTask(this.mContext, getRetryTimeouts(), playRequestParams));
        this.upsClient.setAntiTheftChainParams(null);
        this.playTimeTrack = playTimeTrack;
        this.mPlayerConfig = playerConfig;
        StreamExtHelper.init();
    }

    /**
     * Adds entries to the stored map; a key given again overwrites its earlier value, and nothing
     * in this class clears the map.
     */
    public void addParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12338")) {
            ipChange.ipc$dispatch("12338", new Object[]{this, map});
            return;
        }
        this.mParams.putAll(map);
    }

    /**
     * Parses ups_retry into one int per comma-separated entry, so the default "5000,30000" gives
     * {5000, 30000}. An empty value or any entry that is not a plain integer, such as "5000,abc"
     * or "5000, 30000" with a space, makes the whole result null rather than a partial array.
     */
    private int[] getRetryTimeouts() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12421")) {
            return (int[]) ipChange.ipc$dispatch("12421", new Object[]{this});
        }
        String config = OrangeConfigProxy.getInstance().getConfig("player_network_ups", "ups_retry", "5000,30000");
        if (!TextUtils.isEmpty(config)) {
            if (PlayerLog.DEBUG) {
                PlayerLog.d("UpsService", "getTimeOut " + config);
            }
            String[] split = config.split(",");
            if (split.length > 0) {
                int[] timeouts = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    if (split[i] == null) {
                        return null;
                    }
                    try {
                        timeouts[i] = Integer.parseInt(split[i]);
                    } catch (Exception e) {
                        PlayerLog.e("UpsService", e.toString());
                        return null;
                    }
                }
                return timeouts;
            }
        }
        return null;
    }

    /**
     * Requests several videos in one call. The caller's map is added after player_source and
     * source_spm, so a caller value for either key wins; a null or empty map sends just those two
     * keys.
     */
    public void requestMultiVideoUrl(UpsRequestArgs upsRequestArgs, RequestOptions requestOptions, final IMultiVideoInfoCallBack iMultiVideoInfoCallBack, @Nullable Map<String, String> map) {
        HashMap requestParams;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12379")) {
            ipChange.ipc$dispatch("12379", new Object[]{this, upsRequestArgs, requestOptions, iMultiVideoInfoCallBack, map});
            return;
        }
        // Stream type is fixed at 2 here, while requestVideoUrl takes it from the player config.
        this.upsClient.setDomain(getDomain());
        this.upsClient.setMediaUrl(this.mPlayerConfig.getMediaUrl());
        this.upsClient.setDrmToken(this.mPlayerConfig.getDrmToken());
        this.upsClient.setStreamType(2);
        // Outside browse mode the anti-theft fields come from the request args; in browse mode
        // they are cleared so values from an earlier request do not stay attached.
        if (!DesignateModeProviderProxy.isBrowseMode(this.mContext)) {
            AntiTheftChainParams antiTheftParams = new AntiTheftChainParams();
            antiTheftParams.setVid(upsRequestArgs.vid);
            antiTheftParams.setRequestType(0);
            antiTheftParams.setContext(this.mContext);
            antiTheftParams.setClientTs(upsRequestArgs.client_ts);
            antiTheftParams.setClientType(AntiTheftChainClientType.Internal);
            antiTheftParams.setCcode(upsRequestArgs.ccode);
            antiTheftParams.setClientIp(upsRequestArgs.client_ip);
            antiTheftParams.setUtid(upsRequestArgs.utid);
            this.upsClient.setAntiTheftChainParams(antiTheftParams);
        } else {
            this.upsClient.setAntiTheftChainParams(null);
        }
        PlayerLog2.playLog("ups getMultiVideoUrl");
        HashMap extraParams = new HashMap();
        extraParams.put("player_source", this.mPlayerConfig.getExtras().getString("playerSource", ""));
        extraParams.put("source_spm", this.mPlayerConfig.getExtras().getString("requestSourceSpm", ""));
        if (map == null || map.isEmpty()) {
            requestParams = extraParams;
        } else {
            extraParams.putAll(map);
            requestParams = extraParams;
        }
        // With the flag on, the caller's callback is wrapped so stream_ext data is applied before
        // the caller sees the list; with it off the caller's callback goes to the client
        // unchanged.
        if (PlayerConfigFlags.isOnlineStreamtypeEnabled()) {
            // Picks up stream_ext updates from the raw UPS data before handing the result on
            IMultiVideoInfoCallBack streamExtCallback = new IMultiVideoInfoCallBack() {
                private static transient IpChange $ipChange;

                @Override
                public void onGetVideoInfoResult(List<SimpleVideoInfo> list, ConnectStat connectStat) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12294")) {
                        ipChange.ipc$dispatch("12294", new Object[]{this, list, connectStat});
                        return;
                    }
                    // Each item is parsed on its own: a JSON error on one is logged and the loop
                    // moves on, and items without raw data, a video object or stream_ext are
                    // skipped. If several items carry stream_ext, the updates are applied in list
                    // order.
                    if (list != null) {
                        for (SimpleVideoInfo simpleVideoInfo : list) {
                            if (simpleVideoInfo != null) {
                                String rawData = simpleVideoInfo.getRawData();
                                if (!TextUtils.isEmpty(rawData)) {
                                    try {
                                        JSONObject parseObject = JSONObject.parseObject(rawData);
                                        if (parseObject != null) {
                                            JSONObject videoObject = parseObject.getJSONObject("video");
                                            if (videoObject != null) {
                                                JSONObject streamExtObject = videoObject.getJSONObject("stream_ext");
                                                if (streamExtObject != null) {
                                                    PlayerLog.d("UpsService", "parse stream_ext \u6b63\u5e38,\u5f00\u59cb\u66f4\u65b0");
                                                    StreamExtHelper.updateStreamExt(streamExtObject.toString());
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        PlayerLog.d("UpsService", "parse RawData \u5f02\u5e38");
                                    }
                                }
                            }
                        }
                    }
                    // Reached with the unchanged list and stat even when the list is null or
                    // parsing failed, so the caller always gets the result.
                    iMultiVideoInfoCallBack.onGetVideoInfoResult(list, connectStat);
                }
            };
            this.upsClient.getMultiVideoUrl(upsRequestArgs, requestParams, requestOptions, streamExtCallback);
            return;
        }
        this.upsClient.getMultiVideoUrl(upsRequestArgs, requestParams, requestOptions, iMultiVideoInfoCallBack);
    }

    /**
     * Batch request for minimal video info; the anti-theft fields come from string entries of the
     * map, not from the args, and the map itself is then sent by the client.
     */
    public void requestMultiMinVideoUrl(UpsRequestArgs upsRequestArgs, Map<String, String> map, RequestOptions requestOptions, IMultiUPSVideoInfoCallBack iMultiUPSVideoInfoCallBack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12374")) {
            ipChange.ipc$dispatch("12374", new Object[]{this, upsRequestArgs, map, requestOptions, iMultiUPSVideoInfoCallBack});
            return;
        }
        this.upsClient.setDomain(getDomain());
        this.upsClient.setMediaUrl(this.mPlayerConfig.getMediaUrl());
        this.upsClient.setDrmToken(this.mPlayerConfig.getDrmToken());
        this.upsClient.setStreamType(2);
        PlayerLog2.playLog("ups getMultiMinVideoUrl");
        if (!DesignateModeProviderProxy.isBrowseMode(this.mContext)) {
            AntiTheftChainParams antiTheftParams = new AntiTheftChainParams();
            // idsForCkey is read as the vid and then removed from the caller's map, so it is not
            // passed on to getMultiMinVideoUrl; in browse mode this branch is skipped and the key
            // stays in the map.
            antiTheftParams.setVid(map.get("idsForCkey"));
            map.remove("idsForCkey");
            antiTheftParams.setRequestType(0);
            antiTheftParams.setContext(this.mContext);
            antiTheftParams.setClientTs(map.get("client_ts"));
            antiTheftParams.setClientType(AntiTheftChainClientType.Internal);
            antiTheftParams.setCcode(map.get("ccode"));
            antiTheftParams.setClientIp(map.get("client_ip"));
            // utid is URL-decoded before use, while the other map values are used as given.
            antiTheftParams.setUtid(URLDecoder.decode(map.get("utid")));
            this.upsClient.setAntiTheftChainParams(antiTheftParams);
        } else {
            this.upsClient.setAntiTheftChainParams(null);
        }
        this.upsClient.getMultiMinVideoUrl(upsRequestArgs, map, requestOptions, iMultiUPSVideoInfoCallBack);
    }

    /**
     * Builds the query for one video and sends it; the result comes back through
     * handleVideoInfoResult. A null sdkVideoInfo or a play type of 4 only logs and returns, so the
     * listener gets neither onSuccess nor onFailed.
     */
    public void requestVideoUrl(final UpsRequestArgs upsRequestArgs, Map<String, String> map, RequestOptions requestOptions, final SdkVideoInfo sdkVideoInfo, final OnVideoRequestListener onVideoRequestListener, final String preloadType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12429")) {
            ipChange.ipc$dispatch("12429", new Object[]{this, upsRequestArgs, map, requestOptions, sdkVideoInfo, onVideoRequestListener, preloadType});
            return;
        }
        PlayerLog.d("UpsService", "getVideoUrl");
        if (sdkVideoInfo == null) {
            PlayerLog.e("UpsService", "empty sdkvideoinfo");
        } else if (sdkVideoInfo.getPlayVideoInfo() == null || sdkVideoInfo.getPlayVideoInfo().getPlayType() != 4) {
            this.mLang = upsRequestArgs.language;
            this.upsClient.setDomain(getDomain());
            this.upsClient.setMediaUrl(this.mPlayerConfig.getMediaUrl());
            this.upsClient.setDrmToken(this.mPlayerConfig.getDrmToken());
            // The config stream type is used unless the args ask for 2. For example, config 1 with
            // args 2 sends 2, and config 2 with args 1 still sends 2.
            int streamType = this.mPlayerConfig.getStreamType();
            if (upsRequestArgs.streamType == 2) {
                streamType = 2;
            }
            this.upsClient.setStreamType(streamType);
            PlayVideoInfo playVideoInfo = sdkVideoInfo.getPlayVideoInfo();
            if (playVideoInfo != null) {
                PlayerLog2.logSession(playVideoInfo.getUniqueKey(), "ups request");
            }
            // A map stored under the upsParamMap tag is used and written to in place, so the keys
            // added below stay in that tagged map after the call; a missing tag or a non-Map value
            // starts a new map.
            Object tag = playVideoInfo != null ? playVideoInfo.getTag("upsParamMap") : null;
            Map<String, String> upsParams = tag instanceof Map ? (Map) tag : null;
            if (upsParams == null) {
                upsParams = new HashMap<>();
            }
            // Unless playerSource is "16", master_m3u8 and extag are requested; the ccode branch
            // below can add or remove them again.
            if (!"16".equals(this.mPlayerConfig.getExtras().getString("playerSource", ""))) {
                upsParams.put("master_m3u8", "1");
                upsParams.put("extag", URLEncoder.encode("EXT-X-PRIVINF"));
            }
            // Push play modes send player_source "1.1" instead of the configured source.
            if (playVideoInfo == null || !AppUtils.isPushType(playVideoInfo.getString("playMode", ""))) {
                upsParams.put("player_source", this.mPlayerConfig.getExtras().getString("playerSource", ""));
            } else {
                upsParams.put("player_source", "1.1");
            }
            // source_spm comes from the current page properties here, not from the player extras
            // as in requestMultiVideoUrl.
            upsParams.put("source_spm", AnalyticsParams.getPageProperties().get("spm-url"));
            if (playVideoInfo != null) {
                upsParams.put("skipPreVideo", playVideoInfo.getString("skipPreVideo", "0"));
                upsParams.put("abrMode", playVideoInfo.getString("ABRResPref4G", "0"));
            }
            if (ProvisionAuthenticator.getWidevineLevel() == ProvisionAuthenticator.WidevineLevel.L1) {
                upsParams.put("drm_level", "1");
            }
            upsParams.put("preferClarity", String.valueOf(CodecUtil.toUpsQuality(sdkVideoInfo.getRequestedQuality())));
            // sk and lb come from remote config and are sent as "0" when the keys are absent.
            upsParams.put("sk", OrangeConfigProxy.getInstance().getConfig("youku_player_config", "force_show_4k", "0"));
            upsParams.put("lb", OrangeConfigProxy.getInstance().getConfig("player_low_device", "isLowDevice", "0"));
            // For this ccode, values come from the play bundle: h265 and play_ability overwrite
            // the args, and master_m3u8 is kept only when the bundle's abr int is 1. Otherwise
            // master_m3u8 is removed, even if it was added above. extag and client_src are set
            // whether or not a bundle exists.
            if (playVideoInfo != null && playVideoInfo.getCCode() != null && playVideoInfo.getCCode().equals("01010301")) {
                Bundle bundle = playVideoInfo.getBundle();
                upsParams.put("extag", URLEncoder.encode("EXT-X-PRIVINF"));
                upsParams.put("client_src", "mobile");
                if (bundle != null) {
                    upsRequestArgs.h265 = bundle.getString("h265");
                    upsRequestArgs.playAbility = bundle.getString("play_ability");
                    if (1 == bundle.getInt("abr")) {
                        upsParams.put("master_m3u8", "1");
                    } else {
                        upsParams.remove("master_m3u8");
                    }
                    upsParams.put("pdevice_utid", bundle.getString("utdid"));
                    upsParams.put("pdevice_model", bundle.getString("pdevice_model"));
                    upsParams.put("client_src", "mobile");
                }
            }
            if (playVideoInfo != null) {
                upsParams.put("tlogSession", playVideoInfo.getUniqueKey());
            }
            // One instance is created before the branch so the upsExtras step below can still set
            // a source on it; it reaches the client only in the non-browse branch. scy "1" sends
            // scy=1 and clears anti-theft params; "2" also sends psad, URL-encoded, when present;
            // any other value sends no scy.
            AntiTheftChainParams antiTheftParams = new AntiTheftChainParams();
            if ("1".equals(upsRequestArgs.scy)) {
                upsParams.put("scy", "1");
                this.upsClient.setAntiTheftChainParams(null);
            } else {
                if ("2".equals(upsRequestArgs.scy)) {
                    upsParams.put("scy", "2");
                    if (!TextUtils.isEmpty(upsRequestArgs.psad)) {
                        upsParams.put("psad", URLEncoder.encode(upsRequestArgs.psad));
                    }
                }
                if (!DesignateModeProviderProxy.isBrowseMode(this.mContext)) {
                    antiTheftParams.setVid(upsRequestArgs.vid);
                    antiTheftParams.setRequestType(0);
                    antiTheftParams.setContext(this.mContext);
                    antiTheftParams.setClientTs(upsRequestArgs.client_ts);
                    antiTheftParams.setClientType(AntiTheftChainClientType.Internal);
                    antiTheftParams.setCcode(upsRequestArgs.ccode);
                    antiTheftParams.setClientIp(upsRequestArgs.client_ip);
                    antiTheftParams.setUtid(upsRequestArgs.utid);
                    this.upsClient.setAntiTheftChainParams(antiTheftParams);
                } else {
                    this.upsClient.setAntiTheftChainParams(null);
                }
            }
            // mParams is merged after every key above, so its values override them; for example, a
            // stored player_source replaces the one chosen above. Only upsExtras, merged next, can
            // override mParams.
            upsParams.putAll(this.mParams);
            // utid is encoded only after the anti-theft params took the raw value, so anti-theft
            // gets it unencoded while the args sent to UPS carry it encoded.
            upsRequestArgs.utid = PlayerUtil.urlEncode(upsRequestArgs.utid);
            if (playVideoInfo != null) {
                // upsExtras is a JSON object of string values merged last, so its keys win over
                // all others. A source entry also goes to the anti-theft params and adds
                // ckey_extra_column=source. Malformed JSON is printed and ignored, leaving the map
                // as already built.
                String string = playVideoInfo.getString("upsExtras");
                if (!TextUtils.isEmpty(string)) {
                    try {
                        Map<String, String> extras = JSONObject.parseObject(string, new TypeReference<Map<String, String>>() {
                        });
                        if (extras != null) {
                            upsParams.putAll(extras);
                            if (extras.containsKey("source")) {
                                antiTheftParams.setSource(extras.get("source"));
                                upsParams.put("ckey_extra_column", "source");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Same value as the preferClarity query entry above, also kept in the static field.
            preferClarity = String.valueOf(CodecUtil.toUpsQuality(sdkVideoInfo.getRequestedQuality()));
            // The callback captures sdkVideoInfo, the listener, preloadType and the args' scy
            // value for the result handler.
            this.upsClient.getVideoUrl(upsRequestArgs, upsParams, map, requestOptions, new IVideoInfoCallBack() {
                private static transient IpChange $ipChange;

                @Override
                public void onGetVideoInfoResult(VideoInfo videoInfo, ConnectStat connectStat) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12325")) {
                        ipChange.ipc$dispatch("12325", new Object[]{this, videoInfo, connectStat});
                        return;
                    }
                    UpsVideoRequester.this.handleVideoInfoResult(sdkVideoInfo, videoInfo, connectStat, onVideoRequestListener, preloadType, upsRequestArgs.scy);
                }
            });
        } else {
            PlayerLog.e("UpsService", "return, live request ups");
        }
    }

    /**
     * Decides between onSuccess and onFailed by checking in a fixed order: missing stat (101),
     * failed connection (its status code), missing VideoInfo (code 28115, retry count 102), a
     * server error other than -2004, missing stream, an applyVideoInfo exception, then a failed
     * DoF load (70001). The first check that matches reports the error and stops.
     */
    private void handleVideoInfoResult(SdkVideoInfo sdkVideoInfo, VideoInfo videoInfo, ConnectStat connectStat, OnVideoRequestListener onVideoRequestListener, String preloadType, String scy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12348")) {
            ipChange.ipc$dispatch("12348", new Object[]{this, sdkVideoInfo, videoInfo, connectStat, onVideoRequestListener, preloadType, scy});
            return;
        }
        // Anti-theft data and response headers are copied before any check, so sdkVideoInfo
        // carries them even when the request failed.
        if (connectStat != null) {
            sdkVideoInfo.antiTheftBean = connectStat.antiTheaft;
            sdkVideoInfo.setUpsStatsMap(connectStat.responseHeaders);
        }
        // Preload requests of these two types are logged with the anti-theft bean just copied;
        // with a null stat the bean keeps its earlier value.
        if ("history_preload".equals(preloadType) || "lianbo_preload".equals(preloadType)) {
            logAntiTheftChain(sdkVideoInfo, "upsGetVideoInfo", preloadType);
        }
        PlayerLog.d("UpsService", "checkResult");
        // The end of the UPS timing is marked for every outcome, including a null stat.
        if (this.playTimeTrack != null) {
            if (connectStat != null) {
                this.playTimeTrack.mUpsTimeTraceBean = connectStat.mUpsTimeTraceBean;
            }
            this.playTimeTrack.onEndReqUps();
        }
        if (connectStat == null) {
            PlayErrorInfo playErrorInfo = new PlayErrorInfo(sdkVideoInfo);
            // Both the retry count and the error code are 101 for a missing stat.
            playErrorInfo.setRetryCount(101);
            playErrorInfo.setErrorCode(101);
            playErrorInfo.setErrorMsg("stat is null");
            reportUpsError(sdkVideoInfo, onVideoRequestListener, playErrorInfo);
            return;
        }
        if (sdkVideoInfo.getPlayVideoInfo() != null) {
            PlayerLog2.logSession(sdkVideoInfo.getPlayVideoInfo().getUniqueKey(), "ups url=" + connectStat.url);
        }
        // Only a successful connection goes on to be parsed; any other result is reported as a
        // failure whose code and retry count are the connection status code.
        if (!connectStat.success) {
            PlayErrorInfo playErrorInfo2 = new PlayErrorInfo(sdkVideoInfo);
            playErrorInfo2.setRetryCount(connectStat.statusCode);
            playErrorInfo2.setErrorCode(connectStat.statusCode);
            playErrorInfo2.setErrorMsg(connectStat.errMsg);
            playErrorInfo2.setConnectStat(connectStat);
            reportUpsError(sdkVideoInfo, onVideoRequestListener, playErrorInfo2);
        } else if (videoInfo == null) {
            PlayErrorInfo playErrorInfo3 = new PlayErrorInfo(sdkVideoInfo);
            playErrorInfo3.setRetryCount(102);
            playErrorInfo3.setErrorCode(28115);
            reportUpsError(sdkVideoInfo, onVideoRequestListener, playErrorInfo3);
        } else {
            // The host that answered becomes the fallback source.
            sdkVideoInfo.setFallbackSource(connectStat.host);
            if (videoInfo.getUps() != null) {
                PlayerLog2.playLog("psid=" + videoInfo.getUps().psid);
                NetworkDeviceInfoUtil.setClientNetIp(videoInfo.getUps().ups_client_netip);
            }
            if (connectStat.antiTheaft != null && connectStat.antiTheaft.isCkeyError) {
                AntiTheftChainLogger.log(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.CKEYERROR, connectStat.antiTheaft);
            }
            // A server error with code -2004 is not reported here and falls through to the stream
            // check. For any other code the VideoInfo is still applied to sdkVideoInfo before
            // onFailed, so the listener sees that data along with the error.
            if (videoInfo.getError() != null && videoInfo.getError().code != -2004) {
                PlayError error = videoInfo.getError();
                sdkVideoInfo.setErrorDesc(error.note);
                PlayErrorInfo playErrorInfo4 = new PlayErrorInfo(sdkVideoInfo);
                playErrorInfo4.setRetryCount(connectStat.statusCode);
                playErrorInfo4.setErrorCode(error.code);
                playErrorInfo4.setErrorInfo(error.note);
                playErrorInfo4.setConnectStat(connectStat);
                sdkVideoInfo.applyVideoInfo(this.mContext, videoInfo, this.mPlayerConfig);
                if (PlayerLog.DEBUG) {
                    PlayerLog.d("UpsService", "server err: " + error.code);
                    PlayerLog.d("UpsService", "note " + error.note);
                }
                if (sdkVideoInfo.getPlayVideoInfo() != null) {
                    PlayerLog2.logSession(sdkVideoInfo.getPlayVideoInfo().getUniqueKey(), "server err: " + error.code);
                }
                reportUpsError(sdkVideoInfo, onVideoRequestListener, playErrorInfo4);
            } else if (videoInfo.getStream() == null) {
                PlayerLog2.loge("ups", "getStream is NULL! stat.rawUpsData = " + connectStat.host);
                PlayErrorInfo playErrorInfo5 = new PlayErrorInfo(sdkVideoInfo);
                playErrorInfo5.setRetryCount(connectStat.statusCode);
                playErrorInfo5.setErrorCode(28001);
                playErrorInfo5.setErrorMsg("UPS\u8fd4\u56de\u4fe1\u606f\u8282\u70b9\u5f02\u5e38\u5bfc\u81f4\u89e3\u6790\u4e0d\u5230\u64ad\u653e\u5730\u5740");
                playErrorInfo5.setConnectStat(connectStat);
                reportUpsError(sdkVideoInfo, onVideoRequestListener, playErrorInfo5);
            } else {
                // applyVideoInfo runs on this path only when a listener is present; with no
                // listener the result is neither applied nor reported.
                if (onVideoRequestListener != null) {
                    PlayerLog.d("UpsService", "ups to main thread");
                    try {
                        // An exception here is reported with the same code and message as a
                        // missing stream.
                        sdkVideoInfo.applyVideoInfo(this.mContext, videoInfo, this.mPlayerConfig);
                    } catch (Exception e) {
                        PlayerLog2.loge("ups", "setUPSVideoInfo Exception! stat.rawUpsData = " + connectStat.host);
                        PlayErrorInfo playErrorInfo8 = new PlayErrorInfo(sdkVideoInfo);
                        playErrorInfo8.setRetryCount(connectStat.statusCode);
                        playErrorInfo8.setErrorCode(28001);
                        playErrorInfo8.setErrorMsg("UPS\u8fd4\u56de\u4fe1\u606f\u8282\u70b9\u5f02\u5e38\u5bfc\u81f4\u89e3\u6790\u4e0d\u5230\u64ad\u653e\u5730\u5740");
                        playErrorInfo8.setConnectStat(connectStat);
                        reportUpsError(sdkVideoInfo, onVideoRequestListener, playErrorInfo8);
                        return;
                    }
                    // isDofVideo returns true when a DoF config load came back empty, and that
                    // case is reported as 70001 instead of success. It runs after applyVideoInfo
                    // and reads sdkVideoInfo's current and listed bit streams.
                    if (isDofVideo(sdkVideoInfo, this.mContext)) {
                        PlayerLog2.loge("ups", "setUPSVideoInfo Exception! stat.rawUpsData = " + connectStat.host);
                        PlayErrorInfo playErrorInfo9 = new PlayErrorInfo(sdkVideoInfo);
                        playErrorInfo9.setRetryCount(connectStat.statusCode);
                        playErrorInfo9.setErrorCode(70001);
                        playErrorInfo9.setErrorMsg("DoF\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25");
                        playErrorInfo9.setConnectStat(connectStat);
                        reportUpsError(sdkVideoInfo, onVideoRequestListener, playErrorInfo9);
                        return;
                    }
                    onVideoRequestListener.onSuccess(sdkVideoInfo);
                }
                // Only the success path reaches this point, because every failure branch reports
                // or returns first, so onStat follows onSuccess and is never sent for a failure.
                if (onVideoRequestListener != null) {
                    onVideoRequestListener.onStat(connectStat);
                }
            }
        }
    }

    // Loads the DoF config file of the stream(s); returns true when a load came back empty.
    public static boolean isDofVideo(SdkVideoInfo sdkVideoInfo, Context context) {
        boolean downloadFail;
        boolean isDof = true;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12441")) {
            return ((Boolean) ipChange.ipc$dispatch("12441", new Object[]{sdkVideoInfo, context})).booleanValue();
        }
        // With open_abr at "1" (the default), a current stream that is missing, of type dof_auto,
        // or without a config file leads to a scan of all bit streams. Each stream with a file is
        // loaded and gets the result as its drm cert, and the scan stops at the first empty
        // result. For example, streams A (no file), B (loads), C (empty) and D (has file) give
        // true, and D is never loaded.
        if ("1".equalsIgnoreCase(OrangeConfigProxy.getInstance().getConfig("fvv_config", "open_abr", "1"))) {
            PlaybackStream currentBitStream = sdkVideoInfo.getCurrentBitStream();
            if (currentBitStream == null || "dof_auto".equalsIgnoreCase(currentBitStream.getStreamType()) || TextUtils.isEmpty(currentBitStream.getDofConfigFile())) {
                isDof = false;
                List<PlaybackStream> bitStreams = sdkVideoInfo.getBitStreams();
                if (bitStreams != null) {
                    downloadFail = false;
                    for (PlaybackStream playbackStream : bitStreams) {
                        if (!(playbackStream == null || TextUtils.isEmpty(playbackStream.getDofConfigFile()))) {
                            String drmCert = DofFileLoader.load(context, playbackStream.getDofConfigFile());
                            playbackStream.setDrmCert(drmCert);
                            isDof = true;
                            if (TextUtils.isEmpty(drmCert)) {
                                downloadFail = true;
                                break;
                            }
                        }
                    }
                } else {
                    downloadFail = false;
                }
            } else {
                // Otherwise only the current stream's file is loaded, and an empty result returns
                // true; the cert is stored on the stream even when empty.
                String drmCert = DofFileLoader.load(context, currentBitStream.getDofConfigFile());
                currentBitStream.setDrmCert(drmCert);
                if (!TextUtils.isEmpty(drmCert)) {
                    isDof = true;
                    downloadFail = false;
                } else {
                    downloadFail = true;
                }
            }
        } else {
            // With open_abr off, only the current stream counts; no stream or no config file
            // returns false without loading anything.
            PlaybackStream currentBitStream = sdkVideoInfo.getCurrentBitStream();
            if (currentBitStream == null || TextUtils.isEmpty(currentBitStream.getDofConfigFile())) {
                downloadFail = false;
                isDof = false;
            } else {
                String drmCert = DofFileLoader.load(context, currentBitStream.getDofConfigFile());
                currentBitStream.setDrmCert(drmCert);
                if (!TextUtils.isEmpty(drmCert)) {
                    downloadFail = false;
                } else {
                    downloadFail = true;
                }
            }
        }
        // isDof is used only in this log; the returned value is downloadFail alone.
        PlayerLog2.playLog("\u5224\u65ad\u662f\u5426\u662fDoF\u89c6\u9891 isDof=" + isDof + " downloadFail=" + downloadFail);
        return downloadFail;
    }

    /**
     * All failures end here: the session log and the timing trace are tagged with the error code,
     * for example reportUpsError_28001, then onFailed is called if a listener exists; with a null
     * listener the failure is only logged.
     */
    private void reportUpsError(SdkVideoInfo sdkVideoInfo, OnVideoRequestListener onVideoRequestListener, PlayErrorInfo playErrorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12446")) {
            ipChange.ipc$dispatch("12446", new Object[]{this, sdkVideoInfo, onVideoRequestListener, playErrorInfo});
            return;
        }
        if (sdkVideoInfo.getPlayVideoInfo() != null) {
            PlayerLog2.logSession(sdkVideoInfo.getPlayVideoInfo().getUniqueKey(), "report ups err: " + playErrorInfo.getErrorCode());
        }
        if (this.playTimeTrack != null) {
            this.playTimeTrack.addTrace("reportUpsError_" + playErrorInfo.getErrorCode());
        }
        if (onVideoRequestListener != null) {
            onVideoRequestListener.onFailed(playErrorInfo);
        }
    }

    /**
     * A non-empty ups_domain from remote config wins; otherwise the player config's UPS URL is
     * used. It is read on each request, so a config change applies from the next call.
     */
    protected String getDomain() {
        String domain;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12369")) {
            return (String) ipChange.ipc$dispatch("12369", new Object[]{this});
        }
        String config = OrangeConfigProxy.getInstance().getConfig("player_network_ups", "ups_domain", null);
        if (TextUtils.isEmpty(config)) {
            domain = this.mPlayerConfig.getUpsUrl();
        } else {
            domain = config;
        }
        return domain;
    }

    /**
     * Sends one custom analytics event named eventName with preloadType and the anti-theft fields,
     * then logs a VODSTART entry for the same bean. A null sdkVideoInfo sends nothing.
     */
    public static void logAntiTheftChain(SdkVideoInfo sdkVideoInfo, String eventName, String preloadType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12343")) {
            ipChange.ipc$dispatch("12343", new Object[]{sdkVideoInfo, eventName, preloadType});
            return;
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d("UpsService", "antiTheftChainLog--->arg1:" + eventName + ",preloadType:" + preloadType);
        }
        if (sdkVideoInfo != null) {
            HashMap params = new HashMap();
            params.put("preloadType", preloadType);
            fillAntiTheftParams(params, sdkVideoInfo.antiTheftBean, sdkVideoInfo.getVid());
            UtProxy.getInstance().sendCustomEvent(null, "", eventName, IdGenerator.cachedId, 0L, params);
            AntiTheftChainLogger.log(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.VODSTART, sdkVideoInfo.antiTheftBean);
        }
    }

    /**
     * Each value is built as "" plus the field, so a null field is sent as the text "null" rather
     * than left out, and client_id gets "null" explicitly. error_msg is added only for a ckey
     * error that has a message. A null bean adds nothing, so the event then carries only
     * preloadType.
     */
    private static void fillAntiTheftParams(Map<String, String> map, UtAntiTheaftBean utAntiTheaftBean, String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12361")) {
            ipChange.ipc$dispatch("12361", new Object[]{map, utAntiTheaftBean, vid});
        } else if (utAntiTheaftBean != null) {
            map.put("utdid", "" + utAntiTheaftBean.utid);
            map.put("psid", "" + utAntiTheaftBean.psid);
            map.put("ups_client_netip", "" + utAntiTheaftBean.upsClientNetip);
            map.put("ckey", "" + utAntiTheaftBean.ckey);
            map.put("vid", "" + vid);
            map.put("title", "" + utAntiTheaftBean.title);
            map.put("log_type", "3");
            map.put("ccode", "" + utAntiTheaftBean.ccode);
            map.put("uid", "" + utAntiTheaftBean.uid);
            map.put("vip", "" + utAntiTheaftBean.vip);
            if (utAntiTheaftBean.isCkeyError && utAntiTheaftBean.ckeyErrorMsg != null) {
                map.put("error_msg", utAntiTheaftBean.ckeyErrorMsg);
            }
            if (utAntiTheaftBean.clientid != null) {
                map.put("client_id", "" + utAntiTheaftBean.clientid);
            } else {
                map.put("client_id", "null");
            }
        }
    }
}
