/*
 * Runs playback or export of an AudioScene on its own handler thread, pushing one mixed frame per
 * tick to the registered AudioSourceOutput instances. Public methods post numbered messages, and
 * dispatchMessage applies them on that thread, so the scene and the outputs list change there.
 * Each running tick posts the next one, delivers the frame at currentPts and advances by
 * frameDurationUs. The int state gates which calls are accepted.
 */
package com.fenvevo.android.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fenvevo.android.audio.AudioConfig;
import com.fenvevo.android.audio.AudioSourceOutput;
import com.fenvevo.android.base.AudioData;
import com.fenvevo.android.msg.MessageCenter;
import com.fenvevo.android.util.LogUtils2;

import java.io.IOException;
import java.util.ArrayList;

class AudioEditorEngine {
    private AudioScene scene;
    private long duration;

    /**
     * 1 at creation and after release completes, 2 after prepare, 3 once a tick runs, 4 after
     * pause is handled, 5 after stop, 6 during release.
     */
    private int state = 1;

    //声音帧数据输出器
    private ArrayList<AudioSourceOutput> audioOutputs = new ArrayList<>();

    //每帧微秒数，
    private long frameDurationUs = 1000000L * 1024L / 44100;
    //当前帧位置
    private volatile long currentPts = 0l;

    /**
     * msgQ执行的间隔（毫秒），在播放情况下，模拟设备播放下一帧
     */
    private long cycleDelay = 0l;

    private HandlerThread handlerThread;
    private Handler handler;

