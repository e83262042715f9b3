/*
 * Connects a media session to a Playback engine and turns session commands (play, pause, stop,
 * skip, seek, retry) into playback calls. A play request first resolves a stream URL through
 * AudioHelper. The result then goes to the playback, the queue, the service callback and the play
 * history. Events from the playback (state, buffering, completion, error) come back through
 * Playback.Callback and are published as PlaybackStateCompat through the service callback. All
 * paths share currentVid, lastMediaId, requestExtras, pendingRequestId, currentMetadata and
 * bufferedPercent. The service callback is also cast to Context and Service, so its implementation
 * must be a Service.
 */
package com.dalroria.android.playback.audio;

import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.DownloadUtils;
import com.youku.player.audio.AudioHelper;
import com.youku.player.base.PlayType;
import com.youku.player.goplay.GoplayException;
import com.youku.player.goplay.Profile;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.request.OnRequestDoneListener;
import com.youku.statistics.UTAnalyticsPlayerAction;
import com.dalroria.android.PlayHistory.PlayHistoryUtils;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.DalroRiaApplication;

public class PlaybackManager implements Playback.Callback {
    private static final String TAG = PlaybackManager.class.getSimpleName();
    private QueueManager queueManager;
    private MediaSessionCallback mediaSessionCallback;
    private Resources resources;
    private Playback playback;
    private MediaMetadataCompat currentMetadata;
    /**
     * Set when a URL request succeeds; cleared on failure and when a different media starts, after
     * its play-end analytics are sent.
     */
    public VideoUrlInfo currentVideoInfo;
    /**
     * Set only by onPlayFromMediaId; onPlay and RETRY fall back to it when currentVid is empty.
     */
    public String lastMediaId = null;
    /**
     * Takes the request id when the request is flagged as a vid, and is replaced by the resolved
     * vid when the URL request succeeds.
     */
    public String currentVid = null;
    /**
     * 所有播放相关的请求的extra
     */
    public Bundle requestExtras = null;
    /**
     * -1 means no URL request is tracked; any tracked request is removed before a new one is
     * issued.
     */
    public long pendingRequestId = -1;

    private int lastState = 0;

    /**
     * Cast to Context and Service in many places, so an implementation that is not a Service would
     * throw ClassCastException.
     */
    private PlaybackServiceCallback serviceCallback;
    /**
     * Used only to delay the error sounds by 1000 ms.
     */
    Handler handler = new Handler();

    AudioHelper audioHelper = new AudioHelper();

    /**
     * Registering this object as the playback's callback is what routes completion, state,
     * position and error events back into this manager.
     */
    public PlaybackManager(PlaybackServiceCallback serviceCallback, QueueManager queueManager, Resources resources, Playback playback) {
        this.serviceCallback = serviceCallback;
        this.queueManager = queueManager;
        this.resources = resources;
        mediaSessionCallback = new MediaSessionCallback();
        this.playback = playback;
        playback.setCallback(this);
    }

    public Playback getPlayback() {
        return playback;
    }

    public MediaSessionCompat.Callback getMediaSessionCallback() {
        return mediaSessionCallback;
    }

