/*
 * Singleton text-to-speech controller that streams synthesized audio into a PlayerController and
 * reports playback to listeners. playTTS refuses new text while playing, stops any previous
 * request, sets the synthesizer's voice parameters and starts it. The synthesizer then calls back
 * here to start the player, feed it audio chunks and mark the stream finished. The player-facing
 * playStart and playOver update the shared playing flag and re-post each event to every registered
 * AudioPlayerCallback on the main thread. stopTTS, onTaskFailed and playOver clear playing, which
 * lets the next playTTS through.
 */
package com.yc.module.simplebase.speech;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.idst.nls.nlsclientsdk.requests.Synthesizer.SpeechSynthesizer;
import com.alibaba.idst.nls.nlsclientsdk.requests.Synthesizer.SpeechSynthesizerCallback;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.StringUtils2;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.inls.AudioPlayerCallback;
import com.yc.sdk.business.inls.PlayerController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TtsManager extends SpeechClientBase implements SpeechSynthesizerCallback, AudioPlayerCallback {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's id, that method forwards
     * to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Copy-on-write list, so the loops in playStart and playOver iterate a snapshot while
     * listeners are added or removed from other threads.
     */
    private List<AudioPlayerCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Last text accepted by playTTS; it is not cleared when playback ends or fails, so
     * getCurrentText keeps returning it.
     */
    private String currentText = "";
    /**
     * Set true when a request starts or the player reports start. Set false by stopTTS,
     * onTaskFailed or playOver. playTTS ignores new text while it is true.
     */
    private boolean playing = false;
    /**
     * 缓冲音频并播放
     */
    private PlayerController player;
    /**
     * One synthesizer, built in createClient and reused for every request, which is why each speak
     * method sets all of its parameters again before start.
     */
    private SpeechSynthesizer speechSynthesizer;
    /**
     * Bound to the main looper, so runnables posted by runOnUIThread run on the main thread
     * whichever thread built this object.
     */
    private Handler mMainHandler;
    private static final String TAG = "c";

    /**
     * volatile so that the double-checked locking in getInstance does not publish a partly
     * constructed instance to another thread.
     */
    private static volatile TtsManager instance;

    public static TtsManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28708")) {
            return (TtsManager) ipChange.ipc$dispatch("28708", new Object[0]);
        }

        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (TtsManager.class) {
                if (instance == null) {
                    instance = new TtsManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so instances can also be built apart from the shared one returned
     * by getInstance.
     */
    public TtsManager() {
        initClient();
        // The player is given this object, which implements AudioPlayerCallback.
        player = new PlayerController(this);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onSynthesisStarted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28725")) {
            ipChange.ipc$dispatch("28725", new Object[]{this});
            return;
        }

        // Playback starts as soon as synthesis begins, before any audio has arrived; chunks from
        // onBinaryReceived are then written into the running player.
        player.play();
    }

    @Override
    public void onSynthesisCompleted(String msg, int ttsResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28722")) {
            ipChange.ipc$dispatch("28722", new Object[]{this, msg, ttsResult});
            return;
        }

        // Marks the player's input as complete. playing stays true here and is cleared only by
        // playOver, onTaskFailed or stopTTS.
        player.setFinished(true);
    }

    @Override
    public void onBinaryReceived(byte[] buffer, int ttsResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28717")) {
            ipChange.ipc$dispatch("28717", new Object[]{this, buffer, ttsResult});
            return;
        }

        // Chunks are forwarded in arrival order. Their format is the 16000 Hz PCM requested in the
        // speak methods.
        player.writeData(buffer);
    }

    @Override
    public void onChannelClosed(String msg, int ttsResult) {
        // Nothing is handled locally: closing the channel changes neither playing nor the player.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28720")) {
            ipChange.ipc$dispatch("28720", new Object[]{this, msg, ttsResult});
        }
    }

    @Override
    public void onTaskFailed(String msg, int ttsResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28726")) {
            ipChange.ipc$dispatch("28726", new Object[]{this, msg, ttsResult});
            return;
        }

        Logger2.debug(TAG, "onTaskFailed() called with: msg = [" + msg + "], ttsResult = [" + ttsResult + "]");
        // Clearing playing lets the next playTTS proceed; the player itself is not stopped here.
        playing = false;
        // The codes 8, 6 and 7 only pick an extra debug message; any other code produces just the
        // log line above.
        switch (ttsResult) {
            case 8: {
                Logger2.debug(TAG, "tts over");
                break;
            }
            case 6: {
                Logger2.debug(TAG, "tts begin");
                break;
            }
            case 7: {
                Logger2.debug(TAG, "tts transferring");
                break;
            }
        }
    }

    @Override
    protected void createClient() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28713")) {
            ipChange.ipc$dispatch("28713", new Object[]{this});
            return;
        }

        super.createClient();
        // Built after the base class's client setup, with this object as callback, so the
        // synthesis events above are delivered to this class.
        speechSynthesizer = client.createSpeechSynthesizer(this);
    }

    private void speakDefaultVoice(String text){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28741")) {
            ipChange.ipc$dispatch("28741", new Object[]{this, text});
            return;
        }

        // The default voice uses volume 50. speakWithVoice differs only in taking the voice from
        // its argument and using volume 100.
        speechSynthesizer.setAppKey(appKey);
        // 设置返回音频的编码格式
        speechSynthesizer.setFormat("pcm");
        // 设置返回音频的采样率
        speechSynthesizer.setSampleRate(16000);
        //语音合成的发音人
        speechSynthesizer.setVoice("jielidou");
        speechSynthesizer.setVoiceVolume(50);
        speechSynthesizer.setText(text);
        //语速
        speechSynthesizer.setSpeechRate(0);
        //语音合成请求
        speechSynthesizer.start();
    }

    private void speakWithVoice(String text, String voice){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28742")) {
            ipChange.ipc$dispatch("28742", new Object[]{this, text, voice});
            return;
        }

        speechSynthesizer.setAppKey(appKey);
        // 设置返回音频的编码格式
        speechSynthesizer.setFormat("pcm");
        // 设置返回音频的采样率
        speechSynthesizer.setSampleRate(16000);
        //语音合成的发音人
        speechSynthesizer.setVoice(voice);
        speechSynthesizer.setVoiceVolume(100);
        speechSynthesizer.setText(text);
        //语速
        speechSynthesizer.setSpeechRate(0);
        //语音合成请求
        speechSynthesizer.start();
    }

    /**
     * 中途取消播放
     */
    public void stopTTS() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28743")) {
            ipChange.ipc$dispatch("28743", new Object[]{this});
            return;
        }

        // If initClient fails, nothing is stopped and playing keeps its value.
        if (!initClient()) {
            return;
        }
        playing = false;
        // The player is stopped before the synthesizer is closed. playTTS calls this just before
        // it reconfigures the same synthesizer.
        player.stop();
        speechSynthesizer.close();
    }

    public void addAudioPlayerCallback(AudioPlayerCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28705")) {
            ipChange.ipc$dispatch("28705", new Object[]{this, callback});
            return;
        }

        Logger2.debug(TAG + "addAudioPlayerCallback");
        // Each callback object is registered at most once, because a duplicate is rejected by
        // contains.
        if (callbacks != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }

    }

    public void removeAudioPlayerCallback(AudioPlayerCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28739")) {
            ipChange.ipc$dispatch("28739", new Object[]{this, callback});
            return;
        }

        Logger2.debug(TAG + "removeAudioPlayerCallback");
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    @Override
    public void playStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28737")) {
            ipChange.ipc$dispatch("28737", new Object[]{this});
            return;
        }

        // playing becomes true on every start report from the player, whichever path began the
        // playback.
        playing = true;
        if (callbacks != null && !callbacks.isEmpty()) {
            for (AudioPlayerCallback callback : callbacks) {
                // Each listener gets its own queued runnable, so listeners are called later on the
                // main thread, not within this call.
                runOnUIThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28694")) {
                            ipChange.ipc$dispatch("28694", new Object[]{this});
                            return;
                        }

                        callback.playStart();
                    }
                });
            }
        }
    }

    @Override
    public void playOver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28729")) {
            ipChange.ipc$dispatch("28729", new Object[]{this});
            return;
        }

        // Clearing playing here normally reopens playTTS once the audio has finished.
        playing = false;
        if (callbacks != null && !callbacks.isEmpty()) {
            for (AudioPlayerCallback callback : callbacks) {
                runOnUIThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28696")) {
                            ipChange.ipc$dispatch("28696", new Object[]{this});
                            return;
                        }

                        callback.playOver();
                    }
                });
            }
        }
    }

    private void runOnUIThread(Runnable r) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28740")) {
            ipChange.ipc$dispatch("28740", new Object[]{this, r});
            return;
        }

        // Always queued with post, even when already on the main thread, so listeners are never
        // invoked directly from the player's callback.
        mMainHandler.post(r);
    }

    public void playTTS(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28738")) {
            ipChange.ipc$dispatch("28738", new Object[]{this, text});
            return;
        }

        // New text is dropped, not queued, while playing. For example, playTTS("a") and then
        // playTTS("b") before playOver speaks only "a", and currentText stays "a".
        if (isPlaying()) {
            return;
        }
        // Nothing is sent when the client cannot be initialised, and playing and currentText stay
        // unchanged.
        if (!initClient()) {
            return;
        }
        // stopTTS resets the player and closes the synthesizer before the new request is
        // configured. It also clears playing, which is set again just below.
        stopTTS();

        playing = true;
        currentText = text;
        // With English set, text containing any Chinese uses the default voice and other text uses
        // "Annie" at volume 100. Every other language uses the default voice. For example, with
        // English set, "hello" gets Annie, while mixed Chinese text gets the default voice.
        if (ChildConfig.isEnglishLanguage()) {
            if (StringUtils2.containsChinese(text)) {
                speakDefaultVoice(text);
            } else {
                speakWithVoice(text, "Annie");
            }
        } else {
            speakDefaultVoice(text);
        }
    }

    public String getCurrentText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28711")) {
            return (String) ipChange.ipc$dispatch("28711", new Object[]{this});
        }

        return currentText;
    }

    /**
     * Reads the same flag that playTTS checks, so a true result means a new playTTS call would be
     * ignored.
     */
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28715")) {
            return ((Boolean) ipChange.ipc$dispatch("28715", new Object[]{this})).booleanValue();
        }

        return playing;
    }
}
