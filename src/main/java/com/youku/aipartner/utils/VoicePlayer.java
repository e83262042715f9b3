/*
 * Plays chat voice audio through one MediaPlayer owned by a lazily created process-wide singleton.
 * Streamed voices from playVoice play in arrival order: one starts at once when nothing is active,
 * later ones wait in pendingQueue, and each completion or setup failure pulls the next. An empty
 * queue ends in the page container's onSteamAnimalEnd callback. playUrl and playUrlWithEvents
 * instead play one URL, drop the queue and mark the playback as preempting, so the next streamed
 * voice cuts it off. playState, set by the MediaPlayer callbacks and an info listener, backs
 * isPlaying and isActive.
 */
package com.youku.aipartner.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.aipartner.listener.IVoicePlayListener;
import com.youku.aipartner.loader.IChildAiPartnerLoadManageCallBack;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.core.IContext;
import com.youku.kubus.Event;
import com.youku.resource.utils.JsonUtils;

import java.io.IOException;
import java.util.LinkedList;

public class VoicePlayer {

    private MediaPlayer mediaPlayer;
    /**
     * True while a playUrl or playUrlWithEvents playback owns the player. It is cleared when that
     * playback completes or fails, when playVoice cuts it off, and by clear and release.
     */
    private boolean preempting;
    private boolean isPaused;
    /**
     * Streamed voice objects waiting for the current one to finish. Only playVoice adds to this
     * queue, and only playNext takes from it.
     */
    private LinkedList<JSONObject> pendingQueue = new LinkedList<>();
    private IContext pageContext;
    /**
     * Holds the streamed voice whose playback was last prepared, failed or completed. The one-off
     * URL paths leave it alone, and release or clearCurrentVoice reset it to null.
     */
    private JSONObject currentVoice;
    /**
     * Holds one of the PLAY_STATE constants below. It lets isActive see a clip that is still
     * preparing, which MediaPlayer.isPlaying does not report.
     */
    private int playState;
    /**
     * The instance is built when getInstance first loads this holder class.
     */
    private static class SingletonHolder {
        private static final VoicePlayer instance = new VoicePlayer();
    }

    public JSONObject getCurrentVoice() {
        return currentVoice;
    }

    private VoicePlayer() {
    }

    public static final VoicePlayer getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Creates the player only once. After release sets it to null, this must be called again, or
     * every play method returns without playing.
     */
    public synchronized void init() {
        if(null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer. setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Status events are posted only while a context is set, and release clears it together with
     * the player.
     */
    public synchronized void setPageContext(IContext pageContext){
        this.pageContext = pageContext;
    }

    /**
     * Takes the whole voice object so it can be queued and later exposed through getCurrentVoice.
     * A voice without a URL is dropped before it reaches the queue.
     */
    public synchronized void playVoice(JSONObject voice) {
        String url = JsonUtils.getString3(voice, "extraData.extInfo.voice_content.voice_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Without init, the voice is discarded rather than queued.
        if (null != mediaPlayer) {
            // While something plays, a preempting playback is cut off; otherwise the voice waits in the queue
            if (isActive()) {
                // Example: a playUrl clip is playing with preempting true. The first streamed
                // voice stops it, starts, and drops preempting to false, so a second voice
                // arriving during that playback goes to the queue.
                if (preempting) {
                    preempting = false;
                    // A failing stop is swallowed and the state is marked stopped either way, so
                    // startPlayback always goes on to reset the player.
                    try {
                        mediaPlayer.stop();
                        playState = PLAY_STATE_STOP;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    playState = PLAY_STATE_STOP;
                    startPlayback(url, voice);
                } else {
                    pendingQueue.addLast(voice);
                }
            } else {
                startPlayback(url, voice);
            }
        }
    }

    /**
     * Plays one URL now, dropping every queued streamed voice. It reports to playListener and also
     * posts playing, error and complete status events on the page event bus.
     */
    public synchronized void playUrlWithEvents(String url, IVoicePlayListener playListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (null == mediaPlayer) {
            return;
        }
        preempting = true;
        pendingQueue.clear();
        try {
            // isPlaying ignores a clip that is still preparing; the reset below covers that case
            // as well.
            if (isPlaying()) {
                mediaPlayer.stop();
                playState = PLAY_STATE_STOP;
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            playState = PLAY_STATE_PREPARING;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playState = PLAY_STATE_PLAYING;
                    mediaPlayer.start();
                    if(pageContext!=null) {
                        Event event = new Event("chat_page_key_media_status");
                        event.data = "child_ai_status_playing";
                        pageContext.getEventBus().post(event);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    preempting = false;
                    playState = PLAY_STATE_ERROR;
                    if(null != playListener) {
                        playListener.onPlayError();
                    }
                    if(pageContext!=null) {
                        Event event = new Event("chat_page_key_media_status");
                        event.data = "child_ai_status_error";
                        pageContext.getEventBus().post(event);
                    }
                    // Returning false tells MediaPlayer the error was not handled, so it follows
                    // with the completion callback, and the listener can see onPlayError followed
                    // by onPlayComplete.
                    return false;
                }
            });
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    preempting = false;
                    playState = PLAY_STATE_COMPLETION;
                    if(null != playListener) {
                        playListener.onPlayComplete();
                    }
                    if(pageContext!=null) {
                        Event event = new Event("chat_page_key_media_status");
                        event.data = "child_ai_status_complete";
                        pageContext.getEventBus().post(event);
                    }
                }
            });
            // Only the two one-off URL paths attach the buffering info listener; startPlayback
            // does not.
            mediaPlayer.setOnInfoListener(infoListener);
        } catch (Throwable t) {
            // Any failure during setup, such as a data source that cannot be set, is reported to
            // the listener as a play error.
            if (null != playListener) {
                playListener.onPlayError();
            }
        }
    }


