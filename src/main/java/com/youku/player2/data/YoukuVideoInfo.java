package com.youku.player2.data;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.oneadsdk.model.AdvInfo;
import com.youku.oneadsdk.model.AdvItem;
import com.youku.oneadsdk.utils.AdvItemUtil;
import com.youku.player.PlayerConstants;
import com.youku.player.goplay.Language;
import com.youku.player.goplay.Point;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.player.module.VipInfo;
import com.youku.player.module.ZPdSubscribeInfoWrapper;
import com.youku.player.util.PlayerLog;
import com.youku.player2.util.AdUtil;
import com.youku.player2.util.PlayerUtil;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.TraceUtils;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadTask2;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.module.AudioLang;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Uploader;
import com.youku.upsplayer.module.Ups;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.module.Vip;
import com.youku.xadsdk.playerad.PlayerAdManager;
import com.youku.xadsdk.playerad.model.VideoAdItem;
import com.youku.xadsdk.playerad.model.VipErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该介质对象源自 {@link SdkVideoInfo},主要是相应的数据加工
 * <p/>
 * Wrap the videoInfo with player2 requires;
 */
@Deprecated
public class YoukuVideoInfo {
    /**
     * The ctype strings that applyDvd and applyPointsJson compare against; cut points are
     * recognised by a non-empty cut_vid, so CONTENTAD and CUT are never compared.
     */
    private interface PointType {
        /**
         * 常规广告点
         */
        String STANDARD = "standard";

        /**
         * 植入广告点
         */
        String CONTENTAD = "contentad";

        /**
         * FVV内容
         */
        String FVV_TIPS = "free_view";

        /**
         * FVV精彩点提示
         */
        String FVV_HIGHLIGHT_TIPS = "prompt_tips";

        /**
         * 裁剪广告点
         */
        String CUT = "cut";
    }

    private static int retryLimit = 4;
    /**
     * Must not be null: bindVideoInfo calls isCached on it straight away, and most getters
     * delegate to it.
     */
    private SdkVideoInfo videoInfo;
    public int seekPosition = 0;

    private String youkuRegisterNum;
    private String licenseNum;
    private int playMode = 0;
    private DownloadTask2 downloadInfo;
    private boolean showWatermark = false;
    private String mImgUrl;
    /**
     * Set only on the cached path, and only when a download task was found in the tags.
     */
    private List<DownloadInfo.DownloadResult> downloadSegments;
    private ArrayList<Language> languages = new ArrayList<>();
    private VipInfo vipInfo;
    private ArrayList<Point> otherPoints = new ArrayList<>();
    private ArrayList<Point> tipsPoints = new ArrayList<>();
    private ArrayList<Point> cutPoints = new ArrayList<>();
    /**
     * Holds the same cut points as cutPoints, but each start is moved back by the total duration
     * of the cut ads before it.
     */
    private ArrayList<Point> cutPointsAdjusted = new ArrayList<>();

    /**
     * Filled in step with adItems, one entry per standard point.
     */
    @Deprecated
    private ArrayList<Point> standardPoints = new ArrayList<>();

    private List<VideoAdItem> adItems = new ArrayList<>();

    /**
     * Raw ad JSON, assigned only by parseBfStream; applyVideoInfo parses the ad string but does
     * not store it here, so this stays null for online videos.
     */
    private String adJson;
    private String bfStreamJson;
    private String ykAdJson;
    private AdvInfo advInfo;
    private AdInfo adInfo;

    private long startTimeMs = 0;
    private ZPdSubscribeInfoWrapper.OwnUserInfo ownUserInfo;
    private String playToken = "";

    public int selectedIndex = -1;
    /**
     * Guards removal from the type-7 bid list in removeFirstAdBid.
     */
    private final Object mLock = new Object();
    private String playUrl;
    private int mLiveState;
    private int mLiveAdFlag;
    /**
     * A concurrent map, so callers on different threads can add entries without extra locking.
     */
    private Map<String, String> extraParams = new ConcurrentHashMap<>();
    private boolean prepared = false;
    //播放相关控制
    private int loopMode;
    private boolean playbackEnabled = true;//是否允许播放，默认允许播放
    //是否需要降级处理标志位，默认为false
    private boolean degraded;

