package com.youku.player2.multiups;

import android.content.Context;
import android.text.TextUtils;

import com.youku.phone.designatemode.DesignateModeManager;
import com.youku.player.util.PlayerLog;
import com.youku.player2.VideoQualityPrefs;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.cache.CacheEntry;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.data.request.VideoRequestManager;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.upsplayer.data.ConnectStat;

import java.util.List;

/**
 * Fetches the video info of vids ahead of their play and keeps it in UpsCache, tagged with the
 * cache key of the settings it was requested under; a play under other settings does not use it.
 */
public class PreloadManager {
    private static final String TAG = "PreloadManager";
    private static volatile PreloadManager sInstance;
    private static IMinVideoInfoCallback sMinVideoInfoCallback;

    private final Context mContext;

    private PreloadManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PreloadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PreloadManager.class) {
                if (sInstance == null) {
                    sInstance = new PreloadManager(context);
                }
            }
        }
        return sInstance;
    }

    /** The outside min-set source, or null when none is set. */
    public static IMinVideoInfoCallback getMinVideoInfoCallback() {
        return sMinVideoInfoCallback;
    }

    /** The quality a play asks for when it names none: the user's choice, -1 when none was made. */
    public static int getDefaultQuality(Context context) {
        return VideoQualityPrefs.getVideoQuality();
    }

    /** The tag of the current request settings (default quality and teen mode) that cached info must match. */
    public static String getCacheKey(Context context) {
        return getDefaultQuality(context) + "_" + (DesignateModeManager.isAdolescentMode(context) ? "young" : "normal");
    }

    /** The same tag under the name the min-set request uses for it. */
    public static String getPlaylistId(Context context) {
        return getCacheKey(context);
    }

    /** Requests each vid's info and caches each answer; failures are only logged. */
    public void preload(List<PreloadRequest> requests) {
        if (requests == null) {
            return;
        }
        final String cacheKey = getCacheKey(mContext);
        for (PreloadRequest request : requests) {
            if (request == null || TextUtils.isEmpty(request.vid)) {
                continue;
            }
            final String vid = request.vid;
            PlayVideoInfo playVideoInfo = new PlayVideoInfo(vid);
            if (!TextUtils.isEmpty(request.lang)) {
                playVideoInfo.setLanguageCode(request.lang);
            }
            SdkVideoInfo videoInfo = new SdkVideoInfo(playVideoInfo);
            videoInfo.setPreloading(true);
            new VideoRequestManager(mContext, PlayerUtils3.createPlayerConfig(mContext), null).requestVideoUrl(videoInfo, "preload", new OnVideoRequestListener() {
                @Override
                public void onSuccess(SdkVideoInfo result) {
                    CacheEntry entry = new CacheEntry(vid, cacheKey);
                    entry.setVideoInfo(result);
                    UpsCache.getInstance().addToCache(entry);
                }

                @Override
                public void onStat(ConnectStat connectStat) {
                }

                @Override
                public void onFailed(PlayErrorInfo errorInfo) {
                    PlayerLog.d(TAG, "preload failed vid=" + vid + " code=" + (errorInfo == null ? 0 : errorInfo.getErrorCode()));
                }
            });
        }
    }
}