    AudioEditorEngine(int position) {
        if (position == 0) {
            cycleDelay = 0l;
        } else {
            // 一次过循环时间 *0.5  （单位ms）
            cycleDelay = frameDurationUs / 2 / 1000;
        }
        scene = new AudioScene(0, 0);
        handlerThread = new HandlerThread("AudioEditorEngine");
        handlerThread.start();
        // The looper is registered with MessageCenter here and removed in release().
        MessageCenter.getInstance().addLooper(handlerThread.getLooper());
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AudioEditorEngine.this.dispatchMessage(msg);
            }
        };
    }

    public void addScene(VideoScene videoScene, AudioConfig audioConfig) {
        if (videoScene.layers == null || videoScene.layers.isEmpty()) return;
        if (state == 5 || state == 6) return;
        // Before prepare, layers are only collected so that prepare() handles them together;
        // afterwards, each one is prepared at once and added through the handler.
        if (state == 1) {
            scene.addLayers(videoScene.layers);
            return;
        }
        //需要做好准备
        for (AudioLayer audioLayer : videoScene.layers) addTrack(audioLayer, audioConfig);
    }

    //音频命令队列消息8
    public void addTrack(AudioLayer audioLayer, AudioConfig audioConfig) {
        if (state == 5 || state == 6) return;
        if (state == 1) {
            scene.addLayer(audioLayer);
            return;
        }
        try {
            //准备 ，并且加入到命令队列
            audioLayer.prepare(audioConfig);
            // obtainMessage leaves arg1 at 0 here, so the background time shift in case 8 is not
            // applied to layers queued by this method.
            handler.sendMessage(handler.obtainMessage(8, audioLayer));
        } catch (IOException e) {
            if (LogUtils2.DEBUG) {
                e.printStackTrace();
                LogUtils2.logErrorMsg("AudioEditorEngine:" + e.getMessage());
            }
        }
    }

    //音频命令队列消息9
    public void addOutput(AudioSourceOutput audioOutput) {
        if (audioOutput == null) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(9, audioOutput));
    }

    //音频命令队列消息18
    public void removeOutput(AudioSourceOutput audioOutput) {
        if (audioOutput == null) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(18, audioOutput));
    }

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 3:
                state = 3;
                //不断的将每一帧数据发送给输出器
                scheduleFrame();
                break;
            case 4:
                state = 4;
                // Dropping queued ticks halts the loop; resume() restarts it with a new tick.
                handler.removeMessages(3);
                break;
            case 5:
                scene.stop();
                break;
            case 6:
                scene.release();
                // Everything still queued is dropped and the thread quits, so later messages are
                // not processed.
                handler.removeCallbacksAndMessages(null);
                if (handlerThread != null) {
                    handlerThread.quitSafely();
                    handlerThread = null;
                }
                state = 1;
                break;
            case 7:
                currentPts = (long) msg.obj;
                // Seek aligns down to a frame boundary: 50000 becomes 50000 - 3562 = 46438, which
                // is two frames of 23219.
                currentPts = currentPts - currentPts % frameDurationUs;
                scene.seekTo(currentPts);
                // The frame at the seek point goes out at once with discontinuity true, and the
                // next tick starts one frame later.
                deliverFrame(currentPts, true);
                currentPts = currentPts + frameDurationUs;
                if (state == 3) {
                    handler.sendEmptyMessageDelayed(3, cycleDelay);
                }
                break;
            //8 添加Audio layer
            case 8:
                AudioLayer layer = (AudioLayer) msg.obj;
                if (AudioLayer.LAYER_ACTION_BACKGROUND == msg.arg1) {
                    // 用于播放过程中，加入音频层
                    layer.startTime = layer.startTime + currentPts;
                    // The end is left unshifted when adding would overflow, so an endTime near
                    // Long.MAX_VALUE stays as it is.
                    if (Long.MAX_VALUE - layer.endTime > currentPts) {
                        layer.endTime = layer.endTime + currentPts;
                    }
                }
                scene.addLayer(layer);
                if (layer.endTime > scene.endTime) {
                    scene.endTime = layer.endTime;
                    scene.duration = scene.endTime - scene.startTime;
                    //当前时长小于场景时长时，更新为场景时长
                    if (duration < scene.duration) {
                        duration = scene.duration;
                    }
                }
                break;
            //9 添加AudioSourceOutput
            case 9:
                if (msg.obj instanceof AudioSourceOutput) {
                    audioOutputs.add((AudioSourceOutput) msg.obj);
                }
                break;
            case 16: // 启用音频track
                if (msg.obj != null && (msg.obj instanceof String)) {
                    scene.enableLayer((String) msg.obj, currentPts);
                }
                break;
            case 17: // 禁用音频track
                if (msg.obj != null && (msg.obj instanceof String)) {
                    scene.disableLayer((String) msg.obj, currentPts);
                }
                break;
            case 18://移除AudioSourceOutput
                if (msg.obj instanceof AudioSourceOutput) {
                    audioOutputs.remove(msg.obj);
                    ((AudioSourceOutput) msg.obj).signalAudioEnd(currentPts);
                }
                break;
        }
    }

    public void prepare(AudioConfig audioConfig) throws IOException {
        scene.prepare(audioConfig);//准备音频层
        // The scene's endTime becomes the duration because frames are addressed by absolute pts.
        duration = scene.endTime;//计算音频时长
        state = 2;              //音频已准备好
    }

    public void start() {
        // Starts only from the prepared state; state turns to 3 only when the first tick runs, so
        // a pause() before then is ignored.
        if (state != 2) return;
        handler.sendEmptyMessage(3);
    }

    public void stop() {
        // Queued ticks are removed and the state is set at once, so later add calls are rejected;
        // the scene is stopped on the handler thread.
        handler.removeMessages(3);
        state = 5;
        handler.sendEmptyMessage(5);
    }

    public void resume() {
        if (state != 3 && state != 4) {
            return;
        }
        handler.sendEmptyMessage(3);
    }

    public void pause() {
        if (state != 3 && state != 4) {
            return;
        }
        handler.sendEmptyMessage(4);
    }

    public void release() {
        state = 6;
        // Clearing the queue first makes the release message the next one handled.
        handler.removeCallbacksAndMessages(null);
        MessageCenter.getInstance().removeLooper(handler.getLooper());
        handler.sendEmptyMessage(6);
    }

    //不停的发送音频帧数据给输出器
    private void scheduleFrame() {
        // The next tick is posted before mixing, so the delay counts from the start of this frame,
        // not its end.
        handler.sendEmptyMessageDelayed(3, cycleDelay);
        deliverFrame(currentPts, false);
        currentPts = currentPts + frameDurationUs;
    }

    private void deliverFrame(long currentPts, boolean discontinuity) {
        //获取声音数据，混音并且做持续层的叠加处理
        AudioData audioData = scene.mixFrame(currentPts);
        //没有数据但未到结尾时，填充静音数据
        if (audioData == null && currentPts < duration) {
            audioData = new AudioData();
            audioData.pts = currentPts;
            audioData.size = 4096;
            audioData.data = new byte[audioData.size];
        }
        if (audioData == null) {
            // This also removes the tick that scheduleFrame already posted, so the loop ends and
            // each output gets signalAudioEnd instead of a frame.
            handler.removeMessages(3);
        }

        for (AudioSourceOutput audioOutput : audioOutputs) {
            //回传至输出器中做数据处理
            if (audioData == null) {
                audioOutput.signalAudioEnd(currentPts);
            } else {
                audioOutput.notifyAudioFrame(currentPts, audioData.data, discontinuity);
            }
        }
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void requestEnableTrack(String name) {
        //启用或禁用消息直接填充到命令队列的前部
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(16, name));
    }

    public void requestDisableTrack(String name) {
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(17, name));
    }
}
