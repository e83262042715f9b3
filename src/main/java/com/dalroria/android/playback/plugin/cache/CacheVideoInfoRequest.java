/*
 * Answers a player's video-info request from a finished download instead of the network. request
 * stores the PlayVideoInfo and callback, then runs loadCachedVideoInfo on the default thread pool.
 * That method fetches the DownloadInfo by vid, fills an SdkVideoInfo, rebuilds the stream from the
 * local playlist file, applies a cached DRM key when one is needed and adds an optional watermark.
 * Results come back through a main-thread Handler, which calls onSuccess or onFailure only if
 * cancel has not been called by then. Each failing step reports its own error code and ends the
 * chain.
 */
package com.dalroria.android.playback.plugin.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.Logger2;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.SubtitledStream;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.player.util.PlayerLog2;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.playback.download.util.DownloadPathUtils;
import com.dalroria.android.playback.util.VideoInfoConverter;

import java.io.File;

public class CacheVideoInfoRequest implements VideoInfoRequest {
    private static transient IpChange $ipChange;
    /**
     * Set by request and read on the main thread when a result is delivered.
     */
    private VideoInfoRequest.Callback callback;
    /**
     * Written by cancel and read only inside the posted runnables. It suppresses delivery but does
     * not stop the background load.
     */
    private boolean mCanceled;
    private Context mContext;
    /**
     * Bound to the main looper, so the callback runs on the UI thread whichever pool thread
     * finished the load.
     */
    private Handler mHandler;
    /**
     * Built from the DownloadInfo in loadCachedVideoInfo and used to fill the SdkVideoInfo.
     */
    private CacheVideoInfo playlist;
    /**
     * This is the last info passed to request. getPlayVideoInfo returns it, and it is null before
     * the first request.
     */
    private PlayVideoInfo playVideoInfo;

    public CacheVideoInfoRequest(Context context) {
        this.mContext = context;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mCanceled = false;
    }

