/*
 * A fastjson-bound bean for one UPS play answer. The parser fills the private fields through the
 * setters, and the @JSONField names map the answer's snake_case keys (yk_ad, first_slice,
 * hls_domain and so on) onto camel-case fields. Fields without an annotation take their getter's
 * name, so getVip_pay_info and getPs_trace keep the keys vip_pay_info and ps_trace. toJson writes
 * the same names back out. connectStat is the only field neither read from nor written to JSON, so
 * the caller fills it in after parsing; getSei(String) is the one lookup over the parsed data.
 */
package com.youku.upsplayer.module;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.youku.upsplayer.data.ConnectStat;

/**
 * The play info the UPS service answers for one video, as parsed from its JSON.
 */
public class VideoInfo {

    /**
     * Two ad payloads arrive as raw strings: ad under its own key and ykAd under yk_ad. Neither is
     * parsed further here.
     */
    private String ad;
    @JSONField(name = "yk_ad")
    private String ykAd;
    private Controller controller;
    /**
     * domain_controller arrives as a plain string, unlike the hls, ad and mp4 domains below, which
     * bind to Domain objects.
     */
    @JSONField(name = "domain_controller")
    private String domainController;
    private Dvd dvd;
    private PlayError error;
    private Fee fee;
    @JSONField(name = "first_slice")
    private FirstSlice firstSlice;
    private Playlog playlog;
    @JSONField(name = "pre_video_stream")
    private PreVideoInfo preVideoStream;
    @JSONField(name = "after_video_stream")
    private AfterVideoInfo afterVideoStream;
    @JSONField(name = "scene_content")
    private SceneContent sceneContent;
    private Show show;
    /**
     * Bound from the stream key without renaming; it stays null when the answer carries no such
     * key.
     */
    private Stream[] stream;
    /**
     * The JSON key is the singular subtitle while the field and its accessors are plural, so
     * changing this annotation breaks the parsing of subtitles.
     */
    @JSONField(name = "subtitle")
    private Subtitle[] subtitles;
    private Trial trial;
    private Video video;
    private VipPayInfo vip_pay_info;
    /**
     * The same singular-key to plural-field mapping as for subtitles, here for watermark.
     */
    @JSONField(name = "watermark")
    private Watermark[] watermarks;
    private Master[] master;
    private Ups ups;
    private User user;
    private Pay pay;
    @JSONField(name = "hls_domain")
    private Domain hlsDomain;
    @JSONField(name = "ad_domain")
    private Domain adDomain;
    private Sei[] sei;
    /**
     * b_result stays an unparsed string.
     */
    @JSONField(name = "b_result")
    private String bResult;
    /**
     * client_ability is kept as a raw JSONObject, so whatever keys the server sends pass through
     * without a matching class, and callers read it by key.
     */
    @JSONField(name = "client_ability")
    private JSONObject clientAbility;
    @JSONField(name = "mp4_domain")
    private Domain mp4Domain;
    private Preview preview;
    /**
     * No annotation here: the key ps_trace matches the field name, and the getter getPs_trace
     * keeps the underscore, so serialization writes the same key.
     */
    private JSONObject ps_trace;
    private Uploader uploader;
    private Vip vip;
    /**
     * play_ext is likewise kept as a raw JSONObject.
     */
    @JSONField(name = "play_ext")
    private JSONObject playExt;
    /**
     * stream_json holds JSON as text; it is not parsed into the stream array above.
     */
    @JSONField(name = "stream_json")
    private String streamJson;
    /** How the request for this answer went. */
    @JSONField(serialize = false, deserialize = false)
    private ConnectStat connectStat;

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getYkAd() {
        return ykAd;
    }

    public void setYkAd(String ykAd) {
        this.ykAd = ykAd;
    }

