package com.youku.playerservice.axp;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.youku.playerservice.axp.axpinterface.IPlayInfoRequest;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.axpinterface.PlayerEventListener;
import com.youku.playerservice.axp.interceptor.Interceptor;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.StreamInfo;
import com.youku.playerservice.axp.item.UrlPlayItem;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.axp.playinfo.request.LivePlayInfoRequest;
import com.youku.playerservice.axp.playinfo.request.NetworkPlayInfoRequest;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.PlayInfoError;
import com.youku.playerservice.playinfo.PlayInfoHolder;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.playerservice.playinfo.VodPlayInfo;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.vpm.IPlayerTrack;
import com.youku.vpm.ITrack;
import com.youku.vpm.OnPlayerTrackListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the player of the AXP engine, which is not part of this build. It keeps what it is
 * told (params, surface, speed, volume, mute, looping, properties) and asks for the play info of
 * each play, as the engine asks the UPS service; a stream handed over directly (the play info
 * params' URL) has its play info at once, with the length of a local play list. With a video's
 * play info it plays on the host's clock (the main looper's): it reports the play info, prepared,
 * real start and start, the position as time passes, and completion at the video's length; pause,
 * seek and release act on that clock. A play info error ends the play: the listener gets it as the
 * play info result, with the answer's play info. A quality switch or the audio-only mode switches to
 * another stream of the answer at the same position, with the clock going on, and reports the
 * result. No media is opened and nothing is rendered.
 */
public class PlayerController implements IPlayerService {
    /** How often, in ms of play, the position is reported unless told otherwise. */
    private static final int DEFAULT_POSITION_FREQUENCY = 1000;