    @Override // com.youku.playerservice.VideoInfoRequest
    public void request(PlayVideoInfo playVideoInfo, VideoInfoRequest.Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9984")) {
            ipChange.ipc$dispatch("9984", new Object[]{this, playVideoInfo, callback});
            return;
        }
        this.playVideoInfo = playVideoInfo;
        this.callback = callback;
        // The load reads files, so it runs off the calling thread and request returns at once.
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "9989")) {
                    ipChange2.ipc$dispatch("9989", new Object[]{this});
                    return;
                }
                // This reads the playVideoInfo field set in request, not a captured copy.
                CacheVideoInfoRequest.this.loadCachedVideoInfo(CacheVideoInfoRequest.this.playVideoInfo);
            }
        });
    }

    private void onGetVideoInfoFailure(final SdkVideoInfo sdkVideoInfo, final int errorCode, final String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9978")) {
            ipChange.ipc$dispatch("9978", new Object[]{this, sdkVideoInfo, Integer.valueOf(errorCode), errorMsg});
        } else {
            // Posting moves delivery to the main thread, and the cancel check happens there at
            // delivery time.
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "9908")) {
                        ipChange2.ipc$dispatch("9908", new Object[]{this});
                    } else if (!CacheVideoInfoRequest.this.mCanceled) {
                        // The error info wraps the partly filled SdkVideoInfo, so the failure
                        // carries whatever had been set before the failing step.
                        PlayErrorInfo playErrorInfo = new PlayErrorInfo(sdkVideoInfo);
                        playErrorInfo.setErrorCode(errorCode);
                        playErrorInfo.setErrorMsg(errorMsg);
                        CacheVideoInfoRequest.this.callback.onFailure(playErrorInfo);
                    }
                }
            });
        }
    }

    private void onGetVideoInfoSuccess(final SdkVideoInfo sdkVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9981")) {
            ipChange.ipc$dispatch("9981", new Object[]{this, sdkVideoInfo});
        } else {
            this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "9992")) {
                        ipChange2.ipc$dispatch("9992", new Object[]{this});
                    } else if (!CacheVideoInfoRequest.this.mCanceled) {
                        CacheVideoInfoRequest.this.callback.onSuccess(sdkVideoInfo);
                    }
                }
            });
        }
    }

    private void loadCachedVideoInfo(PlayVideoInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9964")) {
            ipChange.ipc$dispatch("9964", new Object[]{this, info});
            return;
        }
        // The info is marked as local, cache-enabled playback before any lookup, so even early
        // failures report it that way.
        SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(info);
        sdkVideoInfo.setCacheEnabled(true);
        sdkVideoInfo.setTitle(info.getTitle());
        sdkVideoInfo.setPlayType("local");
        sdkVideoInfo.setPlaySource("local");
        PlayerLog2.playLog("请求downloadInfo " + sdkVideoInfo.getVid());
        // A missing IDownload service is treated like a missing download, and both end in error
        // 28002.
        DownloadInfo downloadInfo = ServiceManager.getService(IDownload.class) != null ? ServiceManager.getService(IDownload.class).getDownloadInfo(info.getVid()) : null;
        if (downloadInfo == null) {
            onGetVideoInfoFailure(sdkVideoInfo, 28002, "缓存文件为空");
            return;
        }
        // The DownloadInfo is attached as a tag so it travels with the video info to the success
        // or failure callback.
        sdkVideoInfo.putTag("downloadInfo", downloadInfo);
        this.playlist = VideoInfoConverter.convertToPluginInfo(downloadInfo);
        VideoInfoConverter.fillVideoInfo(this.playlist, sdkVideoInfo);
        // This must run before checkDrmKey, because it creates the stream info that checkDrmKey
        // writes the key into. Code 1 maps to 28005, 2 to 28003, and any other non-zero value to
        // 28007.
        int restorePlaylist = restorePlaylist(downloadInfo, sdkVideoInfo);
        if (restorePlaylist != 0) {
            if (restorePlaylist == 1) {
                onGetVideoInfoFailure(sdkVideoInfo, 28005, "playlist修复失败");
            } else if (restorePlaylist == 2) {
                onGetVideoInfoFailure(sdkVideoInfo, 28003, "playlist文件不存在");
            } else {
                onGetVideoInfoFailure(sdkVideoInfo, 28007, "playlist内容为空");
            }
        } else {
            // Code 1 maps to 28006. Any other non-zero value, such as the 2 returned for a missing
            // key, maps to 28004.
            int checkDrmKey = checkDrmKey(downloadInfo, sdkVideoInfo);
            if (checkDrmKey != 0) {
                if (checkDrmKey == 1) {
                    onGetVideoInfoFailure(sdkVideoInfo, 28006, "drmkey修复失败");
                } else {
                    onGetVideoInfoFailure(sdkVideoInfo, 28004, "drmkey缺失");
                }
            } else {
                // This is reached only when the playlist step and the key step both returned 0.
                addWatermark(downloadInfo, sdkVideoInfo);
                // The language comes from the download, so the request names the audio language
                // stored with the cached stream.
                info.setLanguageCode(downloadInfo.language);
                int currentFormat = sdkVideoInfo.getCurrentFormat();
                String playSource = sdkVideoInfo.getPlaySource();
                int duration = sdkVideoInfo.getDuration();
                String videoInfoLog = " videoinfo:" + sdkVideoInfo.hashCode();
                // getStreamInfo is not null here because restorePlaylist set it.
                String langLog = " lang:" + sdkVideoInfo.getStreamInfo().getAudioLang();
                PlayerLog2.playLog("CacheVideoInfoRequest 离线播放本地缓存视频  quality:" + currentFormat + " cacheType:" + playSource + " duration:" + duration + videoInfoLog + langLog);
                onGetVideoInfoSuccess(sdkVideoInfo);
            }
        }
    }

    /**
     * This step is optional. Without a watermark file in the save directory nothing is added, and
     * a read error is only logged, so loading still succeeds.
     */
    private void addWatermark(DownloadInfo downloadInfo, SdkVideoInfo sdkVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9970")) {
            ipChange.ipc$dispatch("9970", new Object[]{this, downloadInfo, sdkVideoInfo});
            return;
        }
        File file = new File(downloadInfo.getSavePath(), "watermark");
        if (file.exists()) {
            try {
                sdkVideoInfo.getPlayVideoInfo().putString("watermark", VideoInfoConverter.readFile(file.getPath()));
            } catch (Exception e) {
                Logger2.e("read watermark json exception!");
            }
        }
    }

    // Returns 0 when no DRM key is needed or the cached key was applied, 2 when the cached key is missing
    private int checkDrmKey(DownloadInfo downloadInfo, SdkVideoInfo sdkVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9933")) {
            return ((Integer) ipChange.ipc$dispatch("9933", new Object[]{this, downloadInfo, sdkVideoInfo})).intValue();
        }
        if (!"copyrightDRM".equalsIgnoreCase(downloadInfo.drm_type)) {
            return 0;
        }
        // The key is looked up by vid using the activity context, and an empty result counts as
        // missing.
        String cacheDRMKey = DrmUtil.getCacheDRMKey(this.mContext, sdkVideoInfo.getVid());
        if (!TextUtils.isEmpty(cacheDRMKey)) {
            // The key is set on both the video info and its stream info, together with the DRM
            // type from the download.
            sdkVideoInfo.setUrlDrmKey(cacheDRMKey);
            sdkVideoInfo.setCopyrightDrm(true);
            sdkVideoInfo.getStreamInfo().setDrmKey(cacheDRMKey);
            sdkVideoInfo.getStreamInfo().setDrmType(downloadInfo.drm_type);
            return 0;
        }
        PlayerLog2.playLog("CacheVideoInfoRequest drmKey修复后还是为空");
        return 2;
    }

    // Returns 0 on success, 2 when the local m3u8 file is missing, 3 when its content is empty
    private int restorePlaylist(DownloadInfo downloadInfo, SdkVideoInfo sdkVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9929")) {
            return ((Integer) ipChange.ipc$dispatch("9929", new Object[]{this, downloadInfo, sdkVideoInfo})).intValue();
        }
        // The stream is built from the download's fields, with the duration in milliseconds; for
        // example, seconds 90 gives 90000.
        SubtitledStream subtitledStream = new SubtitledStream(null, downloadInfo.getFormat(), downloadInfo.stream_type, null, false, downloadInfo.seconds * 1000);
        sdkVideoInfo.setStreamInfo(subtitledStream);
        sdkVideoInfo.setCurrentFormat(subtitledStream.getQuality());
        subtitledStream.setAudioLang(downloadInfo.language);
        // The playlist is the m3u8 file saved in the download's directory.
        String playlistPath = downloadInfo.getSavePath() + "/youku.m3u8";
        if (!new File(playlistPath).exists()) {
            PlayerLog2.playLog("CacheVideoInfoRequest playlist修复后还是为空");
            return 2;
        }
        if (!new File(playlistPath).exists()) {
            PlayerLog2.playLog("CacheVideoInfoRequest playlist修复后还是为空");
            return 2;
        }
        // The file text has its paths rewritten by DownloadPathUtils.toVideoCachePathAll before
        // extractExtInfo runs. The result is stored on the stream through setM3u8Url.
        String extractExtInfo = VideoInfoConverter.extractExtInfo(DownloadPathUtils.toVideoCachePathAll(VideoInfoConverter.readFileToString(playlistPath)));
        if (TextUtils.isEmpty(extractExtInfo)) {
            // An empty or null extraction gives 3, which loadCachedVideoInfo reports as 28007.
            return 3;
        }
        subtitledStream.setM3u8Url(extractExtInfo);
        return 0;
    }

    @Override // com.youku.playerservice.VideoInfoRequest
    public PlayVideoInfo getPlayVideoInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "9974") ? (PlayVideoInfo) ipChange.ipc$dispatch("9974", new Object[]{this}) : this.playVideoInfo;
    }

    @Override // com.youku.playerservice.VideoInfoRequest
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9924")) {
            ipChange.ipc$dispatch("9924", new Object[]{this});
            return;
        }
        // This only blocks callbacks not yet delivered, and nothing in this class resets the flag.
        this.mCanceled = true;
    }

    @Override // com.youku.playerservice.VideoInfoRequest
    public void setSupportSubtitle(boolean supportSubtitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9986")) {
            // Outside the hook dispatch the flag is ignored, so this request takes no subtitle
            // setting.
            ipChange.ipc$dispatch("9986", new Object[]{this, Boolean.valueOf(supportSubtitle)});
        }
    }
}