    public Controller getController() {
        return controller;
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    public String getDomainController() {
        return domainController;
    }

    public void setDomainController(String domainController) {
        this.domainController = domainController;
    }

    public Dvd getDvd() {
        return dvd;
    }

    public void setDvd(Dvd dvd) {
        this.dvd = dvd;
    }

    public PlayError getError() {
        return error;
    }

    public void setError(PlayError error) {
        this.error = error;
    }

    public Fee getFee() {
        return fee;
    }

    public void setFee(Fee fee) {
        this.fee = fee;
    }

    public FirstSlice getFirstSlice() {
        return firstSlice;
    }

    public void setFirstSlice(FirstSlice firstSlice) {
        this.firstSlice = firstSlice;
    }

    public Playlog getPlaylog() {
        return playlog;
    }

    public void setPlaylog(Playlog playlog) {
        this.playlog = playlog;
    }

    public PreVideoInfo getPreVideoStream() {
        return preVideoStream;
    }

    public void setPreVideoStream(PreVideoInfo preVideoStream) {
        this.preVideoStream = preVideoStream;
    }

    public AfterVideoInfo getAfterVideoStream() {
        return afterVideoStream;
    }

    public void setAfterVideoStream(AfterVideoInfo afterVideoStream) {
        this.afterVideoStream = afterVideoStream;
    }

    public SceneContent getSceneContent() {
        return sceneContent;
    }

    public void setSceneContent(SceneContent sceneContent) {
        this.sceneContent = sceneContent;
    }

    public Show getShow() {
        return show;
    }

    public void setShow(Show show) {
        this.show = show;
    }

    public Stream[] getStream() {
        return stream;
    }

    public void setStream(Stream[] stream) {
        this.stream = stream;
    }

    public Subtitle[] getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(Subtitle[] subtitles) {
        this.subtitles = subtitles;
    }

    public Trial getTrial() {
        return trial;
    }

    public void setTrial(Trial trial) {
        this.trial = trial;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public VipPayInfo getVip_pay_info() {
        return vip_pay_info;
    }

    public void setVip_pay_info(VipPayInfo vip_pay_info) {
        this.vip_pay_info = vip_pay_info;
    }

    /** This video info as JSON text. */
    public String toJson() {
        // Serializes through the getters with fastjson's defaults. Null fields are left out,
        // annotated fields come out under their JSON key names, and connectStat is skipped, so the
        // output follows the server answer's keys rather than the Java field names.
        return JSONObject.toJSONString(this);
    }

    public Watermark[] getWatermarks() {
        return watermarks;
    }

    public void setWatermarks(Watermark[] watermarks) {
        this.watermarks = watermarks;
    }

    public Master[] getMaster() {
        return master;
    }

    public void setMaster(Master[] master) {
        this.master = master;
    }

    public Ups getUps() {
        return ups;
    }

    public void setUps(Ups ups) {
        this.ups = ups;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Pay getPay() {
        return pay;
    }

    public void setPay(Pay pay) {
        this.pay = pay;
    }

    public Domain getHlsDomain() {
        return hlsDomain;
    }

    public void setHlsDomain(Domain hlsDomain) {
        this.hlsDomain = hlsDomain;
    }

    public Domain getAdDomain() {
        return adDomain;
    }

    public void setAdDomain(Domain adDomain) {
        this.adDomain = adDomain;
    }

    /** The SEI entry of the given name, or null. */
    public Sei getSei(String name) {
        // A null array or a null name gives null straight away; null entries in the array are
        // skipped rather than dereferenced.
        if (sei != null && name != null) {
            for (Sei item : sei) {
                // The first entry whose name matches wins: for [null, {name:"a"}, {name:"a"}], the
                // lookup for "a" returns the entry at index 1.
                if (item != null && name.equals(item.name)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The raw array, which may hold nulls; getSei(String) is the null-tolerant lookup over it.
     */
    public Sei[] getSei() {
        return sei;
    }

    public void setSei(Sei[] sei) {
        this.sei = sei;
    }

    public String getBResult() {
        return bResult;
    }

    public void setBResult(String bResult) {
        this.bResult = bResult;
    }

    public JSONObject getClientAbility() {
        return clientAbility;
    }

    public void setClientAbility(JSONObject clientAbility) {
        this.clientAbility = clientAbility;
    }

    public Domain getMp4Domain() {
        return mp4Domain;
    }

    public void setMp4Domain(Domain mp4Domain) {
        this.mp4Domain = mp4Domain;
    }

    public Preview getPreview() {
        return preview;
    }

    public void setPreview(Preview preview) {
        this.preview = preview;
    }

    public JSONObject getPs_trace() {
        return ps_trace;
    }

    public void setPs_trace(JSONObject ps_trace) {
        this.ps_trace = ps_trace;
    }

    public Uploader getUploader() {
        return uploader;
    }

    public void setUploader(Uploader uploader) {
        this.uploader = uploader;
    }

    public Vip getVip() {
        return vip;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }

    public JSONObject getPlayExt() {
        return playExt;
    }

    public void setPlayExt(JSONObject playExt) {
        this.playExt = playExt;
    }

    public String getStreamJson() {
        return streamJson;
    }

    public void setStreamJson(String streamJson) {
        this.streamJson = streamJson;
    }

    /**
     * Because connectStat is excluded from JSON binding, this is null after parsing until
     * setConnectStat is called.
     */
    public ConnectStat getConnectStat() {
        return connectStat;
    }

    public void setConnectStat(ConnectStat connectStat) {
        this.connectStat = connectStat;
    }
}