    /**
     * Follows the same flow as playUrlWithEvents but posts no page status events.
     */
    public synchronized void playUrl(String url, IVoicePlayListener playListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (null == mediaPlayer) {
            return;
        }
        preempting = true;
        pendingQueue.clear();
        try {
            if (isPlaying()) {
                mediaPlayer.stop();
                playState = PLAY_STATE_STOP;
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            playState = PLAY_STATE_PREPARING;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playState = PLAY_STATE_PLAYING;
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    preempting = false;
                    playState = PLAY_STATE_ERROR;
                    if(null != playListener) {
                        playListener.onPlayError();
                    }
                    return false;
                }
            });
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    preempting = false;
                    playState = PLAY_STATE_COMPLETION;
                    if(null != playListener) {
                        playListener.onPlayComplete();
                    }
                }
            });
            mediaPlayer.setOnInfoListener(infoListener);
        } catch (Throwable t) {
            if (null != playListener) {
                playListener.onPlayError();
            }
        }
    }

    /**
     * Called only from playVoice, so it runs under that method's lock.
     */
    private void startPlayback(String url, final JSONObject voice) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            playState = PLAY_STATE_PREPARING;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playState = PLAY_STATE_PLAYING;
                    // currentVoice changes only once preparation finishes, so getCurrentVoice
                    // still returns the previous voice while this one prepares.
                    currentVoice = voice;
                    mediaPlayer.start();
                    if(pageContext!=null) {
                        Event event = new Event("chat_page_key_media_status");
                        event.data = "child_ai_status_playing";
                        pageContext.getEventBus().post(event);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playState = PLAY_STATE_ERROR;
                    currentVoice = voice;
                    if(pageContext!=null) {
                        Event event = new Event("chat_page_key_media_status");
                        event.data = "child_ai_status_error";
                        pageContext.getEventBus().post(event);
                    }
                    // Returning false makes MediaPlayer follow with the completion callback, which
                    // moves on to the next queued voice.
                    return false;
                }
            });
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentVoice = voice;
                    playState = PLAY_STATE_COMPLETION;
                    // Completion drives the queue: each finished voice starts the next one or,
                    // when none remain, signals the page.
                    playNext();
                }
            });

        } catch (IOException e) {
            // A voice whose setup fails is marked as an error and skipped, so the queue moves on
            // without waiting for a callback.
            e.printStackTrace();
            playState = PLAY_STATE_ERROR;
            playNext();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            playState = PLAY_STATE_ERROR;
            playNext();
        }
    }

    /**
     * Runs from the completion callback or the startPlayback failure path. By then playState is
     * COMPLETION or ERROR, so isActive is false unless the player itself reports playing, and the
     * dequeued voice starts instead of being queued again.
     */
    private synchronized void playNext() {
        if (!pendingQueue.isEmpty()) {
            JSONObject voice = pendingQueue.removeFirst();
            String url = JsonUtils.getString3(voice, "extraData.extInfo.voice_content.voice_url");
            // Queued voices have already passed the same URL check in playVoice.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            playVoice(voice);
        } else {
            onSteamAnimalEnd();
        }
    }

    /**
     * Notifies the page container only if it implements IChildAiPartnerLoadManageCallBack, and the
     * complete status event is posted only in that case.
     */
    public synchronized void onSteamAnimalEnd() {
        if (pageContext != null) {
            IContainer container = pageContext.getPageContainer();
            if (container instanceof IChildAiPartnerLoadManageCallBack) {
                ((IChildAiPartnerLoadManageCallBack) container).onSteamAnimalEnd();
                if(pageContext!=null) {
                    Event event = new Event("chat_page_key_media_status");
                    event.data = "child_ai_status_complete";
                    pageContext.getEventBus().post(event);
                }
            }
        }
    }

    /**
     * Frees the MediaPlayer and resets all playback state. The page context is dropped only when a
     * player existed.
     */
    public synchronized void release() {
        preempting = false;
        isPaused = false;
        pendingQueue.clear();
        currentVoice = null;
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
            pageContext = null;
        }
        playState = PLAY_STATE_IDLE;
    }

    /**
     * Stops audio and empties the queue but keeps the player, so playback can resume without init.
     * currentVoice is left as it was.
     */
    public synchronized void clear() {
        preempting = false;
        isPaused = false;
        pendingQueue.clear();
        if (null != mediaPlayer && isPlaying()) {
            mediaPlayer.stop();
            playState = PLAY_STATE_STOP;
        } else if (null != mediaPlayer && playState == PLAY_STATE_PREPARING) {
            mediaPlayer.reset();
            playState = PLAY_STATE_STOP;
        }
    }

    /**
     * Counts the rebuffering states as playing, so a clip stalled on buffering is still stopped by
     * clear and by the URL play paths.
     */
    public synchronized boolean isPlaying() {
        if (null != mediaPlayer) {
            return mediaPlayer.isPlaying() || playState == PLAY_STATE_BUFFERING_START || playState == PLAY_STATE_BUFFERING_LOADING;
        } else {
            return false;
        }
    }

    /**
     * Wider than isPlaying, because it also counts a clip still preparing or marked playing. That
     * is why playVoice queues a voice that arrives while another voice is preparing.
     */
    public synchronized boolean isActive() {
        if (null != mediaPlayer) {
            return mediaPlayer.isPlaying()
                    || playState == PLAY_STATE_BUFFERING_START
                    || playState == PLAY_STATE_BUFFERING_LOADING
                    || playState == PLAY_STATE_PREPARING
                    || playState == PLAY_STATE_PLAYING;
        } else {
            return false;
        }
    }

    /**
     * The playback paths set only IDLE, PREPARING, PLAYING, COMPLETION, STOP and ERROR; the
     * buffering values come only from infoListener.
     */
    private static final int PLAY_STATE_IDLE = 0;
    private static final int PLAY_STATE_PREPARING = 1;//准备中
    private static final int PLAY_STATE_PLAYING= 2;
    private static final int PLAY_STATE_BUFFERING_START = 3;//开始缓冲
    private static final int PLAY_STATE_BUFFERING_END = 4;// 完成缓冲
    private static final int PLAY_STATE_BUFFERING_LOADING = 5;//播放中载入缓冲区中
    private static final int PLAY_STATE_BUFFERING_LOADED = 6;// 播放中缓冲区载入完成
    private static final int PLAY_STATE_COMPLETION = 7; // 完成播放
    private static final int PLAY_STATE_STOP = 8;
    private static final int PLAY_STATE_ERROR = -1;

    /**
     * Tracks buffering from MediaPlayer info codes. Example: from PLAYING, code 3 gives
     * BUFFERING_START, 701 gives BUFFERING_LOADING, and 702 returns to BUFFERING_START. When the
     * state is already BUFFERING_END or BUFFERING_LOADED, 701 gives BUFFERING_LOADED and 702 then
     * gives BUFFERING_END.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == 3) {
                playState = PLAY_STATE_BUFFERING_START;
            } else if (what == 701) {
                if (playState == PLAY_STATE_BUFFERING_END
                        || playState == PLAY_STATE_BUFFERING_LOADED) {
                    playState = PLAY_STATE_BUFFERING_LOADED;
                } else {
                    playState = PLAY_STATE_BUFFERING_LOADING;
                }
            } else if (what == 702) {
                if (playState == PLAY_STATE_BUFFERING_LOADING) {
                    playState = PLAY_STATE_BUFFERING_START;
                }
                if (playState == PLAY_STATE_BUFFERING_LOADED) {
                    playState = PLAY_STATE_BUFFERING_END;
                }
            }
            // Returning true marks every info code as handled.
            return true;
        }
    };

    /**
     * Lets a caller forget the last voice without stopping playback or touching the queue.
     */
    public void clearCurrentVoice() {
        this.currentVoice = null;
    }
}
