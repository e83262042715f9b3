/*
 * Reads and writes playback history for a player. On a new request, applyPlayHistory looks up
 * stored records for the requested video and may replace the request's vid, show id, language,
 * subtitle and start point. Once real playback starts with writing on, a Handler on the worker
 * looper writes a start record and then a heartbeat record every 60 seconds. Seeks, explicit saves
 * and release write further records, and release also stops the heartbeat. Every record is built
 * by addPlayHistory2 from the player's info proxy and request, with the position first passed
 * through adjustPoint so cut parts are removed, using the video info saved by
 * onGetVideoInfoSuccess.
 */
package com.youku.player2.plugin.baseplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayerbase.util.TaskThreadUtils;
import com.youku.player.goplay.Point;
import com.youku.player.util.PlayerLog;
import com.youku.player2.PlayerImpl;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.util.PlayerUtil;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.PlayEventRelay;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.player.PlayerVideoInfo;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.playerservice.util.PlayerIdUtil;
import com.youku.playerservice.util.PlayerTrace;
import com.youku.playhistory.PlayHistoryManager;
import com.youku.playhistory.data.PlayHistoryInfo;
import com.youku.playhistory.data.PlayHistoryItem;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PlayerHistoryManager extends PlayEventRelay {

    /**
     * When AndroidInstantRuntime reports support for the registered IpChange, each method here
     * hands its arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private PlayerImpl player;

    //播放日志
    private boolean readHistoryEnabled;
    /**
     * applyPlayHistory can turn either flag on from request extras but never off; only
     * setHistoryFlags can set them back to false.
     */
    private boolean writeHistoryEnabled;
    private Context mContext;
    /**
     * Created on the first onRealVideoStart that has writing on. Seek records and release cleanup
     * are only posted once it exists.
     */
    private Handler handler;
    /**
     * Cleared by onPlayerDestroy so that the next start builds a fresh Handler. The old handler
     * stays in the field until then.
     */
    private boolean handlerInitialized = false;
    /**
     * Saved on each video-info success. adjustPoint reads its cut parts, and onRelease writes its
     * end record only when it is set.
     */
    private YoukuVideoInfo youkuVideoInfo;

    /**
     * Heartbeat for the worker handler. It writes a type 1 record, then reposts itself 60000 ms
     * later, so it repeats each minute until removeCallbacks cancels it.
     */
    private Runnable updateHistoryRunnable = new Runnable() {

        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28813")) {
                ipChange.ipc$dispatch("28813", new Object[]{this});
                return;
            }
            addPlayHistory2(player.getInfoProxy().getProgress(), 1, "heart_beat");
            if (PlayerHistoryManager.this.handler == null) {
                return;
            }
            if (AppInfoProvider2.isDebuggable()) {
                PlayerLog.d("PlayerHistoryManager", "mUpdateHistoryRunnable after 1 min!");
            }
            PlayerHistoryManager.this.handler.postDelayed(PlayerHistoryManager.this.updateHistoryRunnable, 60000L);
        }
    };

    public PlayerHistoryManager(PlayerImpl playerImpl, Context context) {
        super();
        this.player = playerImpl;
        this.mContext = context;
    }

    /**
     * Overwrites both flags, so unlike the request extras it can also switch reading or writing
     * off.
     */
    public void setHistoryFlags(boolean readEnabled, boolean writeEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28869")) {
            ipChange.ipc$dispatch("28869", new Object[]{this, Boolean.valueOf(readEnabled), Boolean.valueOf(writeEnabled)});
            return;
        }
        readHistoryEnabled = readEnabled;
        writeHistoryEnabled = writeEnabled;
    }

    // onNewRequest
    public void applyPlayHistory(PlayVideoInfo playVideoInfo) {
        // Runs before playback with the new request. It may rewrite the request from stored
        // history so the player starts in the recorded episode, language, subtitle and position.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28865")) {
            ipChange.ipc$dispatch("28865", new Object[]{this, playVideoInfo});
            return;
        }
        // The global switch returns before the request's flags are merged, so a write flag given
        // only by the request is also ignored for this request.
        if (PlayerConfigFlags.isPlaylogReadDisabled()) {
            return;
        }
        PlayerTrace.begin("readHistory");

        if (!readHistoryEnabled) {
            readHistoryEnabled = playVideoInfo.getBoolean("read_player_history", false);
        }
        if (!writeHistoryEnabled) {
            writeHistoryEnabled = playVideoInfo.getBoolean("write_player_history", false);
        }

        if (readHistoryEnabled) {
            if (AppInfoProvider2.isDebuggable()) PlayerLog.d("PlayerHistoryManager", "onNewRequest readHistory()");
            long start = getCurrentTime();
            String vid = playVideoInfo.getVid();
            String playerHistoryReferenceSid = playVideoInfo.getString("player_history_reference_sid");
            if (AppInfoProvider2.isDebuggable()) Log.e("PlayerHistoryManager", "readHistory: playerHistoryReferenceSid = " + playerHistoryReferenceSid);
            // The first record drives vid, show, language, subtitle and start point. The second is
            // used only to supply a language when the first is null.
            Pair<PlayHistoryInfo, PlayHistoryInfo> playHistoryInfoPair = PlayHistoryManager.getPlayHistoryPair(mContext, vid, playerHistoryReferenceSid);
            PlayHistoryInfo historyInfo = playHistoryInfoPair.first;
            PlayHistoryInfo showIdHistoryInfo = playHistoryInfoPair.second;
            if (AppInfoProvider2.isDebuggable()) Log.e("PlayerHistoryManager", "readHistory: historyInfo = " + historyInfo + ",showIdHistoryInfo = " + showIdHistoryInfo);
            // Both times come from getCurrentTime, so the difference is elapsed milliseconds,
            // stored on the request under "D_ReadHistory".
            long consume = getCurrentTime() - start;
            playVideoInfo.putDouble("D_ReadHistory", consume);
            if(AppInfoProvider2.isDebuggable()) PlayerLog.d("PlayerHistoryManager", "readHistory consume:" + consume);
            if (null != historyInfo) {
                //过滤一遍电视剧传入视集号不一致的历史记录
                if (!PlayerIdUtil.isInvalidId(vid) && playVideoInfo.getPlayOrder() > 0 && playVideoInfo.getPlayOrder() != historyInfo.showVideoSeq) {
                    if(AppInfoProvider2.isDebuggable()) PlayerLog.d("PlayerHistoryManager", "电视剧传入与历史记录不同剧集编号，不读历史记录");
                } else {

                    // A differing vid, including an empty one, is replaced by the recorded video,
                    // and "vid_src" marks that the vid came from the play log.
                    if (!TextUtils.equals(vid, historyInfo.videoId)) {
                        playVideoInfo.vid = historyInfo.videoId;
                        playVideoInfo.putString("vid_src", "playlog");
                    }

                    // The show id is always taken from the record, even when the vid already
                    // matched.
                    playVideoInfo.setShowId(historyInfo.showId);

                    // A language code given by the caller wins. History supplies one only when the
                    // request has none.
                    if (TextUtils.isEmpty(playVideoInfo.getLanguageCode())) {
                        if (AppInfoProvider2.isDebuggable()) Log.e("PlayerHistoryManager", "readHistory: history lang = " + historyInfo.lang);
                        playVideoInfo.setLanguageCode(PlayerUtils3.getCodeById(historyInfo.lang));
                        playVideoInfo.storeString("langChange", "history");
                    }
                    // A non-empty extra info is kept as the user's subtitle choice. Otherwise the
                    // recorded caption language fills it, if there is one.
                    if (!TextUtils.isEmpty(playVideoInfo.getExtraInfo())) {
                        playVideoInfo.storeString("subLangFrom", "user");
                        PlayerLog.d("PlayerHistoryManager", "read sutitle from user");
                    } else {
                        String caption = historyInfo.captionLang;
                        if (!TextUtils.isEmpty(caption)) {
                            playVideoInfo.setExtraInfo(historyInfo.captionLang);
                            playVideoInfo.storeString("subLangFrom", "history");
                            PlayerLog.d("PlayerHistoryManager", "read sutitle from history");
                        }
                    }

                    // The recorded point is in seconds and becomes milliseconds here. For example,
                    // 125 gives 125000.
                    int point = (int) (1000L * historyInfo.point);
                    //过滤一遍已观看完并且非用户传入续播点
                    if ((playVideoInfo.getPoint() == -1) && (point > 10 * 1000)) {
                        if(AppInfoProvider2.isDebuggable()) PlayerLog.d("PlayerHistoryManager", historyInfo.title + " playlog is end+ " + historyInfo.isPlayEnd());
                        if (!historyInfo.isPlayEnd()) {
                            playVideoInfo.setPoint(point);
                            playVideoInfo.storeString("startPointHistory", String.valueOf(point));
                        }
                    }
                }
            } else if (TextUtils.isEmpty(playVideoInfo.getLanguageCode()) && null != showIdHistoryInfo) {
                // No record for this video, but a show-level record exists and the request has no
                // language, so only the language is taken from it.
                if (AppInfoProvider2.isDebuggable()) Log.e("PlayerHistoryManager", "readHistory: showIdHistoryInfo lang = " + showIdHistoryInfo.lang);
                playVideoInfo.setLanguageCode(PlayerUtils3.getCodeById(showIdHistoryInfo.lang));
                playVideoInfo.storeString("langChange", "history");
            }
        }
        // Reached on every path after begin, because the only early return comes before begin.
        PlayerTrace.end("readHistory");
    }

    private long getCurrentTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28842")) {
            return ((Long) ipChange.ipc$dispatch("28842", new Object[]{this})).longValue();
        }
        // Monotonic milliseconds, so it is only meaningful for differences such as the read
        // duration above.
        return System.nanoTime()/1000000;
    }

    @Override
    public void onRealVideoStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28860")) {
            ipChange.ipc$dispatch("28860", new Object[]{this});
            return;
        }
        if (writeHistoryEnabled) {
            // The Handler is built once per player lifecycle, bound to the shared worker looper.
            // Later starts reuse it.
            if (! handlerInitialized) {
                handlerInitialized = true;
                handler = new Handler(TaskThreadUtils.getWorkerLooper());
            }
            if (handler != null) {
                if(AppInfoProvider2.isDebuggable()) PlayerLog.d("PlayerHistoryManager", "onRealVideoStart addPlayerHistory");
                handler.post(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28816")) {
                            ipChange.ipc$dispatch("28816", new Object[]{this});
                            return;
                        }
                        if (player.getInfoProxy() != null) {
                            // Runs on the worker thread and writes a type 0 record at the current
                            // progress.
                            addPlayHistory2(player.getInfoProxy().getProgress(), 0, "start");
                        }
                        // Removing first keeps a single heartbeat chain when playback starts
                        // again, and restarts the minute count from this start.
                        PlayerHistoryManager.this.handler.removeCallbacks(PlayerHistoryManager.this.updateHistoryRunnable);
                        PlayerHistoryManager.this.handler.postDelayed(PlayerHistoryManager.this.updateHistoryRunnable, 60000L);
                    }
                });
            }
        }
    }

    @Override
    public void onGetVideoInfoSuccess(SdkVideoInfo sdkVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28855")) {
            ipChange.ipc$dispatch("28855", new Object[]{this, sdkVideoInfo});
            return;
        }
        // Refreshed on every success, so adjustPoint always sees the cut parts of the latest
        // video.
        youkuVideoInfo = player.getYoukuVideoInfo();
    }

    @Override
    public void onRelease() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28862")) {
            ipChange.ipc$dispatch("28862", new Object[]{this});
            return;
        }
        if (writeHistoryEnabled) {
            // Requires video info and a started handler, so a player that never reached real
            // playback writes no end record.
            if (youkuVideoInfo != null && handler != null) {
                if(AppInfoProvider2.isDebuggable()) PlayerLog.d("PlayerHistoryManager", "onRelease addPlayerHistory, point=" + player.getInfoProxy().getProgress());
                // The end record (type 2) is written on the calling thread. Only the heartbeat
                // removal is posted to the worker thread.
                addPlayHistory2(player.getInfoProxy().getProgress(), 2, "end");
                handler.post(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28818")) {
                            ipChange.ipc$dispatch("28818", new Object[]{this});
                            return;
                        }
                        PlayerHistoryManager.this.handler.removeCallbacks(PlayerHistoryManager.this.updateHistoryRunnable);
                    }
                });
            }
        }
    }

    /**
     * Writes a type 1 record at the given millisecond point on the caller's thread. It does not
     * check writeHistoryEnabled or the handler.
     */
    public void savePlayHistoryAt(int point) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28824")) {
            ipChange.ipc$dispatch("28824", new Object[]{this, Integer.valueOf(point)});
            return;
        }
        addPlayHistory2(point, 1, "end");
    }

    /**
     * The point is in milliseconds. The callers here pass type 0 for start, 1 for heartbeat, seek
     * and explicit save, and 2 for release.
     */
    private void addPlayHistory2(int point, int type, String uploadChance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28826")) {
            ipChange.ipc$dispatch("28826", new Object[]{this, Integer.valueOf(point), Integer.valueOf(type), uploadChance});
            return;
        }
        // Maps the position onto the timeline with cut parts removed (offsetInPart false), using
        // the saved video info.
        point = adjustPoint(false, point, youkuVideoInfo);
        if (AppInfoProvider2.isDebuggable()) PlayerLog.d("PlayerHistoryManager", "addPlayHistory point=" + point);
        PlayerVideoInfo infoProxy = player.getInfoProxy();

        PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();

        // For interactive material, the record describes the material's own video. Its point
        // becomes 1% of that duration with a floor of 1000 ms: 300000 gives 3000, and 60000 gives
        // 600, raised to 1000. The adjusted point is replaced.
        if (PlayerUtil.isInteractiveMaterialInfo(playVideoInfo)) {
            SdkVideoInfo sdkVideoInfo = PlayerUtil.getInteractiveSdkVideoInfo(playVideoInfo);
            if (sdkVideoInfo == null) {
                if (AppInfoProvider2.isDebuggable()) {
                    PlayerLog.d("PlayerHistoryManager", "addPlayHistory() - interactive video material, no SdkVideoInfo, do nothing");
                }
                return;
            }
            playVideoInfo = sdkVideoInfo.getPlayVideoInfo();
            if (playVideoInfo == null) {
                if (AppInfoProvider2.isDebuggable()) {
                    PlayerLog.d("PlayerHistoryManager", "addPlayHistory() - interactive video material, no PlayVideoInfo, do nothing");
                }
                return;
            }
            infoProxy = new PlayerVideoInfo(sdkVideoInfo);
            point = Math.max(sdkVideoInfo.getDuration() / 100, 1000);
        }

        if (infoProxy == null || playVideoInfo == null) return;

        PlayHistoryItem item = new PlayHistoryItem();
        item.videoId = infoProxy.getVid();
        item.showId = infoProxy.getShowId();
        item.title = infoProxy.getTitle();

        item.folderId = playVideoInfo.getPlaylistId();
        item.folderPlace = playVideoInfo.getPlayOrder();
        // The ytid is taken from the IYoukuDataSource service.
        item.ytid = ServiceLocator.getService(IYoukuDataSource.class).getYtid();
        // Integer division turns milliseconds into whole seconds: 59999 gives 59. The point below
        // is converted the same way.
        item.duration = infoProxy.getDuration() / 1000;
        item.downloadStatus = playVideoInfo.streamType;
        item.logType = type;
        item.point = point / 1000;
        item.uploadChance = uploadChance;

        VideoInfo videoInfo = infoProxy.getSdkVideoInfo() == null ? null : infoProxy.getSdkVideoInfo().getVideoInfo();
        // Null idens or tags are stored as empty lists. If any exception is thrown, jsonData stays
        // unset and the record is still written.
        if (videoInfo != null && videoInfo.getUser() != null) {
            try {
                Map<String, List<Long>> jsonData = new HashMap<String, List<Long>>();
                List<Long> idens = videoInfo.getUser().idens;
                List<Long> tags = videoInfo.getUser().tags;
                jsonData.put("idens", idens == null ? new ArrayList<Long>() : idens);
                jsonData.put("tags", tags == null ? new ArrayList<Long>() : tags);
                item.jsonData = new JSONObject(jsonData);
            } catch (Exception e) {

            }
        }
        //--- Program extra info
        Object extra = playVideoInfo.getTag("history_extras");
        // Extras are copied only when the "history_extras" tag holds a JSONObject.
        if (extra instanceof JSONObject) {
            item.extras = (JSONObject) extra;
        }


        // For source type 2, the show fields come from the request's extras, and definition comes
        // from the request's quality level.
        if (infoProxy.getSdkVideoInfo() != null && infoProxy.getSdkVideoInfo().getSourceType() == 2) {
            item.type = (int) playVideoInfo.getDouble("video_type", 0);
            item.category = playVideoInfo.getString("show_category");
            item.showKind = playVideoInfo.getString("show_kind");
            item.showName = playVideoInfo.getString("show_name");
            item.showImg = playVideoInfo.getString("show_image");
            item.showVImg = playVideoInfo.getString("show_v_image");
            item.stage = (int) playVideoInfo.getDouble("show_stage", 0);
            item.lang = PlayerUtils3.getIdByCode(playVideoInfo.getLanguageCode());
            item.definition = convertVideoType(playVideoInfo.getQualityLevel());
        }

        // For source type 1 with a VideoInfo, the show fields come from the server show data.
        // Language, definition and caption follow the player's current SDK state.
        if (infoProxy.getSdkVideoInfo() != null && infoProxy.getSdkVideoInfo().getVideoInfo() != null && infoProxy.getSdkVideoInfo().getSourceType() == 1) {
            if (AppInfoProvider2.isDebuggable()) PlayerLog.d("PlayerHistoryManager", "addPlayHistory point" + point);
            VideoInfo currentVideoInfo = infoProxy.getSdkVideoInfo().getVideoInfo();

            if (null != currentVideoInfo && null != currentVideoInfo.getShow()) {
                item.videoType = currentVideoInfo.getShow().show_videotype;
                item.type = currentVideoInfo.getShow().video_type;
                item.category = currentVideoInfo.getShow().showcategory;
                String[] showKinds = currentVideoInfo.getShow().showkind;
                // Kinds are joined with commas and the trailing comma is cut, so ["a","b"] gives
                // "a,b". A null or empty array leaves showKind unset.
                StringBuilder temp = new StringBuilder();
                if (null != showKinds) {
                    int kindLen = showKinds.length;
                    if (kindLen > 0) {
                        for (int i = 0; i < kindLen; i++) {
                            temp.append(showKinds[i]).append(",");
                        }
                        String string = temp.toString();
                        if (!TextUtils.isEmpty(string)) {
                            item.showKind = string.substring(0, string.length() - 1);
                        }
                    }
                }

                // Paid only when video_pay is exactly 1.
                item.needPay = (currentVideoInfo.getShow().video_pay == 1) ? true : false;
                item.stage = currentVideoInfo.getShow().stage;
                item.showName = infoProxy.getSdkVideoInfo().getShowName();
                item.showImg = infoProxy.getSdkVideoInfo().getShowThumbUrl();
                item.showVImg = infoProxy.getSdkVideoInfo().getShowVThumbUrl();
            } else {
                // Without show data, the fixed label below is used as the video type.
                item.videoType = "正片";
            }

            item.lang = PlayerUtils3.getIdByCode(infoProxy.getSdkVideoInfo().getCurrentLanguage());

            item.definition = convertVideoType(infoProxy.getQuality());
            item.captionLang = infoProxy.getSdkVideoInfo().getSubtitleLang();
        }
        // These cached-playback overrides run after the branches above, so they replace any
        // language, type and video type set there. The language is looked up from the video info's
        // play token.
        if (infoProxy.isCached()) {
            if (youkuVideoInfo != null) {
                item.lang = PlayerUtils3.getIdByCode(youkuVideoInfo.getPlayToken());
            }
        }
        if (infoProxy.isCached()) {
            item.type = 1;
            item.videoType = "正片";
        }
        if (AppInfoProvider2.isDebuggable()) PlayerLog.d("PlayerHistoryManager", "addPlayHistory, logType=" + type);
        // The record is handed to PlayHistoryManager together with the "playerSource" value from
        // the player config extras.
        PlayHistoryManager.addHistoryLegacy(this.mContext, (String) player.getPlayerConfig().getExtras().getString("playerSource"), item);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28863")) {
            ipChange.ipc$dispatch("28863", new Object[]{this, mediaPlayer});
            return;
        }
        // Seek records are written only after a start has created the handler. The write itself
        // runs on the worker thread.
        if (writeHistoryEnabled && handler != null) {
            if (AppInfoProvider2.isDebuggable()) PlayerLog.d("PlayerHistoryManager", "onSeekComplete addPlayerHistory");
            handler.post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28819")) {
                        ipChange.ipc$dispatch("28819", new Object[]{this});
                        return;
                    }
                    addPlayHistory2(player.getInfoProxy().getProgress(), 1, "seek");
                }
            });
        }
    }

    @Override
    public void onPlayerDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28858")) {
            ipChange.ipc$dispatch("28858", new Object[]{this});
            return;
        }
        // Only the flag is reset. The next onRealVideoStart then builds a new Handler for the
        // worker looper.
        handlerInitialized = false;
    }

    /**
     * Moves point onto a timeline with the cut parts taken out. Parts must be sorted by start and
     * use the same unit as point. With parts (10000, 5000) and (30000, 5000): 20000 becomes 15000.
     * 32000 lies inside the second part and gives 25000 when offsetInPart is false, or its offset 2000 when offsetInPart
     * is true. 5000 stays 5000.
     */
    public int adjustPoint(boolean offsetInPart, int point, YoukuVideoInfo youkuVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28851")) {
            return ((Integer) ipChange.ipc$dispatch("28851", new Object[]{this, Boolean.valueOf(offsetInPart), Integer.valueOf(point), youkuVideoInfo})).intValue();
        }
        // Without video info, or for cached video, there are no cut parts to apply, so the point
        // is returned unchanged.
        if (youkuVideoInfo == null || youkuVideoInfo.getVideoInfo() == null) {
            return point;
        }
        if (youkuVideoInfo.isCached()) {
            return point;
        }

        boolean flag = false;
        int partIndex = -1;
        ArrayList<Point> cutPoints = youkuVideoInfo.getCutPoints();
        // partIndex: the part containing the point, the part it lies before, or the index after the last part it has passed
        if (cutPoints != null && cutPoints.size() > 0) {
            for (int i = 0; i < cutPoints.size(); i++) {
                double start = cutPoints.get(i).start;
                double end = cutPoints.get(i).start + cutPoints.get(i).duration;
                // Both ends are inclusive. With part (30000, 5000), the point 35000 counts as
                // inside and maps to the part's start minus earlier parts.
                if (point >= start && point <= end) {
                    flag = true;
                    partIndex = i;
                    break;
                } else if (point < start) {
                    partIndex = i;
                    break;
                } else if (point > end) {
                    // The scan continues after a passed part. A point beyond every part ends with
                    // partIndex equal to the part count, so all durations are subtracted.
                    flag = false;
                    partIndex = i + 1;
                }
            }
        }

        int partsLength = 0;
        // Sums the durations of the parts before partIndex. With no parts, partIndex stays -1 and
        // the sum is 0, so the point is unchanged.
        if (partIndex > 0 && cutPoints != null && cutPoints.size() > 0) {
            for (int i = 0; i < partIndex; i++) {
                partsLength += cutPoints.get(i).duration;
            }
        }

        // Inside a part, the point either collapses to the part's start on the shortened timeline,
        // or becomes its offset from the part's start.
        if (flag && cutPoints != null && cutPoints.size() > 0) {
            if (offsetInPart) {
                point = point - (int) cutPoints.get(partIndex).start;
            } else {
                point = (int) cutPoints.get(partIndex).start - partsLength;
            }
        } else {
            point = point - partsLength;
        }

        return point;
    }

    private int convertVideoType(int quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28843")) {
            return ((Integer) ipChange.ipc$dispatch("28843", new Object[]{this, Integer.valueOf(quality)})).intValue();
        } else {
            int type;
            // Turns the player's quality value into the definition code stored in history. Any
            // value not listed maps to 0, the same as quality 2.
            switch (quality) {
                case 0:
                    type = 2;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 0;
                    break;
                case 4:
                    type = 3;
                    break;
                case 5:
                    type = 4;
                    break;
                case 9:
                    type = 6;
                    break;
                case 99:
                    type = 5;
                    break;
                default:
                    type = 0;
                    break;
            }
            return type;
        }
    }
}
