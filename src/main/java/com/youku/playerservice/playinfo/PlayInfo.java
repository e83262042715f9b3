/*
 * Holds the state of one play request, namely the params, core config, server response, chosen
 * play item, language, audio type, progress and ad data, and answers questions about them. Most
 * lookups go through getPlayInfoResult, which picks the offline or online result by whether the
 * play item is a local VodItem, so their answers depend on setPlayInfo and setPlayItem having run.
 * getString is the central key lookup: it tries special keys, then the PlayInfoReader extras, then
 * keys answered from the play item, then the params; the vpmInfo view routes its string reads
 * through it. Every method first offers its call to the IpChange handler.
 */
package com.youku.playerservice.playinfo;

import android.text.TextUtils;
import android.util.Log;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.AxpCore;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.item.CachedItem;
import com.youku.playerservice.axp.item.HlsPlayItem;
import com.youku.playerservice.axp.item.MediaTrackInfo;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.StreamInfo;
import com.youku.playerservice.axp.item.StreamInfo2;
import com.youku.playerservice.axp.item.UrlPlayItem;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.axp.player.PlayTimeCounter;
import com.youku.playerservice.axp.utils.ApsUtil;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.playerservice.axp.utils.FormatUtil;
import com.youku.upsplayer.module.AudioType;
import com.youku.upsplayer.module.Controller;
import com.youku.upsplayer.module.Subtitle;
import com.youku.vpm.IVpmFullInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayInfo {
    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts the method's
     * key, the call and its arguments go to ipc$dispatch and that result is returned, so the body
     * below never runs for that call.
     */
    private static transient IpChange $ipChange;
    /**
     * While true, getBidInfoList returns null for every ad type, whatever adInfo holds.
     */
    private boolean adSuppressed;
    /**
     * Taken from the response in setPlayInfo and dropped by clearAdInfo; getBidInfoList reads its
     * bids.
     */
    private AdInfo adInfo;
    private boolean audioMode;
    private AudioType audioType;
    /**
     * An explicit language from setLangCode, or one getLangCode found on a restricted stream's
     * tracks and kept so later calls skip the search.
     */
    private String langCode;
    /**
     * Duration in milliseconds set from outside; getDuration returns it only when the play item
     * and the response both report something shorter.
     */
    private int mDuration;
    private int mProgress;
    /**
     * Play-time counter; getString answers "playTime" and "totalPlayTime" from it, and resetPlayer
     * ticks it.
     */
    private PlayTimeCounter player;
    private PlayParams playParams;
    private PlayInfoResponse playInfo;
    private PlayItem playItem;
    private AxpCore playerConfig;
    private PlayDefinition.PlayScene playScene;
    private List<SegmentSource> segments;
    private int selectedIndex;
    /**
     * Adaptive-bitrate index that getCurStreamType uses to pick the current stream when quality is
     * AUTO.
     */
    public int streamIndex;
    /**
     * A ConcurrentHashMap rejects null values, which is why setTag removes the key instead of
     * storing null.
     */
    private Map<String, Object> mTags = new ConcurrentHashMap();
    /**
     * Minimum number of bids a type needs before getBidInfoList returns them; at -1 any non-null
     * list passes, since a size is never below 0.
     */
    private int minBidCount = -1;
    /**
     * Built with this instance; getString asks it before any play-item key and uses its answer
     * whenever it is non-empty.
     */
    private final PlayInfoReader extraParams;
    private boolean recycled = false;
    /**
     * View handed to VPM: get reads the params directly with a null default, while getString goes
     * through this class's getString and so sees the computed keys too.
     */
    private final IVpmFullInfo vpmInfo = new IVpmFullInfo() {
        private static transient IpChange $ipChange;

        @Override
        public Object get(String key) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15405")) {
                return ipChange.ipc$dispatch("15405", new Object[]{this, key});
            }
            PlayParams playParams = PlayInfo.this.playParams;
            return playParams.get(key, null);
        }

        @Override
        public String getString(String key, String defaultValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15410")) {
                return (String) ipChange.ipc$dispatch("15410", new Object[]{this, key, defaultValue});
            }
            return PlayInfo.this.getString(key, defaultValue);
        }
    };

    /**
     * The counter is built from the params passed here, and setPlayParams does not rebuild it;
     * playScene is copied here, while getPlayScene reads the current params on each call.
     */
    public PlayInfo(PlayParams playParams, AxpCore playerConfig) {
        this.playParams = playParams;
        this.playerConfig = playerConfig;
        this.player = new PlayTimeCounter(this.playParams);
        this.playScene = playParams.getPlayScene();
        this.extraParams = new PlayInfoReader(this);
    }

    public void setPlayParams(PlayParams playParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15672")) {
            ipChange.ipc$dispatch("15672", new Object[]{this, playParams});
            return;
        }
        this.playParams = playParams;
    }

    public void setPlayerConfig(AxpCore axpCore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15674")) {
            ipChange.ipc$dispatch("15674", new Object[]{this, axpCore});
            return;
        }
        this.playerConfig = axpCore;
    }

    public PlayParams getPlayParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15486")) {
            return (PlayParams) ipChange.ipc$dispatch("15486", new Object[]{this});
        }
        return this.playParams;
    }

    public AxpCore getPlayerConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15494")) {
            return (AxpCore) ipChange.ipc$dispatch("15494", new Object[]{this});
        }
        return this.playerConfig;
    }

    public PlayInfoResponse getPlayInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15480")) {
            return (PlayInfoResponse) ipChange.ipc$dispatch("15480", new Object[]{this});
        }
        return this.playInfo;
    }

    /**
     * The response cast to VodPlayInfo, or null when there is none or it is some other kind.
     */
    public VodPlayInfo getExtendedPlayInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15483")) {
            return (VodPlayInfo) ipChange.ipc$dispatch("15483", new Object[]{this});
        } else if (this.playInfo instanceof VodPlayInfo) {
            return (VodPlayInfo) this.playInfo;
        } else {
            return null;
        }
    }

    /**
     * The response must be non-null; its ad info and segments replace the current ones, so this
     * undoes an earlier clearAdInfo.
     */
    public void setPlayInfo(PlayInfoResponse playInfoResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15667")) {
            ipChange.ipc$dispatch("15667", new Object[]{this, playInfoResponse});
            return;
        }
        this.playInfo = playInfoResponse;
        this.adInfo = playInfoResponse.getAdInfo();
        this.segments = playInfoResponse.getSegmentList();
    }

    public PlayDefinition.PlayScene getPlayScene() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15487")) {
            return (PlayDefinition.PlayScene) ipChange.ipc$dispatch("15487", new Object[]{this});
        }
        return this.playParams.getPlayScene();
    }

    public PlayDefinition.PlayType getPlayType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15490")) {
            return (PlayDefinition.PlayType) ipChange.ipc$dispatch("15490", new Object[]{this});
        }
        return this.playParams.getPlayType();
    }

    /**
     * Only a VodItem that reports isLocal counts as offline; a null item or any other item type
     * plays online.
     */
    public boolean isOfflinePlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15568")) {
            return ((Boolean) ipChange.ipc$dispatch("15568", new Object[]{this})).booleanValue();
        } else if (!(this.playItem instanceof VodItem) || !this.playItem.isLocal()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Null before setPlayInfo; afterwards the offline or online part of the response, chosen by
     * isOfflinePlay.
     */
    public VideoPlayInfo getPlayInfoResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15531")) {
            return (VideoPlayInfo) ipChange.ipc$dispatch("15531", new Object[]{this});
        } else if (this.playInfo == null) {
            return null;
        } else {
            return isOfflinePlay() ? this.playInfo.getOfflinePlayInfo() : this.playInfo.getOnlinePlayInfo();
        }
    }

    /**
     * Audio types of the video for the current language, or null when the result, video info or
     * video is missing. When the play item is a VodItem with a stream, the list is filtered in
     * place: on a stream that is neither "_hbr" nor restricted, "source" tracks other than aac2.0
     * are removed. For example a source "eac3" track stays on "mp4hd3_hbr" but goes on plain
     * "mp4hd3", while a source "aac2.0" track stays on both.
     */
    public List<AudioType> getAudioTypes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15445")) {
            return (List) ipChange.ipc$dispatch("15445", new Object[]{this});
        }
        String currentLangCode = getLangCode();
        VideoPlayInfo playInfoResult = getPlayInfoResult();
        List<AudioType> list = null;
        if (!(playInfoResult == null || playInfoResult.getVideoInfo() == null || playInfoResult.getVideoInfo().getVideo() == null)) {
            list = playInfoResult.getVideoInfo().getVideo().getAudioType(currentLangCode);
        }
        StreamInfo stream = null;
        if (this.playItem instanceof VodItem) {
            stream = ((VodItem) this.playItem).getStream();
        }
        // Source audio tracks other than aac2.0 are only kept for hbr or restricted streams
        if (!(stream == null || list == null)) {
            Iterator<AudioType> it = list.iterator();
            while (it.hasNext()) {
                AudioType next = it.next();
                if (!stream.getStreamType().contains("_hbr") && !stream.isRestricted() && "source".equals(next.audio_effect_type) && !"aac2.0".equals(next.type)) {
                    it.remove();
                }
            }
        }
        return list;
    }

    /**
     * Reads the user's disabledPerson flag from the play result, false when any link is missing;
     * psid is read only for the debug log.
     */
    public boolean isDisabledPerson() {
        IpChange ipChange = $ipChange;
        boolean disabledPerson = false;
        if (AndroidInstantRuntime.support(ipChange, "15571")) {
            return ((Boolean) ipChange.ipc$dispatch("15571", new Object[]{this})).booleanValue();
        }
        VideoPlayInfo playInfoResult = getPlayInfoResult();
        if (!(playInfoResult == null || playInfoResult.getVideoInfo() == null || playInfoResult.getVideoInfo().getUser() == null)) {
            disabledPerson = playInfoResult.getVideoInfo().getUser().disabledPerson;
        }
        String psid = "";
        if (!(playInfoResult == null || playInfoResult.getVideoInfo() == null || playInfoResult.getVideoInfo().getUps() == null)) {
            psid = playInfoResult.getVideoInfo().getUps().psid;
        }
        if (AxpLogger.DEBUG) {
            Log.d("TalkBackSound-axp", "isDisabledPerson =[" + disabledPerson + "],psid=[" + psid + "]");
        }
        return disabledPerson;
    }

    public Controller getController2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15452")) {
            return (Controller) ipChange.ipc$dispatch("15452", new Object[]{this});
        }
        VideoPlayInfo playInfoResult = getPlayInfoResult();
        if (playInfoResult == null || playInfoResult.getVideoInfo() == null) {
            return null;
        }
        return playInfoResult.getVideoInfo().getController();
    }

    /**
     * The disabled-person flag counts only while ApsUtil enables the matching audio; otherwise
     * this is always false.
     */
    public boolean shouldUseDisabledPerson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15591")) {
            return ((Boolean) ipChange.ipc$dispatch("15591", new Object[]{this})).booleanValue();
        } else if (ApsUtil.isDisabledPersonAudioEnabled()) {
            return isDisabledPerson();
        } else {
            return false;
        }
    }

    /**
     * Picks the audio type to play in order: the current key, else the requested one; then
     * "zhigan" when shouldUseDisabledPerson holds, else "aac2.0"; then "aac2.0"; null when none
     * exists. For example, with a request for "dolby" that the list lacks and the flag off, it
     * records the marker and returns the "aac2.0" entry.
     */
    public AudioType resolveAudioType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15425")) {
            return (AudioType) ipChange.ipc$dispatch("15425", new Object[]{this});
        }
        String audioTypeKey = getAudioTypeKey();
        if (audioTypeKey == null) {
            audioTypeKey = this.playParams.getRequestAudioType();
        }
        AudioType findAudioType = findAudioType(audioTypeKey);
        if (findAudioType != null) {
            return findAudioType;
        }
        // Marks in the params that the wanted audio type was missing and a fallback was used.
        this.playParams.put("findAudioTypeError", "降级标准");
        AudioType fallbackType = findAudioType(shouldUseDisabledPerson() ? "zhigan" : "aac2.0");
        if (fallbackType != null) {
            return fallbackType;
        }
        // Only differs from the previous try when that one asked for "zhigan".
        return findAudioType("aac2.0");
    }

    /**
     * First entry of getAudioTypes whose type equals the key by TextUtils.equals, so a null key
     * matches an entry with a null type; null when the list is null or nothing matches.
     */
    public AudioType findAudioType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15439")) {
            return (AudioType) ipChange.ipc$dispatch("15439", new Object[]{this, type});
        }
        List<AudioType> audioTypes = getAudioTypes();
        if (audioTypes != null) {
            for (AudioType candidate : audioTypes) {
                if (TextUtils.equals(candidate.type, type)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Offline play uses the "cacheSubtitles" extra as is; online play uses the video info's
     * subtitles. Online, when the current language maps to a vid, only subtitles of that vid are
     * kept, e.g. language "en" mapped to vid "X" keeps only subtitles whose vid is "X"; with no
     * mapping all are returned. Null when no subtitles are known.
     */
    public List<Subtitle> getSubtitles2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15522")) {
            return (List) ipChange.ipc$dispatch("15522", new Object[]{this});
        } else if (this.playInfo == null) {
            return null;
        } else {
            List list = null;
            if (isOfflinePlay()) {
                Subtitle[] cachedSubtitles = (Subtitle[]) this.playInfo.getExtra("cacheSubtitles");
                if (cachedSubtitles != null) {
                    list = Arrays.asList(cachedSubtitles);
                }
                return list;
            } else if (this.playInfo.getOnlinePlayInfo() == null || this.playInfo.getOnlinePlayInfo().getVideoInfo() == null) {
                return null;
            } else {
                Subtitle[] subtitles = this.playInfo.getOnlinePlayInfo().getVideoInfo().getSubtitles();
                if (subtitles != null) {
                    // Only keep the subtitles belonging to the vid of the current language
                    String vidByLangCode = getVidByLangCode(getLangCode());
                    if (TextUtils.isEmpty(vidByLangCode)) {
                        return Arrays.asList(subtitles);
                    }
                    list = new ArrayList();
                    for (Subtitle subtitle : subtitles) {
                        if (TextUtils.equals(vidByLangCode, subtitle.vid)) {
                            list.add(subtitle);
                        }
                    }
                }
                return list;
            }
        }
    }

    /**
     * Looks the language up in the "languageList" extra, a list of maps with "code" and "vid";
     * returns the vid of the first map whose code equals it, or null when there is no response, no
     * list or no match.
     */
    private String getVidByLangCode(String langCode) {
        List list;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15545")) {
            return (String) ipChange.ipc$dispatch("15545", new Object[]{this, langCode});
        }
        PlayInfoResponse playInfoResponse = this.playInfo;
        if (playInfoResponse == null || (list = (List) playInfoResponse.getExtra("languageList")) == null) {
            return null;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Map map = (Map) it.next();
            String code = (String) map.get("code");
            String vid = (String) map.get("vid");
            if (TextUtils.equals(code, langCode)) {
                return vid;
            }
        }
        return null;
    }

    public int getSelectedIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15478")) {
            return ((Integer) ipChange.ipc$dispatch("15478", new Object[]{this})).intValue();
        }
        return this.selectedIndex;
    }

    public void setSelectedIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15663")) {
            ipChange.ipc$dispatch("15663", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        this.selectedIndex = index;
    }

    public void setPlayItem(PlayItem playItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15670")) {
            ipChange.ipc$dispatch("15670", new Object[]{this, playItem});
            return;
        }
        this.playItem = playItem;
    }

    public PlayItem getPlayItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15485")) {
            return (PlayItem) ipChange.ipc$dispatch("15485", new Object[]{this});
        }
        return this.playItem;
    }

    public AdInfo getAdInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15432")) {
            return (AdInfo) ipChange.ipc$dispatch("15432", new Object[]{this});
        }
        return this.adInfo;
    }

    /**
     * Null while ads are suppressed, when there is no ad info, when the type has no bids, or when
     * fewer bids exist than minBidCount.
     */
    public List<BidInfo> getBidInfoList(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15449")) {
            return (List) ipChange.ipc$dispatch("15449", new Object[]{this, Integer.valueOf(type)});
        } else if (this.adSuppressed) {
            return null;
        } else {
            AdInfo currentAdInfo = this.adInfo;
            if (currentAdInfo == null) {
                return null;
            }
            List<BidInfo> bidInfoListByType = currentAdInfo.getBidInfoListByType(type);
            if (bidInfoListByType == null || bidInfoListByType.size() < this.minBidCount) {
                return null;
            }
            return bidInfoListByType;
        }
    }

    /**
     * Drops ad info and segments but keeps the response, so getBidInfoList and getSegmentList
     * return null until setPlayInfo runs again.
     */
    public void clearAdInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15420")) {
            ipChange.ipc$dispatch("15420", new Object[]{this});
            return;
        }
        this.adInfo = null;
        this.segments = null;
    }

    public List<SegmentSource> getSegmentList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15495")) {
            return (List) ipChange.ipc$dispatch("15495", new Object[]{this});
        }
        return this.segments;
    }

    public void setProgress(int progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15677")) {
            ipChange.ipc$dispatch("15677", new Object[]{this, Integer.valueOf(progress)});
            return;
        }
        this.mProgress = progress;
    }

    /**
     * Only ticks the play-time counter; progress, duration and the other state stay as they are.
     */
    public void resetPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15604")) {
            ipChange.ipc$dispatch("15604", new Object[]{this});
            return;
        }
        this.player.tick();
    }

    public int getProgress() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15497")) {
            return ((Integer) ipChange.ipc$dispatch("15497", new Object[]{this})).intValue();
        }
        return this.mProgress;
    }

    public void setDuration(int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15658")) {
            ipChange.ipc$dispatch("15658", new Object[]{this, Integer.valueOf(duration)});
            return;
        }
        this.mDuration = duration;
    }

    /**
     * Returns the longest duration known, in milliseconds. The play item wins when its duration is
     * at least mDuration; then the online video's seconds times 1000, then the offline one's, each
     * only when not below mDuration; else mDuration. For example, with mDuration 120000, an item
     * at 118000 and an online length of 121.5 seconds, the result is 121500.
     */
    public int getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15454")) {
            return ((Integer) ipChange.ipc$dispatch("15454", new Object[]{this})).intValue();
        }
        // Prefer the longest known duration in milliseconds
        PlayItem item = this.playItem;
        // The test is >=, so with both at 0 the item's 0 is returned.
        if (item != null && item.getDuration() >= this.mDuration) {
            return this.playItem.getDuration();
        }
        if (this.playInfo != null) {
            if (this.playInfo.getOnlinePlayInfo() != null && this.playInfo.getOnlinePlayInfo().getVideoInfo() != null && this.playInfo.getOnlinePlayInfo().getVideoInfo().getVideo() != null && this.playInfo.getOnlinePlayInfo().getVideoInfo().getVideo().seconds * 1000.0f >= ((float) this.mDuration)) {
                return (int) (this.playInfo.getOnlinePlayInfo().getVideoInfo().getVideo().seconds * 1000.0f);
            }
            if (!(this.playInfo.getOfflinePlayInfo() == null || this.playInfo.getOfflinePlayInfo().getVideoInfo() == null || this.playInfo.getOfflinePlayInfo().getVideoInfo().getVideo() == null || this.playInfo.getOfflinePlayInfo().getVideoInfo().getVideo().seconds * 1000.0f < ((float) this.mDuration))) {
                return (int) (this.playInfo.getOfflinePlayInfo().getVideoInfo().getVideo().seconds * 1000.0f);
            }
        }
        return this.mDuration;
    }

    /**
     * The flag is ignored; both older names end in toRealPosition.
     */
    @Deprecated
    public int getRealPositionFlagged(boolean flag, int position) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "15499") ? ((Integer) ipChange.ipc$dispatch("15499", new Object[]{this, Boolean.valueOf(flag), Integer.valueOf(position)})).intValue() : getRealPosition(position);
    }

    @Deprecated
    public int getRealPosition(int position) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "15505") ? ((Integer) ipChange.ipc$dispatch("15505", new Object[]{this, Integer.valueOf(position)})).intValue() : toRealPosition(position);
    }

    /**
     * With a play result, SegmentUtils derives the content duration from the full duration;
     * without one the full duration is returned.
     */
    public int getAdjustedDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15458")) {
            return ((Integer) ipChange.ipc$dispatch("15458", new Object[]{this})).intValue();
        }
        int duration = getDuration();
        VideoPlayInfo playInfoResult = getPlayInfoResult();
        if (playInfoResult != null) {
            return SegmentUtils.getContentDuration(duration, playInfoResult);
        }
        return duration;
    }

    /**
     * False without a play result; otherwise whether SegmentUtils finds segments in it.
     */
    public boolean isTrimmed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15561")) {
            return ((Boolean) ipChange.ipc$dispatch("15561", new Object[]{this})).booleanValue();
        }
        VideoPlayInfo playInfoResult = getPlayInfoResult();
        if (playInfoResult != null) {
            return SegmentUtils.hasSegments(playInfoResult);
        }
        return false;
    }

    /**
     * Maps a position to the video's own timeline through SegmentUtils; without a play result the
     * position comes back unchanged.
     */
    public int toRealPosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15509")) {
            return ((Integer) ipChange.ipc$dispatch("15509", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        VideoPlayInfo playInfoResult = getPlayInfoResult();
        if (playInfoResult != null) {
            return SegmentUtils.toVideoPosition(position, playInfoResult);
        }
        return position;
    }

    /**
     * Maps a video position back to the player's timeline, the reverse direction of
     * toRealPosition; unchanged without a play result.
     */
    public int toDisplayPosition(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15460")) {
            return ((Integer) ipChange.ipc$dispatch("15460", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        VideoPlayInfo playInfoResult = getPlayInfoResult();
        if (playInfoResult != null) {
            return SegmentUtils.toPlayerPosition(position, playInfoResult);
        }
        return position;
    }

    public PlayTimeCounter getPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15472")) {
            return (PlayTimeCounter) ipChange.ipc$dispatch("15472", new Object[]{this});
        }
        return this.player;
    }

    /**
     * Identifier of what plays, tried in order: the response's video id, the params' vid, the play
     * URL of the play-info params, and "" when none exists or the params are null.
     */
    public String getPlayUrl2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15475")) {
            return (String) ipChange.ipc$dispatch("15475", new Object[]{this});
        }
        PlayInfoResponse playInfoResponse = this.playInfo;
        if (playInfoResponse != null) {
            return playInfoResponse.getVideoId();
        }
        PlayParams params = this.playParams;
        if (params == null) {
            return "";
        }
        if (params.getVid() != null) {
            return params.getVid();
        }
        if (params.getPlayInfoParams() != null && params.getPlayInfoParams().getPlayUrl() != null) {
            return params.getPlayInfoParams().getPlayUrl();
        }
        return "";
    }

    /** The play URL of the request params (a direct URL or local path); null when none. */
    public String getPlayUrl() {
        PlayParams params = this.playParams;
        return params != null && params.getPlayInfoParams() != null ? params.getPlayInfoParams().getPlayUrl() : null;
    }

    /** Whether the request asks for the audio only. */
    public boolean isAudioOnly() {
        PlayParams params = this.playParams;
        return params != null && params.getPlayInfoParams() != null && params.getPlayInfoParams().isAudioOnly();
    }

    /** The "reqAudioId" value of the params; null when none. */
    public String getReqAudioId() {
        return this.playParams != null ? this.playParams.getString("reqAudioId") : null;
    }

    /**
     * A null value removes the key, since the map cannot hold null.
     */
    public void setTag(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15683")) {
            ipChange.ipc$dispatch("15683", new Object[]{this, key, value});
        } else if (value != null) {
            this.mTags.put(key, value);
        } else {
            this.mTags.remove(key);
        }
    }

    public Object getTag(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15528")) {
            return ipChange.ipc$dispatch("15528", new Object[]{this, key});
        }
        return this.mTags.get(key);
    }

    /**
     * put and get read and write the request params themselves, so the values are shared with
     * every holder of those params.
     */
    public void put(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15614")) {
            ipChange.ipc$dispatch("15614", new Object[]{this, key, value});
            return;
        }
        this.playParams.put(key, value);
    }

    public Object get(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15429")) {
            return ipChange.ipc$dispatch("15429", new Object[]{this, key});
        }
        return this.playParams.get(key);
    }

    public void putString(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15625")) {
            ipChange.ipc$dispatch("15625", new Object[]{this, key, value});
            return;
        }
        this.playParams.putString(key, value);
    }

    /**
     * Resolves a key in stages. Computed keys come first ("vid", "showId", "progress", "playTime",
     * "totalPlayTime"), then any non-empty PlayInfoReader value, then, while a play item is set,
     * keys answered from the item and response; anything still unanswered reads the params with
     * the given default.
     */
    public String getString(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15514")) {
            return (String) ipChange.ipc$dispatch("15514", new Object[]{this, key, defaultValue});
        }
        if (TextUtils.equals(key, "vid")) {
            // Outside live play the vid is getPlayUrl2; live play reads the response's "vid"
            // extra, and with no response it falls through to the later stages.
            if (this.playParams.getPlayType() != PlayDefinition.PlayType.LIVE) {
                return getPlayUrl2();
            }
            PlayInfoResponse playInfoResponse = this.playInfo;
            if (playInfoResponse != null) {
                return playInfoResponse.getExtraString("vid", null);
            }
        } else if (TextUtils.equals(key, "showId")) {
            // Only VOD answers showId here, null without a response; other play types fall
            // through.
            if (this.playParams.getPlayType() == PlayDefinition.PlayType.VOD) {
                if (this.playInfo == null) {
                    return null;
                }
                return this.playInfo.getExtraString("showId", null);
            }
        } else if (TextUtils.equals(key, "progress")) {
            return String.valueOf(this.mProgress);
        }
        if (TextUtils.equals(key, "playTime")) {
            return String.valueOf(getPlayer().getElapsedMs());
        }
        if (TextUtils.equals(key, "totalPlayTime")) {
            return String.valueOf(getPlayer().getPlayTime());
        }
        // Empty or null extras don't count, so the lookup goes on.
        String extra = this.extraParams.get(key);
        if (!TextUtils.isEmpty(extra)) {
            return extra;
        }
        // Keys answered by the current play item; anything unknown falls back to the item, then the params
        if (this.playItem != null) {
            // Uses getDuration, so the answer is the longest known duration in milliseconds.
            if (TextUtils.equals(key, "duration")) {
                return "" + getDuration();
            } else if (TextUtils.equals(key, "hasSubtitle") && (this.playItem instanceof VodItem)) {
                List<Subtitle> subtitles = getSubtitles2();
                return (subtitles == null || subtitles.isEmpty()) ? "0" : "1";
            } else {
                if (TextUtils.equals(key, "subtitleList")) {
                    // Subtitle languages of getSubtitles2 joined by FormatUtil.
                    return FormatUtil.joinElements(getSubtitles2(), subtitle -> getSubtitleLang(subtitle));
                } else if (TextUtils.equals(key, "coverSubtitle")) {
                    // "1" when the controller sets cover_subtitle; otherwise the item's own
                    // non-empty value, else the params.
                    Controller controller = getController2();
                    if (controller != null && controller.cover_subtitle) {
                        return "1";
                    }
                    String string = this.playItem.getString(key, null);
                    if (!TextUtils.isEmpty(string)) {
                        return string;
                    }
                } else if (TextUtils.equals(key, "adPointSource")) {
                    // "core" only when the online result flags a core ad point; otherwise null.
                    if (this.playInfo == null || this.playInfo.getOnlinePlayInfo() == null || !this.playInfo.getOnlinePlayInfo().isCoreAdPoint()) {
                        return null;
                    }
                    return "core";
                } else if (TextUtils.equals(key, "curStreamType")) {
                    return getCurStreamType();
                } else {
                    // Only answered for adaptive quality. The stream of a VodItem on AUTO must be
                    // an HlsPlayItem; otherwise the cast fails.
                    if (TextUtils.equals(key, "abrStreamTypeList") && (this.playItem instanceof VodItem) && this.playItem.getQuality() == Quality.AUTO) {
                        // Joins the stream types of every stream in the adaptive item.
                        return FormatUtil.joinElements(((HlsPlayItem) ((VodItem) this.playItem).getStream()).getStreams(), StreamInfo2::getStreamType);
                    } else if (TextUtils.equals(key, "curLangCode")) {
                        return getLangCode();
                    } else {
                        // "langCodeList" is answered only with a response; without one it drops
                        // into this chain and, as no other key matches, reaches the item's
                        // getString.
                        if (!TextUtils.equals(key, "langCodeList") || this.playInfo == null) {
                            if (TextUtils.equals(key, "reqAudioType")) {
                                return this.playParams.getRequestAudioType();
                            } else if (TextUtils.equals(key, "curAudioType")) {
                                return getAudioTypeKey();
                            } else if (TextUtils.equals(key, "audioTypeList")) {
                                return FormatUtil.joinElements(getAudioTypes(), type -> getAudioTypeName(type));
                            } else {
                                // Any other key asks the play item; an empty answer falls through
                                // to the params.
                                String string = this.playItem.getString(key, null);
                                if (!TextUtils.isEmpty(string)) {
                                    return string;
                                }
                            }
                        } else {
                            // The "code" of each map in the "languageList" extra, joined.
                            return FormatUtil.joinElements((List<Map>) this.playInfo.getExtra("languageList"), map -> getMapCode(map));
                        }
                    }
                }
            }
        }
        return this.playParams.getString(key, defaultValue);
    }

    /**
     * Mapper for subtitleList: the subtitle's language.
     */
    private static String getSubtitleLang(Subtitle subtitle) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "15593") ? (String) ipChange.ipc$dispatch("15593", new Object[]{subtitle}) : subtitle.subtitle_lang;
    }

    /**
     * Mapper for langCodeList: the map's "code" entry.
     */
    private static String getMapCode(Map map) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "15595") ? (String) ipChange.ipc$dispatch("15595", new Object[]{map}) : (String) map.get("code");
    }

    /**
     * Mapper for audioTypeList: the audio type's type string.
     */
    private static String getAudioTypeName(AudioType audioType) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "15601") ? (String) ipChange.ipc$dispatch("15601", new Object[]{audioType}) : audioType.type;
    }

    public IVpmFullInfo getVpmFullInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15556")) {
            return (IVpmFullInfo) ipChange.ipc$dispatch("15556", new Object[]{this});
        }
        return this.vpmInfo;
    }

    /**
     * True only when the response's "isPanorama" extra is exactly "1"; false without a response.
     */
    public boolean isPanorama() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15574")) {
            return ((Boolean) ipChange.ipc$dispatch("15574", new Object[]{this})).booleanValue();
        }
        PlayInfoResponse playInfoResponse = this.playInfo;
        if (playInfoResponse != null) {
            return "1".equals(playInfoResponse.getExtraString("isPanorama", ""));
        }
        return false;
    }

    /**
     * Frame-rate level 1 gives 103 and level 2 gives 102 for VOD with a play item; every other
     * case, live included, gives 101.
     */
    public int getVodCategoryCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15539")) {
            return ((Integer) ipChange.ipc$dispatch("15539", new Object[]{this})).intValue();
        }
        // 103 and 102 for frame rate levels 1 and 2, 101 otherwise
        if (getPlayType() == PlayDefinition.PlayType.VOD) {
            if (getPlayItem() != null) {
                int frameRate = ((VodItem) getPlayItem()).getStream().getFrameRate();
                if (frameRate == 1) {
                    return 103;
                }
                if (frameRate == 2) {
                    return 102;
                }
            }
        } else if (getPlayType() == PlayDefinition.PlayType.LIVE) {
            return 101;
        }
        return 101;
    }

    /**
     * Zero unless VOD, panorama and a play item is set. Otherwise the frame-rate level goes in the
     * tens (frame rate 1 gives 2, 2 gives 1, else 0) and the vr type "1" to "5" in the units. For
     * example vrType "3" at frame rate 1 returns 23; an empty or other vrType returns 0.
     */
    public int getVrType() {
        IpChange ipChange = $ipChange;
        int i = 0;
        if (AndroidInstantRuntime.support(ipChange, "15541")) {
            return ((Integer) ipChange.ipc$dispatch("15541", new Object[]{this})).intValue();
        }
        // Stays empty when the response lacks the online video info or its vrType, which leads to
        // 0 below.
        String vrType = "";
        AxpLogger.d("PlayInfo", "getVRType: enter");
        if (getPlayType() != PlayDefinition.PlayType.VOD) {
            return getPlayType() == PlayDefinition.PlayType.LIVE ? 0 : 0;
        }
        if (!isPanorama()) {
            AxpLogger.d("PlayInfo", "getVRType: return after isPanorama");
            return 0;
        }
        if (this.playInfo == null || this.playInfo.getOnlinePlayInfo() == null || this.playInfo.getOnlinePlayInfo().getVideoInfo() == null || TextUtils.isEmpty(this.playInfo.getOnlinePlayInfo().getVideoInfo().getVideo().vrType)) {
            AxpLogger.d("PlayInfo", "getVRType ----> is null");
        } else {
            vrType = this.playInfo.getOnlinePlayInfo().getVideoInfo().getVideo().vrType;
            AxpLogger.d("PlayInfo", "getVRType ----> videoInfo :" + vrType);
        }
        if (getPlayItem() != null) {
            VodItem vodItem = (VodItem) getPlayItem();
            if (vodItem != null && vodItem.getStream() != null) {
                int frameRate = vodItem.getStream().getFrameRate();
                if (frameRate == 1) {
                    i = 2;
                } else if (frameRate == 2) {
                    i = 1;
                }
            }
            // Result is the frame rate level in the tens digit and the vr type (1-5) in the units digit
            if (TextUtils.isEmpty(vrType)) {
                return 0;
            }
            if (vrType.equals("1")) {
                return (i * 10) + 1;
            }
            if (vrType.equals("2")) {
                return (i * 10) + 2;
            }
            if (vrType.equals("3")) {
                return (i * 10) + 3;
            }
            if (vrType.equals("4")) {
                return (i * 10) + 4;
            }
            if (vrType.equals("5")) {
                return (i * 10) + 5;
            }
        }
        return 0;
    }

    public boolean isAdSuppressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15583")) {
            return ((Boolean) ipChange.ipc$dispatch("15583", new Object[]{this})).booleanValue();
        }
        return this.adSuppressed;
    }

    public void setAdSuppressed(boolean suppressed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15681")) {
            ipChange.ipc$dispatch("15681", new Object[]{this, Boolean.valueOf(suppressed)});
            return;
        }
        this.adSuppressed = suppressed;
    }

    public boolean isRecycled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15588")) {
            return ((Boolean) ipChange.ipc$dispatch("15588", new Object[]{this})).booleanValue();
        }
        return this.recycled;
    }

    /**
     * Only sets the flag; no state is released.
     */
    public void recycle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15641")) {
            ipChange.ipc$dispatch("15641", new Object[]{this});
            return;
        }
        this.recycled = true;
    }

    /**
     * True when the position lies within a cue point, from its startTime to startTime plus
     * alignment inclusive. Cue points come from a VodPlayInfo, the local or online set by the
     * item's isLocal. Any exception gives false.
     */
    public boolean isPositionInSegment(double position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15577")) {
            return ((Boolean) ipChange.ipc$dispatch("15577", new Object[]{this, Double.valueOf(position)})).booleanValue();
        }
        try {
            if (this.playInfo == null) {
                return false;
            }
            List<AdCuePoint> list = null;
            if (this.playInfo instanceof VodPlayInfo) {
                VodPlayInfo vodPlayInfo = (VodPlayInfo) this.playInfo;
                if (this.playItem != null) {
                    list = vodPlayInfo.getCuePoints(((VodItem) this.playItem).isLocal());
                }
            }
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    double start = list.get(i).startTime;
                    double end = list.get(i).startTime + list.get(i).alignment;
                    if (position >= start && position <= end) {
                        return true;
                    }
                    // Stops at the first cue point that starts after the position
                    if (position < start) {
                        return false;
                    }
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The play item when it is a VodItem, else null; getLiveItem and getDownloadItem do the same
     * for UrlPlayItem and CachedItem.
     */
    public VodItem getVodItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15554")) {
            return (VodItem) ipChange.ipc$dispatch("15554", new Object[]{this});
        } else if (this.playItem instanceof VodItem) {
            return (VodItem) this.playItem;
        } else {
            return null;
        }
    }

    public UrlPlayItem getLiveItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15535")) {
            return (UrlPlayItem) ipChange.ipc$dispatch("15535", new Object[]{this});
        } else if (this.playItem instanceof UrlPlayItem) {
            return (UrlPlayItem) this.playItem;
        } else {
            return null;
        }
    }

    public CachedItem getDownloadItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15470")) {
            return (CachedItem) ipChange.ipc$dispatch("15470", new Object[]{this});
        } else if (this.playItem instanceof CachedItem) {
            return (CachedItem) this.playItem;
        } else {
            return null;
        }
    }

    /**
     * An explicit language wins. For a restricted VodItem stream it tries the alternate track,
     * then the track of the requested language code, then the fallback track. The first two are
     * kept in langCode, while the fallback is not kept and is recorded under "findLang" on each
     * call. Other items answer with their own language, uncached; null without an item.
     */
    public String getLangCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15466")) {
            return (String) ipChange.ipc$dispatch("15466", new Object[]{this});
        } else if (!TextUtils.isEmpty(this.langCode)) {
            return this.langCode;
        } else {
            VodItem vodItem = getVodItem();
            if (vodItem != null) {
                StreamInfo stream = vodItem.getStream();
                if (stream.isRestricted()) {
                    MediaTrackInfo alternateTrack = stream.getAlternateTrack();
                    if (alternateTrack != null) {
                        this.langCode = alternateTrack.getLangCode();
                        return this.langCode;
                    }
                    // Looks the track up by the language code of the play-info params.
                    MediaTrackInfo findTrack = stream.findTrack(this.playParams.getPlayInfoParams().getLanguageCode(), null);
                    if (findTrack != null) {
                        this.langCode = findTrack.getLangCode();
                        put("findLang", "req:" + this.langCode);
                        return this.langCode;
                    }
                    String fallbackLangCode = stream.getFallbackTrack().getLangCode();
                    put("findLang", "first:" + fallbackLangCode);
                    return fallbackLangCode;
                }
            }
            if (this.playItem != null) {
                return this.playItem.getLangCode();
            }
            return null;
        }
    }

    public void setLangCode(String langCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15661")) {
            ipChange.ipc$dispatch("15661", new Object[]{this, langCode});
            return;
        }
        this.langCode = langCode;
    }

    public void setAudioMode(boolean audioMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15647")) {
            ipChange.ipc$dispatch("15647", new Object[]{this, Boolean.valueOf(audioMode)});
            return;
        }
        this.audioMode = audioMode;
    }

    public boolean isAudioMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15565")) {
            return ((Boolean) ipChange.ipc$dispatch("15565", new Object[]{this})).booleanValue();
        }
        return this.audioMode;
    }

    /**
     * Read by getCurStreamType to choose among the adaptive streams.
     */
    public void setStreamIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15644")) {
            ipChange.ipc$dispatch("15644", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        this.streamIndex = index;
    }

    public void setAudioType(AudioType audioType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15650")) {
            ipChange.ipc$dispatch("15650", new Object[]{this, audioType});
            return;
        }
        this.audioType = audioType;
    }

    public AudioType getAudioType2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15442")) {
            return (AudioType) ipChange.ipc$dispatch("15442", new Object[]{this});
        }
        return this.audioType;
    }

    /**
     * Type string of the current audio type, or null when none is set; resolveAudioType then falls
     * back to the requested type.
     */
    public String getAudioTypeKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15434")) {
            return (String) ipChange.ipc$dispatch("15434", new Object[]{this});
        } else if (this.audioType != null) {
            return this.audioType.type;
        } else {
            return null;
        }
    }

    /**
     * The current audio type's type only when its effect type is "source"; null otherwise.
     */
    public String getSourceAudioType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15435")) {
            return (String) ipChange.ipc$dispatch("15435", new Object[]{this});
        }
        if (this.audioType != null && "source".equals(this.audioType.audio_effect_type)) {
            return this.audioType.type;
        }
        return null;
    }

    /**
     * Null unless VOD with a VodItem. Audio mode on a non-restricted stream gives the active
     * stream type; AUTO quality gives the type of the adaptive stream at streamIndex, null when
     * there is none; any other quality gives the item's stream type.
     */
    public String getCurStreamType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15547")) {
            return (String) ipChange.ipc$dispatch("15547", new Object[]{this});
        }
        String streamType = null;
        PlayItem item = this.playItem;
        if (this.playParams.getPlayType() == PlayDefinition.PlayType.VOD && (item instanceof VodItem)) {
            VodItem vodItem = (VodItem) item;
            if (isAudioMode() && !vodItem.getStream().isRestricted()) {
                return vodItem.getActiveStreamType();
            }
            if (vodItem.getQuality() == Quality.AUTO) {
                // With adaptive quality the stream is picked by the current abr index
                HlsPlayItem streamInfo = (HlsPlayItem) vodItem.getStream();
                if (streamInfo != null) {
                    StreamInfo2 abrStream = streamInfo.getStreamByAbr(this.streamIndex);
                    if (abrStream != null) {
                        streamType = abrStream.getStreamType();
                    }
                }
            } else {
                streamType = vodItem.getStreamType();
            }
        }
        return streamType;
    }
}