    private final AxpCore axpCore;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    private volatile PlayerEventListener listener;
    private volatile PlayParams playParams;
    private volatile PlayInfo playInfo;
    /** The video's stream that the audio-only mode left; null outside that mode. */
    private volatile StreamInfo videoStream;
    private volatile IPlayInfoRequest playRequest;
    private volatile Surface surface;
    private volatile boolean started;
    private volatile boolean paused;
    private volatile boolean finality;
    private volatile boolean looping;
    private volatile boolean muted;
    private volatile double playSpeed = 1.0;
    private volatile float volume = 1.0f;
    private volatile float zoomScale = 1.0f;
    private volatile float maxZoomScale = 1.0f;
    private volatile int videoWidth;
    private volatile int videoHeight;
    private volatile int positionFrequency = DEFAULT_POSITION_FREQUENCY;
    /** The play position in ms at clockStart; while the clock runs, the position grows from it. */
    private int position;
    /** The host's uptime when the clock last started running; -1 while it stands. */
    private long clockStart = -1;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };
    private final IPlayerTrack playerTrack = new IPlayerTrack() {
        private final List<OnPlayerTrackListener> trackListeners = new CopyOnWriteArrayList<>();

        @Override
        public ITrack getTrack() {
            return null;
        }

        @Override
        public void addPlayerTrackListener(OnPlayerTrackListener l) {
            trackListeners.add(l);
        }

        @Override
        public void removePlayerTrackListener(OnPlayerTrackListener l) {
            trackListeners.remove(l);
        }
    };

    public static PlayerController create(AxpCore axpCore) {
        return new PlayerController(axpCore);
    }

    private PlayerController(AxpCore axpCore) {
        this.axpCore = axpCore;
    }

    @Override
    public void playWithParams(final PlayParams params) {
        stopClock();
        IPlayInfoRequest previous = playRequest;
        if (previous != null) {
            previous.cancel();
        }
        this.playParams = params;
        playInfo = null;
        videoStream = null;
        position = 0;
        started = false;
        paused = false;
        finality = false;
        PlayerEventListener l = listener;
        if (l != null) {
            l.onNewRequest();
        }
        String url = params.getPlayInfoParams() != null ? params.getPlayInfoParams().getPlayUrl() : null;
        if (!TextUtils.isEmpty(url)) {
            // A stream handed over directly (an address or a local file) has no service to ask:
            // its play info is there at once; a local play list (a cached video's) gives its length,
            // which an engine reads from it; other media it does not open, so their length is unknown.
            final PlayInfo info = new PlayInfo(params, axpCore);
            info.setPlayItem(UrlPlayItem.create(params, url));
            info.setDuration(playListDuration(url));
            playInfo = info;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playInfo == info && !finality) {
                        prepare(info);
                    }
                }
            });
            return;
        }
        requestWithParams(params, new IPlayInfoRequest.Callback() {
            @Override
            public void onFinished(final PlayParams requestParams, final List<PlayInfoResponse> responses) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playParams == requestParams && !finality) {
                            onPlayInfo(requestParams, responses);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void requestWithParams(PlayParams params, final IPlayInfoRequest.Callback callback) {
        if (params == null) {
            return;
        }
        IPlayInfoRequest request = params.getPlayType() == PlayDefinition.PlayType.LIVE
                ? new LivePlayInfoRequest(axpCore) : new NetworkPlayInfoRequest(axpCore);
        playRequest = request;
        request.setRequestCallback(new IPlayInfoRequest.Callback() {
            @Override
            public void onFinished(PlayParams requestParams, List<PlayInfoResponse> responses) {
                if (callback != null) {
                    callback.onFinished(requestParams, responses);
                }
            }
        });
        request.request(params);
    }

    /** The length in ms of a local HLS play list: its segments' #EXTINF durations; 0 for other media. */
    private static int playListDuration(String url) {
        File file = new File(url.startsWith("file://") ? url.substring("file://".length()) : url);
        if (!file.isFile()) {
            return 0;
        }
        double seconds = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("#EXTINF:")) {
                    int comma = line.indexOf(',');
                    String duration = line.substring("#EXTINF:".length(), comma < 0 ? line.length() : comma);
                    seconds += Double.parseDouble(duration.trim());
                }
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
        return (int) Math.round(seconds * 1000);
    }

    /** The play info came (on the main thread): an error ends the play, a video is prepared and starts. */
    private void onPlayInfo(PlayParams params, List<PlayInfoResponse> responses) {
        PlayInfoResponse first = responses != null && !responses.isEmpty() ? responses.get(0) : null;
        PlayInfoError error = first != null ? first.getError() : null;
        VodItem item = null;
        if (error == null && first instanceof VodPlayInfo) {
            List<StreamInfo> streams = ((VodPlayInfo) first).getBitStreams();
            if (streams.isEmpty()) {
                streams = ((VodPlayInfo) first).getSoundBitStreams();
            }
            if (!streams.isEmpty()) {
                item = VodItem.create(params, streams.get(0), params.getStartTime(), first.getUrlPlayInfo());
            }
        }
        PlayerEventListener l = listener;
        if (item == null) {
            if (error == null) {
                error = new PlayInfoError();
                error.setErrorCode(NetworkPlayInfoRequest.ERROR_NO_SERVICE);
                error.setErrorMsg("no play info");
            }
            finality = true;
            if (l != null) {
                PlayInfoHolder holder = new PlayInfoHolder(error);
                if (first != null) {
                    // The error comes with the answer's play info, as the engine's does (a paid
                    // video's show and pay state).
                    PlayInfo info = new PlayInfo(params, axpCore);
                    info.setPlayInfo(first);
                    holder.setPlayInfo(info);
                }
                // The failed play info is the play's end; the app tells its failures apart (a
                // paid video asks to pay), so no player error follows it.
                l.onPlayInfoResult(holder);
            }
            return;
        }
        PlayInfo info = new PlayInfo(params, axpCore);
        info.setPlayInfo(first);
        info.setPlayItem(item);
        VideoInfo upsInfo = first.getVideoInfo();
        if (upsInfo != null && upsInfo.getVideo() != null) {
            info.setDuration((int) (upsInfo.getVideo().seconds * 1000));
        }
        position = (int) Math.max(0, Math.min(params.getStartTime(), info.getDuration()));
        info.setProgress(position);
        videoWidth = item.getWidth();
        videoHeight = item.getHeight();
        playInfo = info;
        prepare(info);
    }

    /** Hands the listener the play's info and reports it prepared; it starts unless paused meanwhile. */
    private void prepare(PlayInfo info) {
        PlayerEventListener l = listener;
        if (l != null) {
            l.onPlayInfoResult(new PlayInfoHolder(info));
            l.onPrepared();
        }
        if (!paused && playInfo == info) {
            beginPlay();
        }
    }

    /** The first start of a prepared play. */
    private void beginPlay() {
        started = true;
        paused = false;
        startClock();
        PlayerEventListener l = listener;
        if (l != null) {
            l.onRealVideoStart();
            // The app may pause the play as it really starts (e.g. to ask before playing on mobile data).
            if (!paused) {
                l.onStart();
            }
        }
    }

    private void startClock() {
        clockStart = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, positionFrequency);
    }

    /** Stops the clock, keeping the position it reached. */
    private void stopClock() {
        position = currentPosition();
        clockStart = -1;
        handler.removeCallbacks(tick);
    }

    private int currentPosition() {
        if (clockStart < 0) {
            return position;
        }
        return position + (int) ((SystemClock.uptimeMillis() - clockStart) * playSpeed);
    }

    private void onTick() {
        PlayInfo info = playInfo;
        if (info == null || clockStart < 0) {
            return;
        }
        int duration = info.getDuration();
        int now = Math.min(currentPosition(), duration);
        position = now;
        clockStart = SystemClock.uptimeMillis();
        info.setProgress(now);
        info.resetPlayer();
        PlayerEventListener l = listener;
        if (l != null) {
            l.onPositionChange(now);
        }
        if (now < duration) {
            handler.postDelayed(tick, positionFrequency);
        } else if (looping) {
            position = 0;
            info.setProgress(0);
            handler.postDelayed(tick, positionFrequency);
        } else {
            stopClock();
            started = false;
            finality = true;
            if (l != null) {
                l.onComplete();
            }
        }
    }

    @Override
    public PlayParams getPlayParams() {
        return playParams;
    }

    /** The play info of the play in hand; null until it came, or after an error. */
    @Override
    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    /** The engine's statistics are not part of this build: no play has a track, so listeners are kept and never told. */
    @Override
    public IPlayerTrack getPlayerTrack() {
        return playerTrack;
    }

    @Override
    public void setPlayerEventListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    /**
     * Of the engine's actions only "switchAudioMode" ({"open": Boolean}) is played: the video's
     * sound alone, or its picture again (see switchAudioMode). None gives a result.
     */
    @Override
    public Object doAction(String action, Map<String, Object> args) {
        if ("switchAudioMode".equals(action) && args != null) {
            switchAudioMode(Boolean.TRUE.equals(args.get("open")));
        }
        return null;
    }

    /**
     * Opening plays the answer's sound stream (quality SOUND) in the video's language in audio mode;
     * closing plays the video's stream that it left again. The position and the clock go on; the
     * result is reported as "onAudioModeChangeFinished".
     */
    private void switchAudioMode(boolean open) {
        PlayInfo info = playInfo;
        VodItem item = info != null && !finality ? info.getVodItem() : null;
        boolean success = item != null && info.isAudioMode() == open;
        if (item != null && !success) {
            StreamInfo target = open ? null : videoStream;
            if (open && info.getPlayInfo() instanceof VodPlayInfo) {
                for (StreamInfo stream : ((VodPlayInfo) info.getPlayInfo()).getSoundBitStreams()) {
                    if (TextUtils.equals(stream.getLangCode(), item.getLangCode())) {
                        target = stream;
                        break;
                    }
                }
            }
            if (target != null) {
                videoStream = open ? item.getStream() : null;
                switchStream(info, item, target);
                info.setAudioMode(open);
                success = true;
            }
        }
        final Map<String, Object> result = new HashMap<>();
        result.put("success", success);
        result.put("msg", success ? (open ? "audio" : "video") : "no stream to switch to");
        handler.post(new Runnable() {
            @Override
            public void run() {
                PlayerEventListener l = listener;
                if (l != null) {
                    l.onNotify("onAudioModeChangeFinished", result);
                }
            }
        });
    }

    /** The play goes on from the current position on the stream: a new item of it in the play info. */
    private VodItem switchStream(PlayInfo info, VodItem item, StreamInfo stream) {
        VodItem next = VodItem.create(item.getPlayParams(), stream, currentPosition(), item.getPlayInfo());
        info.setPlayItem(next);
        videoWidth = next.getWidth();
        videoHeight = next.getHeight();
        return next;
    }

    @Override
    public void putProperty(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value != null) {
            properties.put(key, value);
        } else {
            properties.remove(key);
        }
    }

    /** A value put with putProperty; null when none is set. */
    public Object getProperty(String key) {
        return key == null ? null : properties.get(key);
    }

    @Override
    public void setPlaybackParam(int type, String value) {
        putProperty("playbackParam" + type, value);
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void lazySetDisplay(Surface surface) {
        this.surface = surface;
    }

    /** Resumes a paused play, or starts a prepared one that was paused before it started. */
    @Override
    public void start() {
        if (finality || !paused) {
            return;
        }
        paused = false;
        if (playInfo == null) {
            return;
        }
        if (!started) {
            beginPlay();
            return;
        }
        startClock();
        PlayerEventListener l = listener;
        if (l != null) {
            l.onStart();
        }
    }

    @Override
    public void pause() {
        if (finality || paused) {
            return;
        }
        paused = true;
        if (started) {
            stopClock();
            PlayerEventListener l = listener;
            if (l != null) {
                l.onPause();
            }
        }
    }

    @Override
    public void stop() {
        stopClock();
        started = false;
        paused = false;
    }

    @Override
    public void release() {
        stop();
        IPlayInfoRequest request = playRequest;
        if (request != null) {
            request.cancel();
        }
        finality = true;
        surface = null;
        PlayerEventListener l = listener;
        if (l != null) {
            l.onRelease();
        }
    }

    @Override
    public boolean isStarted() {
        return started && !paused;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isFinality() {
        return finality;
    }

    /** Moves the play to the position (ms) and reports the seek done. */
    @Override
    public void seekTo(int position, int seekType) {
        PlayInfo info = playInfo;
        if (info == null || finality) {
            return;
        }
        boolean running = clockStart >= 0;
        stopClock();
        this.position = Math.max(0, Math.min(position, info.getDuration()));
        info.setProgress(this.position);
        if (running) {
            startClock();
        }
        PlayerEventListener l = listener;
        if (l != null) {
            l.onSeekFinish(true, new HashMap<String, String>());
        }
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public double getPlaySpeed() {
        return playSpeed;
    }

    @Override
    public void setPlaySpeed(double speed) {
        if (speed > 0) {
            boolean running = clockStart >= 0;
            stopClock();
            this.playSpeed = speed;
            if (running) {
                startClock();
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void changeVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public void setPositionFrenquency(int frequency) {
        if (frequency > 0) {
            positionFrequency = frequency;
        }
    }

    /**
     * Plays the answer's video stream of that quality in the current language from the current
     * position, and reports the switch ({"from", "to"} qualities); without such a stream it fails.
     */
    @Override
    public void switchQuality(Quality quality) {
        PlayInfo info = playInfo;
        VodItem item = info != null && !finality ? info.getVodItem() : null;
        StreamInfo target = null;
        if (item != null && info.getPlayInfo() instanceof VodPlayInfo) {
            for (StreamInfo stream : ((VodPlayInfo) info.getPlayInfo()).getBitStreams()) {
                if (stream.getQuality() == quality && TextUtils.equals(stream.getLangCode(), item.getLangCode())) {
                    target = stream;
                    break;
                }
            }
        }
        final Map<String, Object> ext;
        if (target != null) {
            VodItem next = switchStream(info, item, target);
            ext = new HashMap<>();
            ext.put("from", item.getQuality());
            ext.put("to", next.getQuality());
        } else {
            ext = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                PlayerEventListener l = listener;
                if (l != null) {
                    l.onQualityChangeFinish(ext != null, ext);
                }
            }
        });
    }

    @Override
    public void switchLanguage(String langCode) {
        PlayerEventListener l = listener;
        if (l != null) {
            l.onLanguageChangeFinish(false, null);
        }
    }

    @Override
    public void switchTimeShifted(String name) {
        putProperty("timeShifted", name);
    }

    @Override
    public void switchSceneId(String sceneId) {
        putProperty("sceneId", sceneId);
    }

    @Override
    public void changeToMultiScene(String sceneId, Map<String, Object> data) {
        putProperty("sceneId", sceneId);
    }

    @Override
    public void skipAD(int type, boolean userClick) {
    }

    @Override
    public void setFilter(int type, Map params) {
        putProperty("filter" + type, params);
    }

    @Override
    public void setZoom(int zoomType, double ratio, double x, double y) {
        zoomScale = (float) Math.max(1.0, Math.min(ratio, maxZoomScale));
    }

    @Override
    public void setMaxZoomScale(float scale) {
        this.maxZoomScale = Math.max(1.0f, scale);
    }

    @Override
    public float getCurrentZoomScale() {
        return zoomScale;
    }

    @Override
    public void showZoomPickWind(int rgbaColor, float x, float y, float width, float height) {
    }

    @Override
    public void hideZoomPickWind() {
    }
}