    public YoukuVideoInfo(SdkVideoInfo videoInfo) {
        bindVideoInfo(videoInfo);
    }

    public String getPlayToken() {
        return playToken;
    }

    /**
     * Chooses the cached or the online path from isCached. The online path runs only when the
     * wrapped VideoInfo exists, so a non-cached info without one leaves every derived field at its
     * default. Point lists are appended to and never cleared, so binding twice adds the points
     * twice.
     */
    public void bindVideoInfo(SdkVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (this.videoInfo.isCached()) {
            loadCachedInfo();
        } else {
            if (this.videoInfo.getVideoInfo() != null)
                applyVideoInfo(getVideoInfo().getVideoInfo());
        }
    }

    private void loadCachedInfo() {
        AdUtil.sendUpsLinkEvent(getVideoInfo().getVideoInfo(), 3L, null);
        downloadInfo = (DownloadTask2) videoInfo.getTag("downloadInfo");
        adInfo = (AdInfo) videoInfo.getTag("advInfo");
        if (videoInfo.getVideoInfo() != null) {
            applyDvd(videoInfo.getVideoInfo().getDvd());
            parseBfStream(videoInfo.getVideoInfo().getAd());
            ykAdJson = videoInfo.getVideoInfo().getYkAd();
        } else if (downloadInfo != null) {
            if (downloadInfo.points != null) {
                applyPointsJson(downloadInfo.points);
            }
            if (downloadInfo.ad != null) {
                // The ad object is turned back into a string so that it shares the string parser
                // with the online data.
                parseBfStream(downloadInfo.ad.toString());
            }
            applyDownloadInfo(downloadInfo);
        }
        // 缓存视频信息
        if (downloadInfo != null) {
            downloadSegments = downloadInfo.getDownloadResults();
        }
    }

    private void applyDownloadInfo(DownloadTask2 downloadInfo) {
        showWatermark = downloadInfo.isShowWatermark;
        mImgUrl = downloadInfo.imgUrl;
        // 版权号和版权描述
        youkuRegisterNum = downloadInfo.youku_register_num;
        licenseNum = downloadInfo.license_num;
    }