    /**
     * Handle a request to play music
     */
    public void handlePlayRequest(String id, Bundle bundle) {
        // Reads the request options from the bundle and picks the source. It then either restarts
        // the current paused media or issues a new asynchronous URL request, whose listener starts
        // the playback.
        Logger.d(TAG, "handlePlayRequest: mState=" + LocalPlayback.stateToString(playback.getState()) + " id = " + id + " bundle = " + bundle);
        boolean isAlbum = false;
        boolean ignoreCurrent = false;
        boolean isVid = false;
        int position = 0;
        // NET is used when no bundle is given. With a bundle, the bundle's PLAYFROM replaces it when present.
        String playFrom = "NET";

        if (bundle != null) {
            // requestExtras is rebuilt with only PLAYFROM, so a later onPlay reuses the source but
            // not the vid flag, autoplay flag or position.
            ignoreCurrent = bundle.getBoolean("play.request.ignore.current", false);
            isVid = bundle.getBoolean("play.request.param.is.vid");
            isAlbum = bundle.getBoolean("play.request.param.autoplay");
            playFrom = bundle.getString("PLAYFROM", "NET");
            position = bundle.getInt("play.request.param.position");
            requestExtras = new Bundle();
            requestExtras.putString("PLAYFROM", playFrom);
        } else {
            // With no bundle, requestExtras becomes null and a later onPlay also passes null, so
            // every option takes its default.
            requestExtras = null;
        }

        // A cached request falls back to NET when the download info is missing or its state is not
        // 2.
        if (playFrom.equals("CACHE")) {
            DownloadInfo info = DalroRiaApplication.getDownloadManager().getDownloadInfo(id);
            DownloadUtils.makeM3U8File(info, true);
            if (info == null || info.getState() != 2) {
                //下载信息无效
                Logger.d(TAG, "handlePlayRequest audio downloadinfo is not valid...");
                playFrom = "NET";
            }
        }

        // ignoreCurrent forces a fresh request even for the same id. For example, skipping sets
        // currentVid to the queue item's id before calling here, so the ids match, but the ignore
        // flag still makes mediaHasChanged true.
        boolean mediaHasChanged = !TextUtils.equals(id, currentVid) || ignoreCurrent;
        if (mediaHasChanged) {
            currentMetadata = null;
            // Resetting the buffered percentage keeps the previous media's buffered position out
            // of the next published state.
            bufferedPercent = 0;
        }

        // Album ids leave currentVid untouched; the real vid is only known once the URL request
        // returns.
        if (isVid) {
            currentVid = id;
        }

        playback.stop(false);

        // Same media in state 2 replays from currentVid with a null URL and position 0, so no new
        // URL request is made.
        if (!mediaHasChanged && playback.getState() == 2) {
            playback.playMedia(currentVid, null, playFrom, 0);
        } else {
            if (currentVideoInfo != null) {
                // Closes the analytics session of the previous media before a new one begins.
                UTAnalyticsPlayerAction.sendPlayEnd(((Context) serviceCallback), currentVideoInfo);
                currentVideoInfo = null;
            }

            playback.setPlaybackFlags(false, false);
            // 999: waiting for the play url request to finish
            playback.seekTo(999);
            // Publishing here lets clients see the waiting state (999) before the URL request
            // returns.
            updatePlaybackState(null);
            // A vid request passes the id as vid and null album id; an album request does the
            // reverse and sets autoplay to 1.
            PlayVideoInfo playVideoInfo = new PlayVideoInfo.Builder(isVid ? id : null)
                    .setPassword(null)
                    .setCache(!playFrom.equals("NET"))
                    .setNoAdv(true)
                    .setCache(false)
                    .setPlayType(playFrom.equals("NET") ? PlayType.ONLINE : PlayType.LOCAL_DOWNLOAD)
                    .setMusicType(true)
                    .setAutoPlay(isAlbum ? 1 : 0)
                    .setTudouAlbum(false)
                    .setTudouQuality(0)
                    .setFromYouku(false)
                    .setPoint(0)
                    .setLanguageCode("default")
                    .setPageName("page_xxykdetail")
                    .setSpmCnt("a2h19.8261756")
                    .setSpm(UTUtils.getSpmUrl())
                    .setAlbumID(isVid ? null : id)
                    .build();
            // Only one request id is kept, so the earlier request is removed before the new one is
            // stored.
            if (pendingRequestId != -1) {
                audioHelper.removeRequest(pendingRequestId);
                pendingRequestId = -1;
            }
            // Final copies are needed because playFrom and position are local variables captured
            // by the anonymous listener, and playFrom is reassigned above.
            final String producerPlayFrom = playFrom;
            final int producerPosition = position;
            pendingRequestId = audioHelper.requestAudio((Context) serviceCallback, playVideoInfo, new OnRequestDoneListener() {
                @Override
                public void onSuccess(VideoUrlInfo videoUrlInfo, VideoAdvInfo videoAdvInfo) {
                    Logger.d(TAG, "onRequestDone title = " + videoUrlInfo.getTitle() + "----" + videoUrlInfo.getAlbumTitle());
                    Logger.d(TAG, "onRequestDone url = " + videoUrlInfo.getUrl());
                    // For album requests this is where currentVid first holds a real vid.
                    currentVid = videoUrlInfo.getVid();
                    currentVideoInfo = videoUrlInfo;
                    // An empty or null URL is routed through onFailure with a "URL is null.."
                    // message instead of reaching the playback.
                    if (!TextUtils.isEmpty(videoUrlInfo.getUrl())) {
                        serviceCallback.onVideoInfoUpdated(currentVideoInfo);
                        // Metadata and queue are updated before playMedia, so a state update
                        // triggered by the playback already reads the new duration.
                        currentMetadata = convertToMetadata(videoUrlInfo);
                        queueManager.setQueueFromMusic(videoUrlInfo);
                        playback.playMedia(videoUrlInfo.getVid(), videoUrlInfo.getUrl(), producerPlayFrom, producerPosition);

                        UTAnalyticsPlayerAction.sendPlayBegin(((Context) serviceCallback), currentVideoInfo, playVideoInfo);
                        updatePlayHistory();
                    } else {
                        onFailure(new GoplayException().setErrorInfo("URL is null.."));
                    }
                }

                @Override
                public void onFailure(GoplayException exception) {
                    Logger.d(TAG, "onRequestError exception = " + exception);
                    // Cleared before stopping, so the stop path reports history and analytics
                    // without the failed media's info.
                    currentVideoInfo = null;
                    handleStopRequest(exception.getErrorInfo());
                    // The error sound starts 1000 ms later; with no connection it plays the
                    // no-internet clip, otherwise the generic error clip.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!Util.hasInternet()) {
                                AudioUtils.playWithCallback(((Service) serviceCallback), R.raw.audio_no_internet, null);
                            } else {
                                AudioUtils.playWithCallback(((Service) serviceCallback), R.raw.audio_error, null);
                            }
                        }
                    }, 1000);

                }
            });
        }
    }

    /**
     * The mode is stored in Profile; onCompletion only branches on values 1 and 3.
     */
    public void setRepeatMode(int repeatMode) {
        Logger.d(TAG, "setRepeatMode");
        Profile.setRepeatMode(repeatMode);
    }

    public int getRepeatMode() {
        Logger.d(TAG, "getRepeatMode");
        return Profile.getRepeatMode(((Service) serviceCallback));
    }

    public void handlePauseRequest() {
        // In state 999 (waiting for a URL) or 8, the start is abandoned: the playback is stopped,
        // set to state 2 and republished.
        Logger.d(TAG, "handlePauseRequest: mState=" + LocalPlayback.stateToString(playback.getState()));
        if (playback.getState() == 999) {
            playback.stop(true);
            playback.seekTo(2);
            updatePlaybackState(null);
        } else if (playback.getState() == 8) {
            playback.stop(true);
            playback.seekTo(2);
            updatePlaybackState(null);
        } else if (playback.isConnected()) {
            playback.play();
            serviceCallback.stopService();
        }
    }

    /**
     * Handle a request to stop music
     */
    public void handleStopRequest(String withError) {
        // Stops playback and the service and publishes the final state with the given error. While
        // a URL request is pending in state 999, the request is removed first and a "no url" error
        // state is published before the final one.
        Logger.d(TAG, "handleStopRequest: mState=" + LocalPlayback.stateToString(playback.getState()) + " error=" + withError);
        if (playback.getState() == 999 && pendingRequestId != -1) {
            audioHelper.removeRequest(pendingRequestId);
            pendingRequestId = -1;
            updatePlaybackState("no url");
        }
        updatePlayHistory();
        playback.setPlaybackFlags(true, true);
        serviceCallback.stopService();
        updatePlaybackState(withError);
        UTAnalyticsPlayerAction.sendPlayEnd(((Context) serviceCallback), currentVideoInfo);
    }

    /**
     * Percentage (0 to 100) from onPlaybackPositionChanged, used to derive the buffered position
     * from the duration.
     */
    private int bufferedPercent;

    /**
     * Builds and publishes the session state. The position is -1 unless playing, and the buffered
     * position is duration times percent over 100, e.g. 240000 ms at 25 gives 60000 ms.
     */
    public void updatePlaybackState(String error) {
        Logger.d(TAG, "updatePlaybackState + playback state = " + LocalPlayback.stateToString(playback.getState()) + " ========== error = " + error);
        long position = -1;
        if (playback != null && playback.isPlaying()) {
            position = playback.getCurrentStreamPosition();
        }

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());

        // A non-null error sets the playback to state 7 before the state is read below, so that
        // order decides the published state.
        if (null != error) {
            //错误信息
            playback.seekTo(7);
            stateBuilder.setErrorMessage(error);
        }

        int state = playback.getState();

        stateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());
        if (null != currentMetadata) {
            // Multiplying before dividing keeps precision in long arithmetic; integer division
            // truncates any remainder.
            stateBuilder.setBufferedPosition(currentMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) * bufferedPercent / 100L);
        }

        Bundle bundle = new Bundle();
        // The extras repeat the media id and duration so clients can read them from the state
        // alone.
        bundle.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, playback.getCurrentMediaId());
        if (null != currentMetadata) {
            bundle.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, currentMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        }
        stateBuilder.setExtras(bundle);
        serviceCallback.onPlaybackStateUpdated(stateBuilder.build());

        // The notification is refreshed only in playing or paused state; other states leave it as
        // it was.
        if (state == PlaybackStateCompat.STATE_PLAYING ||
                state == PlaybackStateCompat.STATE_PAUSED) {
            serviceCallback.updateNotification();
        }
    }

    /**
     * Actions supported by the session; pause is added only while the playback is connected.
     */
    private long getAvailableActions() {
        long actions = PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        if (playback.isConnected()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        }
        return actions;
    }

    @Override
    public void onCompletion() {
        Logger.d(TAG, "onCompletion currentMode = " + Profile.getRepeatMode(((Service) serviceCallback)));
        UTAnalyticsPlayerAction.setComplete(true);
        if (getRepeatMode() == 1) {
            if (!queueManager.moveQueueIndex(1)) {
                handleStopRequest(null);
                return;
            } else {
                updatePlayHistory();
            }
        } else if (getRepeatMode() == 3) {
        }
        // Resets the playback state to 0 before the next request begins.
        playback.setState(0);

        MediaSessionCompat.QueueItem queueItem = queueManager.getCurrentQueueItem();
        Bundle nextRequestExtraBundle = new Bundle();
        // Any PLAYFROM other than CACHE, including a missing one, becomes NET.
        nextRequestExtraBundle.putString("PLAYFROM", "CACHE".equals(queueItem.getDescription().getExtras().getString("PLAYFROM")) ? "CACHE" : "NET");
        nextRequestExtraBundle.putBoolean("play.request.ignore.current", true);
        nextRequestExtraBundle.putBoolean("play.request.param.is.vid", true);
        if (getRepeatMode() == 1) {
            // Autoplay is requested only when advancing in repeat mode 1.
            nextRequestExtraBundle.putBoolean("play.request.param.autoplay", true);
        }

        // currentVid is set first; the ignore.current flag is what still makes handlePlayRequest
        // treat the item as new.
        currentVid = queueItem.getDescription().getMediaId();
        handlePlayRequest(queueItem.getDescription().getMediaId(), nextRequestExtraBundle);
        queueManager.updateMetadata();
    }

    @Override
    public void onPlaybackStatusChanged(int state) {
        updatePlaybackState(null);
    }

    @Override
    public void onError(final String error) {
        // The sound is delayed 1000 ms while the error state is published at once, and that
        // publish sets state 7.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Util.hasInternet()) {
                    AudioUtils.playWithCallback(((Service) serviceCallback), R.raw.audio_no_internet, null);
                } else {
                    AudioUtils.playWithCallback(((Service) serviceCallback), R.raw.audio_error, null);
                }
            }
        }, 1000);

        updatePlaybackState(error);
    }

    @Override
    public void onPlaybackPositionChanged(int position) {
        bufferedPercent = position;
        updatePlaybackState(null);
    }

    private void updatePlayHistory() {
        // Any exception, including a null currentVideoInfo, is caught and logged, so a history
        // failure never interrupts the calling playback flow. The duration is sent in seconds (ms
        // / 1000), with the current time in ms as the timestamp.
        try {
            PlayHistoryUtils.reportPlayHistoryNoRate(((Service) serviceCallback), currentVideoInfo.getAlbumTitle(), currentVideoInfo.getTitle(), currentVideoInfo.getVid(), currentVideoInfo.getShowId(),
                    currentVideoInfo.getimgUrl(), String.valueOf(System.currentTimeMillis()), 1, currentVideoInfo.getVideoLanguage(), currentVideoInfo.getDurationMills() / 1000,
                    currentVideoInfo.getHaveNext(), currentVideoInfo.getShow_videoseq(), "audio", currentVideoInfo.isCached());
        } catch (Exception e) {
            Logger.e("player", "database error " + e);
        }
    }

    /**
     * Builds the session metadata from the resolved audio info.
     */
    private MediaMetadataCompat convertToMetadata(VideoUrlInfo videoInfo) {

        Logger.d(TAG, "convertMetadata info title = " + videoInfo.getTitle() + " subTitle = " + videoInfo.getAlbumTitle());
        // PLAYFROM is CACHE when the play type is "local" and NET otherwise; the duration stays in
        // milliseconds for the buffered-position math.
        return new MediaMetadataCompat.Builder()
                .putString("PLAYFROM", videoInfo.getPlayType().equals("local") ? "CACHE" : "NET")
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, videoInfo.getVid())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, videoInfo.getDurationMills())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, videoInfo.getShowId())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, videoInfo.getTitle()) // title
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, videoInfo.getAlbumTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, videoInfo.getimgUrl())
                .build();
    }

    /**
     * Null until a URL request succeeds, and again after the media changes.
     */
    public MediaMetadataCompat getMetadata() {
        return currentMetadata;
    }

    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            Logger.d(TAG, "play");
            // Prefers currentVid and falls back to lastMediaId; requestExtras carries only the
            // last PLAYFROM.
            handlePlayRequest(TextUtils.isEmpty(currentVid) ? lastMediaId : currentVid, requestExtras);
        }

        @Override
        public void onSeekTo(long position) {
            Logger.d(TAG, "onSeekTo:" + position);
            // The position is narrowed to int, so values beyond the int range do not survive the
            // cast.
            playback.setCurrentStreamPosition((int) position);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            Logger.d(TAG, "playFromMediaId mediaId:" + mediaId + "  extras=" + extras);

            // The queue moves to the item first. Clearing currentVid and the metadata makes the id
            // compare as changed, so a new URL request is made.
            queueManager.skipToMediaId(mediaId, true);
            lastMediaId = mediaId;
            currentVid = null;
            currentMetadata = null;
            bufferedPercent = 0;

            handlePlayRequest(mediaId, extras);
        }

        @Override
        public void onPause() {
            Logger.d(TAG, "pause. current state=" + LocalPlayback.stateToString(playback.getState()));
            // History is reported with the current info before the pause is handled.
            updatePlayHistory();
            handlePauseRequest();
        }

        @Override
        public void onStop() {
            Logger.d(TAG, "stop. current state=" + LocalPlayback.stateToString(playback.getState()));
            handleStopRequest(null);
        }

        @Override
        public void onSkipToNext() {
            Logger.d(TAG, "skipToNext");
            // When the queue cannot advance, playback stops with the error "Cannot skip"; the
            // queue metadata is refreshed in both cases.
            if (queueManager.moveQueueIndex(1)) {
                updatePlayHistory();
                MediaSessionCompat.QueueItem queueItem = queueManager.getCurrentQueueItem();
                Bundle nextRequestExtraBundle = new Bundle();
                nextRequestExtraBundle.putString("PLAYFROM", "CACHE".equals(queueItem.getDescription().getExtras().getString("PLAYFROM")) ? "CACHE" : "NET");
                nextRequestExtraBundle.putBoolean("play.request.ignore.current", true);//忽略当前，重新请求
                currentVid = queueItem.getDescription().getMediaId();
                // The item is treated as a vid only when its media id is non-empty; otherwise the
                // id goes out as an album id.
                nextRequestExtraBundle.putBoolean("play.request.param.is.vid", !TextUtils.isEmpty(currentVid));
                handlePlayRequest(queueItem.getDescription().getMediaId(), nextRequestExtraBundle);
            } else {
                handleStopRequest("Cannot skip");
            }
            queueManager.updateMetadata();
        }

        @Override
        public void onSkipToPrevious() {
            Logger.d(TAG, "onSkipToPrevious");
            // Mirrors onSkipToNext with a step of -1.
            if (queueManager.moveQueueIndex(-1)) {
                updatePlayHistory();
                MediaSessionCompat.QueueItem queueItem = queueManager.getCurrentQueueItem();
                Bundle nextRequestExtraBundle = new Bundle();
                nextRequestExtraBundle.putString("PLAYFROM", "CACHE".equals(queueItem.getDescription().getExtras().getString("PLAYFROM")) ? "CACHE" : "NET");
                nextRequestExtraBundle.putBoolean("play.request.ignore.current", true);
                currentVid = queueItem.getDescription().getMediaId();
                nextRequestExtraBundle.putBoolean("play.request.param.is.vid", !TextUtils.isEmpty(currentVid));
                handlePlayRequest(queueItem.getDescription().getMediaId(), nextRequestExtraBundle);
            } else {
                handleStopRequest("Cannot skip");
            }
            queueManager.updateMetadata();
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            // Only RETRY is handled; it requests the current or last id again, passing the current
            // stream position and the vid flag.
            super.onCustomAction(action, extras);
            Logger.d(TAG, "onCustomAction command = " + action);
            if (action.equals("RETRY")) {
                int position = playback.getCurrentStreamPosition();
                Logger.d(TAG, "onCustomAction RETRY position = " + position);
                if (requestExtras == null) {
                    requestExtras = new Bundle();
                }
                // handlePlayRequest rebuilds requestExtras from this bundle, so the position and
                // vid flag do not outlive this one request.
                requestExtras.putBoolean("play.request.param.is.vid", true);
                requestExtras.putInt("play.request.param.position", position);
                handlePlayRequest(TextUtils.isEmpty(currentVid) ? lastMediaId : currentVid, requestExtras);
            }
        }
    }

    /**
     * Receives state, metadata and stop requests from the manager.
     */
    public interface PlaybackServiceCallback {
        void onPlaybackStateUpdated(PlaybackStateCompat newState);

        void stopService();

        void updateNotification();

        void onVideoInfoUpdated(VideoUrlInfo videoInfo);
    }
}
