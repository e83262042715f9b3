/*
 * Builds the signed GET request for the ups get.json endpoint used for downloads and parses its
 * reply. init must run first. It resolves the credential, gathers request arguments, obtains a
 * ckey from the signing client, assembles the query URL, and fills requestData with URL, cookie,
 * User-Agent and timeouts. While the URL is being assembled, appendUpsParams copies ckey, utid,
 * vid and ccode into requestData, and getCkey keeps the primary and secondary keys. After the
 * caller sends the request, processResponse turns the body into a VideoInfo and fillAntiTheftBean
 * copies request and reply fields into the connection stats.
 */
package com.dalroria.android.playback.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IAppConfig;
import com.youku.analytics.data.AnalyticsData;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainParams;
import com.youku.phone.keycenter.AppKeys;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.util.KeyIndexEncryptor;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.safekit.ckey.CKeyException;
import com.youku.safekit.ckey.Request;
import com.youku.safekit.ckey.Response;
import com.youku.safekit.ckey.SignatureClient;
import com.youku.upsplayer.ParseResult;
import com.youku.upsplayer.data.NetworkResponse;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.UpsRequestArgs;
import com.youku.upsplayer.util.LogUtil2;
import com.dalroria.android.playback.download.v2.CredentialManager;
import com.dalroria.android.playback.download.v2.DownloadStore;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class UpsRequestBuilder {

    /**
     * When a patch object is present and supports the given id, each method forwards its arguments
     * to it and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Prefix of every request URL: buildUpsUrl appends "/ups/get.json?" and the query to it, so a
     * change here affects each init that runs afterwards.
     */
    public static String mHost = "https://ups.example";

    private String vid;
    private String password;
    private String language;
    private String ccode;

    /**
     * Set by getCkey from the signing response. The getters return "" while these are null, e.g.
     * before init or after signing failed.
     */
    private String ckeyPrimary;
    private String ckeySecondary;
    /**
     * Seconds value sent as client_ts, recorded by createUpsParams.
     */
    private String clientTs;

    /**
     * Stays null until init runs, so getRequestData returns null before that and fillAntiTheftBean
     * would throw.
     */
    private RequestData requestData = null;

    /**
     * Resolved at the start of init. createUpsParams and appendUpsParams read its fields, so
     * neither may run before it is set.
     */
    private CredentialManager.CredentialInfo token;

    public UpsRequestBuilder(String vid, String lang, String password) {
        this.vid = vid;
        language = lang;
        this.password = password;
    }

    public UpsRequestBuilder(String vid, String lang) {
        this(vid, lang, null);
    }

    public void setCcode(String ccode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20852")) {
            ipChange.ipc$dispatch("20852", new Object[]{this, ccode});
            return;
        }
        this.ccode = ccode;
    }

    public RequestData getRequestData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20817")) {
            return (RequestData) ipChange.ipc$dispatch("20817", new Object[]{this});
        }
        return requestData;
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20828")) {
            ipChange.ipc$dispatch("20828", new Object[]{this});
            return;
        }
        // This must come first, because createUpsParams reads token.stoken and appendUpsParams
        // reads token.source and the other token fields, which would throw on a null token.
        token = CredentialManager.getInstance().resolveCredential();

        //创建ups参数
        UpsRequestArgs upsParams = createUpsParams(vid);
        //创建防盗链参数
        AntiTheftChainParams antiTheftParams = new AntiTheftChainParams();
        // The signing parameters take the same vid, client_ts, ccode, client_ip and utid that the
        // URL sends. utid is copied here before it is URL-encoded, so the signature sees the raw
        // value.
        antiTheftParams.setVid(upsParams.vid);
        antiTheftParams.setMode(0);
        antiTheftParams.setContext(AppInfo2.getApplication());
        antiTheftParams.setClientTs(upsParams.client_ts);
        antiTheftParams.setClientType(AntiTheftChainClientType.Internal);
        antiTheftParams.setCcode(upsParams.ccode);
        antiTheftParams.setClientIp(upsParams.client_ip);
        antiTheftParams.setUtid(upsParams.utid);

        // Only the query copy of utid is encoded; requestData.utid receives this encoded form, and
        // fillAntiTheftBean decodes it back.
        upsParams.utid = encode(upsParams.utid);

        // requestData is created before the URL is built because appendUpsParams writes ckey,
        // utid, vid and ccode into it.
        requestData = new RequestData();
        // 构造URL
        String url = buildUpsUrl(upsParams, null, antiTheftParams);
        // On an empty URL the method returns with requestData holding only those copied fields,
        // with no url, cookie or headers.
        if (TextUtils.isEmpty(url)) {
            Logger2.debug("Download_Utils", "invalid url");
            return;
        } else {
            // 不输出带令牌的查询参数
            Logger2.debug("Download_Utils", "ups url built, host=" + mHost);
        }
        requestData.url = url;
        // The credential string is sent as the cookie, and the User-Agent comes from the account
        // service.
        requestData.cookie = token.credential;
        requestData.headers.put("User-Agent", ServiceManager.getService(IAccount.class).getUserAgent());
        // Both timeouts are 10 seconds, given in milliseconds.
        requestData.connectTimeout = 10*1000;
        requestData.readTimeout = 10*1000;
    }


    /**
     * Description 创建ups请求参数
     */
    private UpsRequestArgs createUpsParams(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20789")) {
            return (UpsRequestArgs) ipChange.ipc$dispatch("20789", new Object[]{this, vid});
        }
        UpsRequestArgs args = new UpsRequestArgs();
        args.vid = vid;
        args.language = language;
        args.client_ip = PlayerUtil.getLocalIpAddress(AppInfo2.getApplication());

        // ccode precedence is: a value set through setCcode first, then the value stored for this
        // video under vid + ".ccode", then the app's download ccode. With setCcode never called
        // and a stored value present, the stored value is used.
        String ccode = DownloadStore.getString(vid + ".ccode");
        if (this.ccode == null) {
            if (ccode == null) {
                ccode = ServiceManager.getService(IAppConfig.class).getDownloadCCode();
            }
        } else {
            ccode = this.ccode;
        }
        args.ccode = ccode;
        args.utid = SdkServiceLocator.getUtdid();
        // Milliseconds are divided down to whole seconds, e.g. 1700000000123 gives "1700000000".
        // The same text is kept in clientTs for getClientTs.
        args.client_ts = String.valueOf(System.currentTimeMillis() / 1000);
        clientTs = args.client_ts;

        args.yktk = CredentialManager.getInstance().getYKTK();
        args.stoken = token.stoken;
        args.playlist_id = null;
        args.h265 = "1";
        args.point = "1";
        args.audiolang = "1";
        args.media_type = "standard,audio";
        args.password = password;
        args.mac = AnalyticsData.mac;
        // Wi-Fi sends "1000"; any other connection sends "4000".
        args.network = (DeviceUtil.isWifi() ? "1000" : "4000");
        args.brand = AnalyticsData.brand;
        args.os_ver = AnalyticsData.osVer;
        args.app_ver = AnalyticsData.appVer;
        return args;
    }

    /**
     * Description ups回包解析
     */
    public VideoInfo processResponse(NetworkResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20832")) {
            return (VideoInfo) ipChange.ipc$dispatch("20832", new Object[]{this, response});
        }
        Logger2.debug("Download_Utils", "ups processData");
        // A missing response or connectStat yields null before any logging of the connection
        // result.
        if (response == null || response.connectStat == null) {
            return null;
        }

        Logger2.debug("Download_Utils", "ups http connect=" + response.connectStat.success + " response code=" + response.connectStat.responseCode);
        try {
            VideoInfo videoInfo = null;
            // When the connection failed, videoInfo stays null and null is returned without any
            // parsing.
            if (response.connectStat.success) {
                videoInfo = ParseResult.parse(response.data);
                // If the parser yields no stream, the body is parsed again as JSON, its "data"
                // object is mapped to VideoInfo, and only that stream is copied over. A body
                // without "data" throws here and ends in the catch.
                if (videoInfo.getStream() == null) {
                    JSONObject object = JSONObject.parseObject(response.data);
                    String data = object.getJSONObject("data").toJSONString();
                    VideoInfo parsedInfo = JSON.parseObject(data, VideoInfo.class);
                    videoInfo.setStream(parsedInfo.getStream());
                }
            }
            return videoInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Description ups回包保存防盗链信息
     */
    public void fillAntiTheftBean(VideoInfo videoInfo, NetworkResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20847")) {
            ipChange.ipc$dispatch("20847", new Object[]{this, videoInfo, response});
            return;
        }
        // requestData, response.connectStat and videoInfo must all be non-null, so this belongs
        // after init and a non-null processResponse. Each call replaces any earlier antiTheaft
        // bean.
        response.connectStat.antiTheaft = new UtAntiTheaftBean();
        response.connectStat.antiTheaft.ccode = requestData.ccode;
        // ckey and utid were URL-encoded for the query, so they are decoded back before being
        // stored here.
        response.connectStat.antiTheaft.ckey = decode(requestData.ckey);
        response.connectStat.antiTheaft.isCkeyError = requestData.isCkeyError;
        response.connectStat.antiTheaft.ckeyErrorMsg = requestData.ckeyErrorMsg;
        if (videoInfo.getUps() != null) {
            response.connectStat.antiTheaft.psid = videoInfo.getUps().psid;
            response.connectStat.antiTheaft.upsClientNetip = videoInfo.getUps().ups_client_netip;
        } else {
            response.connectStat.antiTheaft.psid = null;
            response.connectStat.antiTheaft.upsClientNetip = null;
        }
        if (videoInfo.getVideo() != null) {
            // The title is URL-encoded, while psid and the client IP are copied unchanged.
            response.connectStat.antiTheaft.title = encode(videoInfo.getVideo().title);
        } else {
            response.connectStat.antiTheaft.title = null;
        }

        if (videoInfo.getUser() != null) {
            // An empty uid is stored as null, and the vip flag becomes 1 or 0.
            response.connectStat.antiTheaft.uid = TextUtils.isEmpty(videoInfo.getUser().uid) ? null : videoInfo.getUser().uid;
            response.connectStat.antiTheaft.vip = videoInfo.getUser().vip ? 1 : 0;
        } else {
            response.connectStat.antiTheaft.uid = null;
            response.connectStat.antiTheaft.vip = 0;
        }
        response.connectStat.antiTheaft.utid = decode(requestData.utid);
        response.connectStat.antiTheaft.vid = requestData.vid;
        response.connectStat.antiTheaft.log_type = 5;
    }

    /**
     * Description 构造ups url
     */
    private String buildUpsUrl(UpsRequestArgs src, Map<String, String> params, AntiTheftChainParams antiTheftParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20824")) {
            return (String) ipChange.ipc$dispatch("20824", new Object[]{this, src, params, antiTheftParams});
        }

        // A null argument set gives a null URL, which init treats as invalid.
        if (src == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(mHost);
        sb.append("/ups/get.json?");
        // The fixed fields go first, followed by any extra params in map iteration order. init
        // passes null, so no extras are added.
        appendUpsParams(sb, src, antiTheftParams);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                appendParam(sb, entry.getKey(), entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * Description 拼接ups参数
     */
    private void appendUpsParams(StringBuilder param, UpsRequestArgs args, AntiTheftChainParams antiTheftParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20777")) {
            ipChange.ipc$dispatch("20777", new Object[]{this, param, args, antiTheftParams});
            return;
        }
        // getCkey returns "" on any failure, and in that case args.ckey is sent instead; if that
        // is empty too, the query carries "ckey=&".
        String ckey = getCkey(antiTheftParams);
        String argsCkey = args.ckey;
        // 优先使用计算出的ckey，为空时用参数中的ckey
        if (!TextUtils.isEmpty(ckey)) {
            argsCkey = ckey;
        }
        appendParam(param, "ckey", argsCkey);
        appendParam(param, "sign_ver", "1");
        // requestData keeps the encoded ckey, which fillAntiTheftBean decodes later.
        requestData.ckey = argsCkey;

        appendParam(param, "client_ip", args.client_ip);
        appendParam(param, "client_ts", args.client_ts);
        appendParam(param, "utid", args.utid);
        requestData.utid = args.utid;

        appendParam(param, "vid", args.vid);
        requestData.vid = args.vid;

        appendParam(param, "ccode", args.ccode);
        requestData.ccode = args.ccode;

        appendParam(param, "showid", args.showid);
        appendParam(param, "show_videoseq", args.show_videoseq);

        appendParam(param, "playlist_id", args.playlist_id);
        appendParam(param, "playlist_videoseq", args.playlist_videoseq);

        appendParam(param, "h265", args.h265);
        appendParam(param, "point", args.point);
        appendParam(param, "language", args.language);
        appendParam(param, "audiolang", args.audiolang);
        appendParam(param, "media_type", args.media_type);
        appendParam(param, "password", args.password);
        appendParam(param, "client_id", args.client_id);

        // The three token fields are appended only when non-empty. Every other key is always
        // written, even with an empty value.
        if (!TextUtils.isEmpty(args.yktk)) {
            appendParam(param, "yktk", args.yktk);
        }

        if (!TextUtils.isEmpty(args.stoken)) {
            appendParam(param, "stoken", args.stoken);
        }

        if (!TextUtils.isEmpty(args.ptoken)) {
            appendParam(param, "ptoken", args.ptoken);
        }
        appendParam(param, "mac", args.mac);
        appendParam(param, "network", args.network);
        appendParam(param, "brand", args.brand);
        appendParam(param, "os_ver", args.os_ver);
        appendParam(param, "app_ver", args.app_ver);
        appendParam(param, "needbf", "1");
        // These describe where the credential came from. fromRemote is turned into text, e.g.
        // "true".
        appendParam(param, "token_source", token.source);
        appendParam(param, "using_psp", token.fromRemote + "");
        appendParam(param, "psp_state", token.passportStatus);
        appendParam(param, "token_update_at", token.updateTime);

        // Built from this builder's vid, which init also passes as args.vid, so both refer to the
        // same video.
        PlayVideoInfo playVideoInfo = new PlayVideoInfo(vid)
                .setStreamType(0)
                .setTrial(true)
                .setFullScreen(true)
                .setOffline(true);
        SdkVideoInfo videoInfo = new SdkVideoInfo(playVideoInfo);
        // The encryptor call and the key_index query value use the same literal, "key01".
        String encryptR_client = KeyIndexEncryptor.encryptVideoInfo(AppInfo2.getApplication(), videoInfo, "key01", "");

        // 本次请求 加密字段设置
        appendParam(param, "encryptR_client", encryptR_client);
        appendParam(param, "key_index", "key01");

        // This runs after encryptVideoInfo on the same SdkVideoInfo, so it stores whatever
        // getDrmR1 returns after that call.
        storeEncryptedInfo(videoInfo);
    }

    /**
     * Description 将请求数据保存到安全存储中
     */
    private void storeEncryptedInfo(SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20837")) {
            ipChange.ipc$dispatch("20837", new Object[]{this, videoInfo});
            return;
        }
        // The storage key is the video id plus "_R1", e.g. "abc" gives "abc_R1". A missing manager
        // or store component skips the write without logging.
        String mKey = vid + "_R1";
        try {
            SecurityGuardManager sgManager = SecurityGuardManager.getInstance(AppInfo2.getApplication());
            if (sgManager != null) {
                IDynamicDataStoreComponent dynamicDataComp = sgManager.getDynamicDataStoreComp();
                if (dynamicDataComp != null) {
                    dynamicDataComp.putString(mKey, videoInfo.getDrmR1());
                }
            }
        } catch (SecException e) {
            Logger2.error("Download_Utils", e);
        }
    }

    private static String encode(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20797")) {
            return (String) ipChange.ipc$dispatch("20797", new Object[]{value});
        }
        // Null passes through unchanged. UTF-8 is a charset every Java platform must support, so
        // the catch is not expected to run; if it did, the input would be returned as is.
        if (value != null) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil2.error("Download_Utils", "encode " + e.toString());
                e.printStackTrace();
            }
        }
        return value;
    }

    private static String decode(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20793")) {
            return (String) ipChange.ipc$dispatch("20793", new Object[]{value});
        }
        // Mirrors encode: null passes through, and a failure returns the input unchanged.
        if (value != null) {
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error("Download_Utils", "decode " + e.toString());
                e.printStackTrace();
            }
        }
        return value;
    }

    private void appendParam(StringBuilder buffer, final String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20784")) {
            ipChange.ipc$dispatch("20784", new Object[]{this, buffer, key, value});
            return;
        }
        // An empty key writes nothing. An empty value still writes the key, e.g. "password=&".
        // Every pair ends in "&", so the URL always ends with "&", and values are not encoded
        // here.
        if (!TextUtils.isEmpty(key)) {
            buffer.append(key);
            buffer.append("=");
            if (!TextUtils.isEmpty(value)) {
                buffer.append(value);
            }
            buffer.append("&");
        }
    }

    /**
     * Description 获取ckey秘钥
     */
    private String getCkey(AntiTheftChainParams antiTheftParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20801")) {
            return (String) ipChange.ipc$dispatch("20801", new Object[]{this, antiTheftParams});
        }
        // The method returns "" when the parameters are null, when the signing response is null,
        // or when signing throws. Callers check for emptiness, not null.
        if (antiTheftParams == null) {
            return "";
        }
        String ckey = "";
        try {
            Request request = new Request();
            request.app_key = AppKeys.getAppKey();
            // The ccode here is the same one that createUpsParams chose and the URL sends.
            request.ccode = antiTheftParams.getCcode();
            request.vid = antiTheftParams.getVid();
            request.utid = antiTheftParams.getUtid();
            request.client_ip = antiTheftParams.getClientIp();
            request.client_ts = antiTheftParams.getClientTs();
            SignatureClient client = SignatureClient.getInstance(AppInfo2.getApplication(), null);
            Response response = client.signRequest(request);
            // A null response leaves ckey as "" and keeps any earlier primary and secondary keys.
            if (response != null) {
                ckeyPrimary = response.ckeyPrimary;
                ckeySecondary = response.ckeySecondary;
                // The signature is URL-encoded before it goes into the query.
                ckey = encode(response.sign);
            }
        } catch (CKeyException e) {
            Logger2.error("Download_Utils", e.toString());
        }
        return ckey;
    }

    public String getCkeyPrimary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20821")) {
            return (String) ipChange.ipc$dispatch("20821", new Object[]{this});
        }
        // Both key getters return "" instead of null, so callers can use the result without a null
        // check.
        return ckeyPrimary != null ? ckeyPrimary : "";
    }

    public String getCkeySecondary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20814")) {
            return (String) ipChange.ipc$dispatch("20814", new Object[]{this});
        }
        return ckeySecondary != null ? ckeySecondary : "";
    }

    public String getClientTs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20812")) {
            return (String) ipChange.ipc$dispatch("20812", new Object[]{this});
        }
        // Returns "" before init has called createUpsParams.
        return clientTs != null ? clientTs : "";
    }
}