    /**
     * Empty input is ignored. If the JSON has no "BFSTREAM" object, the JSONException is printed
     * and bfStreamJson keeps its previous value, but adJson is still replaced.
     */
    private void parseBfStream(String adJson) {
        if (!TextUtils.isEmpty(adJson)) {
            this.adJson = adJson;
            JSONObject tmp = null;
            try {
                tmp = new JSONObject(adJson).getJSONObject("BFSTREAM");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (tmp != null) {
                bfStreamJson = tmp.toString();
            }
        }
    }

    public boolean isShowWatermark() {
        return showWatermark;
    }

    /**
     * Prefers the show's flag; without show data it falls back to the PlayVideoInfo value
     * "exclusive", defaulting to false.
     */
    public boolean isExclusive() {
        if (videoInfo.getVideoInfo() != null && videoInfo.getVideoInfo().getShow() != null)
            return videoInfo.getVideoInfo().getShow().exclusive;
        return videoInfo.getPlayVideoInfo().getBoolean("exclusive", false);
    }

    public List<VideoAdItem> getAdItems() {
        return adItems;
    }

    public String getYoukuRegisterNum() {
        // When show data exists it overwrites the value from the download task, so the download
        // value is returned only when show data is missing.
        if (videoInfo.getVideoInfo() != null && videoInfo.getVideoInfo().getShow() != null) {
            youkuRegisterNum = videoInfo.getVideoInfo().getShow().youku_register_num;
        }
        return youkuRegisterNum;
    }

    public String getLicenseNum() {
        if (videoInfo.getVideoInfo() != null && videoInfo.getVideoInfo().getShow() != null) {
            licenseNum = videoInfo.getVideoInfo().getShow().license_num;
        }
        return licenseNum;
    }

    public void removeFirstAd() {
        removeFirstAdBid();
    }

    /**
     * Drops the first bid of type 7 from the ad info; null ad info or an empty or missing list
     * makes this a no-op.
     */
    private void removeFirstAdBid() {
        if (getAdInfo() == null) {
            return;
        }

        if (getAdInfo().getBidInfoListByType(7) == null || getAdInfo().getBidInfoListByType(7).size() == 0) {
            return;
        }

        PlayerLog.d(LogTag.TAG_PLAYER, "removeFirstAdvFromVAL ----> " + ((BidInfo) getAdInfo().getBidInfoListByType(7).get(0)).getCreativeUrl());
        // The list is fetched again under the lock, and element 0 is removed in place inside the
        // AdInfo, so every holder of that AdInfo sees the shorter list.
        synchronized (mLock) {
            getAdInfo().getBidInfoListByType(7).remove(0);
        }
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * A null uploader leaves ownUserInfo unchanged; the fan count is stored as its decimal string,
     * e.g. 1200 becomes "1200".
     */
    private void applyUploader(Uploader uploader) {
        if (uploader != null) {
            ownUserInfo = new ZPdSubscribeInfoWrapper.OwnUserInfo();
            if (null != uploader.avatar) {
                ownUserInfo.avater = uploader.avatar.large;
            }
            ownUserInfo.followers_count = String.valueOf(uploader.fan_count);
            ownUserInfo.zpd_url = uploader.zpd_url;
            ownUserInfo.uid = uploader.uid;
            ownUserInfo.username = uploader.username;
        }
    }

    /**
     * Languages come straight from audiolang. Each point is then sorted into exactly one of cut,
     * standard, tips or other lists, and points with no cut_vid and an empty type are dropped.
     */
    private void applyDvd(Dvd dvd) {
        if (dvd != null) {
            if (dvd.audiolang != null) {
                AudioLang[] audio_lang = dvd.audiolang;
                for (int i = 0; i < audio_lang.length; i++) {
                    Language lang = new Language();
                    lang.langCode = audio_lang[i].langcode;
                    lang.lang = audio_lang[i].lang;
                    lang.vid = audio_lang[i].vid;
                    languages.add(lang);
                }
            }


            //计算裁剪点调整的时候使用
            double adLen = 0;
            if (dvd.point != null) {
                com.youku.upsplayer.module.Point[] dvdPoints = dvd.point;
                for (int i = 0; i < dvdPoints.length; i++) {
                    // Any exception inside one point, such as a null or non-numeric start or al,
                    // drops that point silently and the loop moves on.
                    try {
                        Point point = new Point();
                        point.start = Double.parseDouble(dvdPoints[i].start);
                        point.type = dvdPoints[i].ctype;
                        point.title = dvdPoints[i].title;
                        point.desc = dvdPoints[i].desc;
                        point.textLinkTitle = dvdPoints[i].textLinkTitle;
                        point.sysEntityType = dvdPoints[i].pointVideo != null ? dvdPoints[i].pointVideo.sysEntityType : "";
                        point.tipsBtnText = dvdPoints[i].tipsBtnText;
                        point.tipsSubtitle = dvdPoints[i].tipsSubtitle;
                        point.tipsTitle = dvdPoints[i].tipsTitle;
                        point.tipsPicUrl = dvdPoints[i].tipsPicUrl;
                        point.tipsDynamicPicUrl = dvdPoints[i].tipsDynamicPicUrl;
                        point.vid = "";
                        if (dvdPoints[i].pointVideo != null) {
                            // Prefers the encoded vid and uses the plain vid only when the encoded
                            // one is empty; a null result becomes "" on the next check.
                            point.vid = TextUtils.isEmpty(dvdPoints[i].pointVideo.encode_vid) ? dvdPoints[i].pointVideo.vid : dvdPoints[i].pointVideo.encode_vid;
                        }

                        if (TextUtils.isEmpty(point.vid))
                            point.vid = "";

                        point.pointIcon = dvdPoints[i].pointIcon;
                        point.tipsIcon = dvdPoints[i].tipsIcon;
                        point.textLinkIcon = dvdPoints[i].textLinkIcon;
                        if (!TextUtils.isEmpty(dvdPoints[i].al)) {
                            // An empty al leaves duration at its default; a non-numeric al throws
                            // and drops the whole point.
                            point.duration = Integer.parseInt(dvdPoints[i].al);
                        }
                        point.cut_vid = dvdPoints[i].cut_vid;
                        if (!TextUtils.isEmpty(point.cut_vid)) {
                            cutPoints.add(point);
                            Point pointAdjusted = new Point();
                            // Example: cut ads at 100 (al 15) and 300 (al 20) give adjusted starts
                            // 100 and 300 − 15 = 285, with adLen ending at 35.
                            pointAdjusted.start = point.start - adLen;
                            pointAdjusted.duration = point.duration;
                            pointAdjusted.cut_vid = point.cut_vid;
                            pointAdjusted.desc = point.desc;
                            pointAdjusted.title = point.title;
                            pointAdjusted.type = point.type;
                            cutPointsAdjusted.add(pointAdjusted);
                            //裁剪广告调时间轴
                            adLen += pointAdjusted.duration;
                        } else if (!TextUtils.isEmpty(point.type)) {
                            // Standard points also produce a VideoAdItem carrying start, type,
                            // title and desc.
                            if (PointType.STANDARD.equals(point.type)) {
                                VideoAdItem adItem = new VideoAdItem();
                                adItem.setStart(point.start);
                                adItem.setType(point.type);
                                adItem.setTitle(point.title);
                                adItem.setDesc(point.desc);
                                adItems.add(adItem);
                                standardPoints.add(point);
                            } else if (PointType.FVV_HIGHLIGHT_TIPS.equals(point.type)
                                    || PointType.FVV_TIPS.equals(point.type)) {
                                // Both free-view types land in tipsPoints; every other non-empty
                                // type goes to otherPoints.
                                tipsPoints.add(point);
                            } else
                                otherPoints.add(point);
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }


    /**
     * The download-task form of the points. The opt getters never throw: a missing start becomes
     * NaN, al becomes 0 and strings become "". Only cut and standard points are kept; tips and
     * other types are skipped here.
     */
    private void applyPointsJson(JSONArray points) {
        double adLen = 0;
        for (int i = 0; i < points.length(); i++) {
            JSONObject jPoint = points.optJSONObject(i);
            if (jPoint != null) {
                Point point = new Point();
                point.start = jPoint.optDouble("start");
                point.type = jPoint.optString("ctype");
                point.title = jPoint.optString("title");
                point.desc = jPoint.optString("desc");
                point.cut_vid = jPoint.optString("cut_vid");
                point.duration = jPoint.optInt("al");
                // The cut-point shift works the same way as in applyDvd, e.g. starts 100 (al 15)
                // and 300 (al 20) give adjusted starts 100 and 285.
                if (!TextUtils.isEmpty(point.cut_vid)) {
                    cutPoints.add(point);
                    Point pointAdjusted = new Point();
                    pointAdjusted.start = point.start - adLen;
                    pointAdjusted.duration = point.duration;
                    pointAdjusted.cut_vid = point.cut_vid;
                    pointAdjusted.desc = point.desc;
                    pointAdjusted.title = point.title;
                    pointAdjusted.type = point.type;
                    cutPointsAdjusted.add(pointAdjusted);
                    //裁剪广告调时间轴
                    adLen += pointAdjusted.duration;
                } else if (PointType.STANDARD.equals(point.type)) {
                    standardPoints.add(point);
                    VideoAdItem adItem = new VideoAdItem();
                    adItem.setStart(point.start);
                    adItem.setType(point.type);
                    adItem.setTitle(point.title);
                    adItem.setDesc(point.desc);
                    adItems.add(adItem);
                }
            }
        }
    }


    /**
     * Returns the live map itself, so callers write into this object's state.
     */
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaybackEnabled() {
        return playbackEnabled;
    }

    /**
     * Returns this so the call can be chained.
     */
    public YoukuVideoInfo setPlaybackEnabled(boolean playbackEnabled) {
        this.playbackEnabled = playbackEnabled;
        return this;
    }

    @Deprecated
    public int getDuration() {
        return videoInfo.getDuration();
    }


    /**
     * mp4只验证master mp4的logo，hls只验证HLS的logo
     */
    public boolean hasValidLogo() {
        // With no current stream there is nothing to check, and the method reports a valid logo.
        PlaybackStream current = videoInfo.getCurrentBitStream();
        if (current != null) {
            String hlsAlphaUrl = current.getHlsLogo();
            String masterAlphaUrl = current.getLogo();//mp4
            // For quality 3, an empty master logo also counts as invalid; on the other branches
            // only the literal "none" does.
            if (current.getQuality() == 3) {//需要验证mp4的logo是否显示
                if ("none".equals(masterAlphaUrl) || TextUtils.isEmpty(masterAlphaUrl)) {
                    PlayerLog.d(LogTag.TAG_PLAYER, "master logo is none!");
                    return false;
                }
            } else if (isSmStream(current)) {
                // When the HLS logo exists it alone decides; otherwise the check falls back to the
                // master logo, and there an empty value still passes.
                if (!TextUtils.isEmpty(hlsAlphaUrl)) {//m3u8
                    if ("none".equals(hlsAlphaUrl)) {
                        PlayerLog.d(LogTag.TAG_PLAYER, "hls logo is none!");
                        return false;
                    }
                } else {
                    if ("none".equals(masterAlphaUrl)) {//如果没有hlslogo，仍然校验master mp4的logo
                        PlayerLog.d(LogTag.TAG_PLAYER, "no hls logo, mp4 logo is none!");
                        return false;
                    }
                }
            } else {
                // Streams that are neither quality 3 nor sm use only the master logo, and only
                // "none" fails.
                if ("none".equals(masterAlphaUrl)) {
                    PlayerLog.d(LogTag.TAG_PLAYER, "mp4 logo is none!");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True only when an m3u8 URL exists and either its query has sm=1 or the stream has no
     * segments. Opaque URIs skip the query lookup because getQueryParameter needs a hierarchical
     * URI.
     */
    private boolean isSmStream(PlaybackStream current) {
        String playUrl = current.getM3u8Url();
        if (!TextUtils.isEmpty(playUrl)) {
            Uri uri = Uri.parse(playUrl);
            String smValue = uri.isHierarchical() ? uri.getQueryParameter("sm") : null;
            return "1".equals(smValue) || null == current.getSegments() || current.getSegments().isEmpty();
        }
        return false;
    }


    /**
     * Zero when there is no download task; otherwise the task's value is truncated to int.
     */
    public int getDownloadedDuration() {
        if (downloadInfo == null)
            return 0;
        return (int) downloadInfo.getDownloadedDuration();
    }


    /**
     * Returns the internal list, also returned by getFvvPoints; callers that iterate it while
     * binding still appends can conflict.
     */
    public synchronized ArrayList<Point> getTipsPoints() {
        return tipsPoints;
    }

    public synchronized ArrayList<Point> getCutPoints() {
        return cutPoints;
    }

    /** The standard ad points of the timeline. */
    public synchronized ArrayList<Point> getAdPoints() {
        return standardPoints;
    }

    /** The free-view (FVV) tips points of the timeline. */
    public synchronized ArrayList<Point> getFvvPoints() {
        return tipsPoints;
    }

    public PlayVideoInfo getPlayVideoInfo() {
        return videoInfo.getPlayVideoInfo();
    }

    public String getAdJson() {
        return adJson;
    }

    public void setDegraded(boolean degraded) {
        this.degraded = degraded;
    }

    public boolean isDegraded() {
        return  degraded;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public SdkVideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Runs only on the online path. It needs videoInfo already assigned, because the degrade check
     * and buildInventoryAdInfo read the field rather than the parameter.
     */
    private synchronized void applyVideoInfo(VideoInfo videoinfo) {
        // A non-empty ad string sends link event 1 and parses the ad with the ups psid; an empty
        // one sends event 2 and leaves adInfo unchanged.
        boolean isValidAd = !TextUtils.isEmpty(videoinfo.getAd());
        JSONObject tmp = null;
        if (isValidAd) {
            AdUtil.sendUpsLinkEvent(videoinfo, 1L, null);
            HashMap<String, String> map = new HashMap<>();
            Ups ups = videoinfo.getUps();
            if (ups != null) {
                map.put("psid", ups.psid);
            }
            // Passes the video type when present, otherwise null, together with a map that may
            // hold only "psid".
            setAdInfo(PlayerAdManager.parseAd(videoinfo.getAd(), videoinfo.getVideo() != null ? videoinfo.getVideo().type : null, false, 0, map));
            try {
                // A missing "BFSTREAM" object is printed and leaves bfStreamJson untouched, as in
                // parseBfStream.
                tmp = new JSONObject(videoinfo.getAd()).getJSONObject("BFSTREAM");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (tmp != null) {
                bfStreamJson = tmp.toString();
            }
        } else {
            AdUtil.sendUpsLinkEvent(videoinfo, 2L, null);
        }
        ykAdJson = videoinfo.getYkAd();
        advInfo = AdvItemUtil.parseAdInfo(ykAdJson);

        // applyDvd must run before buildInventoryAdInfo, which reads cutPoints.
        applyDvd(videoinfo.getDvd());
        applyUploader(videoinfo.getUploader());
        applyVip(videoinfo.getVip());

        // When the util check passes, the controller's dof_degrade_mode is copied as a string
        // under "dofDegradeMode", provided a controller exists. degraded is set to true even if no
        // controller is present.
        if (videoInfo != null && PlayerUtil.isSdkVideoInfoValid(videoInfo)) {
            PlayerLog.d(PlayerConstants.TAG_PLAYER, "FVV Video Close FS && set dofDegradeMode");
            if (videoInfo.getVideoInfo() != null && videoInfo.getVideoInfo().getController() != null) {
                String dofDegradeMode = String.valueOf(videoInfo.getVideoInfo().getController().dof_degrade_mode);
                videoInfo.getPlayVideoInfo().putString("dofDegradeMode", dofDegradeMode);
            }
            setDegraded(true);
        }

        // Runs last, so that adInfo, advInfo and cutPoints are all filled.
        buildInventoryAdInfo();
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Synchronized on this object, which is not the mLock monitor taken by removeFirstAdBid.
     */
    public synchronized AdInfo getAdInfo() {
        return adInfo;
    }

    @Deprecated
    public String getVid() {
        return videoInfo.getVid();
    }

    @Deprecated
    public String getTitle() {
        return videoInfo.getTitle();
    }

    public boolean isCached() {
        return videoInfo.isCached();
    }

    public boolean isLive() {
        return videoInfo.isCacheEnabled();
    }

    public boolean hasStreamInfo() {
        return videoInfo.getPreVideoInfo() != null;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    /**
     * A null vip leaves vipInfo null; a vip without desc_ad yields a VipInfo with no error info.
     */
    private void applyVip(Vip vip) {
        if (vip == null)
            return;
        vipInfo = new VipInfo();
        if (vip.desc_ad != null) {
            vipInfo.vipErrorInfo = new VipErrorInfo(vip.desc_ad.desc, vip.desc_ad.opt, vip.link);
        }
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    public void setLiveState(int state) {
        this.mLiveState = state;
    }

    public void setLiveAdFlag(int flag) {
        this.mLiveAdFlag = flag;
    }

    public void setLoopMode(int loopMode) {
        this.loopMode = loopMode;
    }

    /**
     * Starts here are shifted by earlier cut-ad durations, so they match a timeline with those ads
     * taken out.
     */
    public synchronized ArrayList<Point> getCutPointsAdjusted() {
        return cutPointsAdjusted;
    }

    /**
     * 判断位置是否处于某一个裁剪广告中
     */
    public boolean isPositionInCutAd(double currentPos) {
        // Uses the unshifted cutPoints and assumes they are ordered by start. Example: cut ads at
        // 100 (dur 15) and 300 (dur 20): position 110 is true, and position 120 moves past the
        // first ad and then stops with false before 300.
        ArrayList<Point> ads = this.getCutPoints();
        if (ads == null || ads.size() == 0)
            return false;
        // 遍历每一个广告
        for (int i = 0; i < ads.size(); i++) {
            // 位置处于某一个裁剪广告中
            if (ads.get(i).start <= currentPos && currentPos <= (ads.get(i).start + ads.get(i).duration))
                return true;
            else if (currentPos > (ads.get(i).start + ads.get(i).duration)) {
                // The position is already past this ad, so the next, later ad is checked.
                continue;
            }
            // 广告轨是有序的，后面的广告轨的起始位置只可能越来越大，所以此处可以直接退出
            if (currentPos < ads.get(i).start)
                return false;
        }
        // Reached when the position lies beyond every cut ad.
        return false;
    }

    /**
     * 针对点位广告数据源
     */
    private void buildInventoryAdInfo() {
        // Builds one JSON object per cut point and stores the array under "inventoryAdInfo" in the
        // PlayVideoInfo. Any exception, such as missing creative or scene info, is logged and
        // aborts the whole build, so nothing is stored.
        try {
            JSONArray array = new JSONArray();
            // Bids of type 27 come from the parsed ad info, and streaming ad items come from the
            // yk ad JSON; either may be null, in which case its matching is skipped.
            List<BidInfo> bidInfoList = adInfo != null ? adInfo.getBidInfoListByType(27) : null;
            List<AdvItem> advItemList = advInfo != null ? com.alibaba.fastjson.JSONObject.parseArray(advInfo.getStreamingAd(), AdvItem.class) : null;
            for (Point point : cutPoints) {
                String adVid = point.cut_vid;
                JSONObject inventoryAdItem = new JSONObject();
                inventoryAdItem.put("ad_vid", TraceUtils.encodeVid(point.cut_vid));
                if (bidInfoList != null) {
                    for (BidInfo bidInfo : bidInfoList) {
                        // Matching compares the raw cut_vid, while the output carries the encoded
                        // form.
                        if (adVid.equals(bidInfo.getCreativeInfo().getVideoCreativeInfo().getVideoId())) {
                            inventoryAdItem.put("ad_request_id", adInfo.getRequestId());
                            inventoryAdItem.put("scene_id", bidInfo.getSceneInfo().getId());
                            inventoryAdItem.put("source", "mm");
                        }
                    }
                }
                // The yk items are checked after the bids, so when both match the same vid, the
                // "yk" request id, scene id and source replace the "mm" ones.
                if (advItemList != null) {
                    for (AdvItem advItem : advItemList) {
                        if (adVid.equals(advItem.getVideoId())) {
                            inventoryAdItem.put("ad_request_id", advInfo.getRequestId());
                            inventoryAdItem.put("scene_id", advItem.getStreamingAdPositionInfo().getSceneId());
                            inventoryAdItem.put("source", "yk");
                        }
                    }
                }
                // Every cut point gets an entry; with no match it holds only ad_vid.
                array.put(inventoryAdItem);
            }
            JSONObject object = new JSONObject();
            object.put("adInfo", array);
            // With no cut points this still writes {"adInfo":[]}.
            videoInfo.getPlayVideoInfo().putString("inventoryAdInfo", object.toString());
        } catch (Exception e) {
            AxpLog.log("YoukuVideoInfo", Log.getStackTraceString(e));
        }
    }

}
