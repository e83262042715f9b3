/*
 * Coordinates playback of one AR gift. AddArGiftResource parses the render id, loads the PixelAI
 * native libraries when their paths are known, opens the video file and configures a MediaCodec to
 * render into a surface from OprPlayer, and by default then starts decoding on a TaskManager task.
 * Decoded frames come in through the decoder task's listener and wait in a queue bounded at 10.
 * consumeFrame takes one frame at a time and renders its buffer. StopArGift tears everything down
 * and reports play_complete; it runs on an explicit call, an end-of-stream frame, a decode error
 * or a playback overrun.
 */
package com.youku.android.argift;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.youku.android.fusionad.FrameInfo;
import com.youku.android.fusionad.MediaExtractorUtils;
import com.youku.android.opr.OprEngine;
import com.youku.android.player.OprPlayer;
import com.youku.android.utils.OPRUtils;
import com.youku.android.utils.PixelAIManager;
import com.youku.android.utils.PixelAIResult;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OPRArGiftImpl implements IOPRArGiftEvent {

    /**
     * The states are ordered integers that AddArGiftResource compares with > and <, so their order
     * matters; it refuses to run while the state is PREPARED, DECODING or PAUSING.
     */
    interface OPRDecodeState {
        int STATE_IDLE                  = 1;
        int STATE_INITIALIZED           = 2;
        int STATE_PREPARED              = 3;
        int STATE_DECODING              = 4;
        int STATE_PAUSING               = 5;
        int STATE_STOPPED               = 6;
        int STATE_ERROR                 = 7;
    }

    /**
     * When true, prepare2 calls StartArGift right after a successful prepare.
     */
    private boolean autoStart = true;
    private OPRArGiftEventListener listener = null;
    private ArGiftResource resource = null;
    /**
     * Ids parsed from the render id and passed to OprPlayer to pick the surface and to stop the
     * gift. StopArGift skips OprPlayer unless both the engine id and the layer id are positive.
     */
    private int mEngineId = 0;
    private int mSceneId = 0;
    private int mLayerId = 0;
    private String renderId;

    private OprPlayer mOprPlayer = null;
    private MediaExtractor mExtractor = null;
    private MediaCodec mMediaCodec = null;
    private MediaFormat mMediaFormat = null;
    private OPRArGiftDecoderTask decoderTask = null;
    /**
     * Created with capacity 10 in prepare2. Each queued frame holds a codec output buffer until
     * consumeFrame releases it.
     */
    private LinkedBlockingQueue<FrameInfo> mVideoFrameQueue = null;

    // Pixel AI module
    private String pixelAiPath = "";
    private String aliCvKitPath = "";
    private Context mContext = null;

    private boolean enableDebug = false;
    private int decodeState;
    /**
     * Clip duration and the elapsedRealtime at which decoding started. OnDecodeFrame uses them to
     * stop playback that runs more than 500 ms past the duration, and a 0 in either value turns
     * the check off.
     */
    private long mDurationMs = 0;
    private long mStartTime = 0;

    /**
     * Sets up the TaskManager group that postTask uses, creates the OprPlayer and runs initEngine,
     * which leaves the state INITIALIZED.
     */
    public OPRArGiftImpl(Context context){
        Log.d("OPR_v3_OPRArGiftImpl", "OPRArGiftImpl");
        TaskManager.initTaskGroup("OPR_v3_OPRArGiftImpl", 1);

        if (mOprPlayer == null) {
            mOprPlayer = new OprPlayer();
        }
        mContext = context;
        decodeState = OPRDecodeState.STATE_IDLE;
        initEngine();
    }

    /**
     * Runs the runnable on the group set up in the constructor; with enableDebug true it is not
     * run at all.
     */
    private void postTask(String name, Runnable runnable) {
        if (!enableDebug) {
            TaskManager.runTask("OPR_v3_OPRArGiftImpl", name, TaskType.CPU,
                                Priority.IMMEDIATE, runnable);
        }
    }
    /**
     * Requests both libraries through OPRUtils.getRemoteSo, whose callbacks store the paths. The
     * native load below happens only if both callbacks have already stored their paths when the
     * check runs. prepare2 calls this again, so paths that arrive after construction can be loaded
     * then.
     */
    public void initEngine() {
        if (enableDebug) {
            pixelAiPath = "/data/data/com.youku.oprrender/libpixelai.so";
            aliCvKitPath = "fake_path";
        } else {
            OPRUtils.getRemoteSo("AX3DEngineSDK", "libpixelai.so", new OPRUtils.OnRemoteSoListener() {
                @Override
                public void onRemoteSoDownloaded(String s) {
                    pixelAiPath = s;
                    Log.d("OPR_v3_OPRArGiftImpl", "onRemoteSoDownloaded mPixelAIPath: " + pixelAiPath);
                }
            });
            OPRUtils.getRemoteSo("mediasdk", "libAliCVKit.so", new OPRUtils.OnRemoteSoListener() {
                @Override
                public void onRemoteSoDownloaded(String s) {
                    aliCvKitPath = s;
                    Log.d("OPR_v3_OPRArGiftImpl", "onRemoteSoDownloaded mAliCVKitPath: " + aliCvKitPath);
                }
            });
        }

        if (!TextUtils.isEmpty(pixelAiPath) && !TextUtils.isEmpty(aliCvKitPath)) {
            try {
                PixelAIResult result = new PixelAIResult();
                boolean ret = false;
                if (enableDebug) {
                    result.moduleName = "PixelAISegment";
                    result.segmentDir = "/data/data/com.youku.oprrender/";
                    pixelAiPath = "/data/data/com.youku.oprrender/libpixelai.so";
                    ret = true;
                } else {
                    // Loads both libraries by absolute path, then asks PixelAIManager to fill in
                    // the segment directory and module name that initPixelAI needs.
                    System.load(aliCvKitPath);
                    System.load(pixelAiPath);
                    ret = PixelAIManager.getInstance().fillResult(mContext, result);
                }
                if (ret && mOprPlayer != null) {
                    mOprPlayer.initPixelAI(pixelAiPath, result.segmentDir, result.moduleName);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onEvent(2, "Start decoder thread failed");
                    Log.e("OPR_v3_OPRArGiftImpl", "err: " + e.toString());
                }
                decodeState = OPRDecodeState.STATE_ERROR;
            }
        }
        decodeState = OPRDecodeState.STATE_INITIALIZED;
    }

    @Override
    public void AddArGiftResource(String renderId, ArGiftResource resource) {
        Log.d("OPR_v3_OPRArGiftImpl", "AddArGiftResource renderId: " + renderId + ", path: " + resource.path);
        if (decodeState > OPRDecodeState.STATE_INITIALIZED &&
                decodeState < OPRDecodeState.STATE_STOPPED) {
            Log.e("OPR_v3_OPRArGiftImpl", "state error, mOPRDecodeState: " + decodeState);
            return;
        }

        OprEngine.InitOprWithObj(this);
        this.resource = resource;
        this.renderId = renderId;

        try {
            // The render id is numbers joined by underscores. For example, "3_1_7" sets engine 3,
            // scene 1 and layer 7, while "3_7" sets engine 3 and layer 7 and leaves the scene id
            // unchanged. Other part counts change no ids, and a non-number throws
            // NumberFormatException, which leads to ERROR below.
            String[] values = renderId.split("_");
            if (values.length == 3) {
                mEngineId = Integer.parseInt(values[0]);
                mSceneId = Integer.parseInt(values[1]);
                mLayerId = Integer.parseInt(values[2]);
            } else if (values.length == 2) {
                mEngineId = Integer.parseInt(values[0]);
                mLayerId = Integer.parseInt(values[1]);
            }
        } catch (Throwable e) {
            Log.e("OPR_v3_OPRArGiftImpl", "render id error: " + renderId);
            e.printStackTrace();
            if (listener != null){
                listener.onEvent(2, "Start decoder thread failed");
                Log.e("OPR_v3_OPRArGiftImpl", "err: " + e.toString());
            }
            decodeState = OPRDecodeState.STATE_ERROR;
            return;
        }

        prepare2();
        Log.d("OPR_v3_OPRArGiftImpl", "leave AddArGiftResource，mEngineId：" + mEngineId + ", mLayerId：" + mLayerId);
    }

    @Override
    public void StartArGift(String renderId) {
        Log.d("OPR_v3_OPRArGiftImpl", "StartArGift：" + renderId);
        postTask("preload", new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("OPR_v3_OPRArGiftImpl", "NotifyRenderIdPts StartThread");
                    startDecoderTask();
                    decodeState = OPRDecodeState.STATE_DECODING;
                } catch (Throwable e) {
                    if (listener != null){
                        listener.onEvent(2, "Start decoder thread failed");
                        Log.e("OPR_v3_OPRArGiftImpl", "err: " + e.toString());
                    }
                    decodeState = OPRDecodeState.STATE_ERROR;
                }
            }
        });
    }

    @Override
    public void StopArGift(String renderId) {
        Log.d("OPR_v3_OPRArGiftImpl", "enter StopArGift：" + renderId);
        if (mOprPlayer != null && mEngineId > 0 && mLayerId > 0) {
            mOprPlayer.StopArGift(mEngineId, mSceneId, mLayerId);
        }
        if (decoderTask != null) {
            decoderTask.stop();
        }

        mStartTime = 0;
        mDurationMs = 0;
        // Because the player is cleared here, prepare2 checks for null and creates a new one on
        // the next AddArGiftResource.
        mOprPlayer = null;
        mExtractor = null;
        decoderTask = null;
        mMediaCodec = null;
        mMediaFormat = null;
        if (mVideoFrameQueue != null) {
            mVideoFrameQueue.clear();
        }
        mVideoFrameQueue = null;
        OprEngine.DestroyOprObj();
        decodeState = OPRDecodeState.STATE_STOPPED;
        if (listener != null) {
            listener.onEvent(1, "play_complete");
        }
        Log.d("OPR_v3_OPRArGiftImpl", "leave StopArGift mOPRDecodeState：" + decodeState);
    }

    @Override
    public void SetArGiftListener(OPRArGiftEventListener listener) {
        Log.d("OPR_v3_OPRArGiftImpl", "SetArGiftListener");
        this.listener = listener;
    }

    /**
     * Sets things up in order: player, native libraries, frame queue, then decoder. Event 1001 and
     * PREPARED follow only when prepareDecode succeeds. On failure event 5 is sent, and any codec
     * or extractor already created is released and set to null so a retry starts fresh.
     */
    private void prepare2() {
        try {
            Log.d("OPR_v3_OPRArGiftImpl", "enter Prepare");
            if (mOprPlayer == null) {
                mOprPlayer = new OprPlayer();
            }
            initEngine();
            if (mVideoFrameQueue == null) {
                mVideoFrameQueue = new LinkedBlockingQueue<FrameInfo>(10);
            }
            prepareDecode();
            if (listener != null) {
                listener.onEvent(1001, "prepare_complete");
            }
            decodeState = OPRDecodeState.STATE_PREPARED;
            if (autoStart) {
                // StartArGift only posts a task, so decoding begins asynchronously after this
                // method returns.
                this.StartArGift(this.renderId);
            }
        } catch (Throwable e) {
            if (listener != null) {
                listener.onEvent(5, "PrepareDecode failed");
                Log.e("OPR_v3_OPRArGiftImpl", "err: " + e.toString());
            }
            if (mMediaCodec != null) {
                mMediaCodec.release();
                mMediaCodec = null;
            }
            if (mExtractor != null) {
                mExtractor.release();
                mExtractor = null;
            }
            decodeState = OPRDecodeState.STATE_ERROR;
            return;
        }
        Log.d("OPR_v3_OPRArGiftImpl", "leave Prepare");
    }

    /**
     * Opens the file, selects its video track, creates a decoder for the track's MIME type,
     * configures it to output to the OprPlayer surface and starts it. It throws when there is no
     * video track or no surface, and prepare2 turns both into ERROR.
     */
    private void prepareDecode() throws IOException {
        Log.d("OPR_v3_OPRArGiftImpl", "PrepareDecode mPath: " + resource.path);
        mExtractor = MediaExtractorUtils.openExtractor(resource.path);
        int mVideoTrackIndex = MediaExtractorUtils.selectVideoTrack(mExtractor);
        if (mVideoTrackIndex == -1) {
            throw new UnsupportedOperationException();
        }
        mMediaFormat = mExtractor.getTrackFormat(mVideoTrackIndex);
        String mMime = MediaExtractorUtils.getMimeType(mMediaFormat);
        int mWidth = mMediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        int mHeight = mMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
        // KEY_DURATION is in microseconds, so for example 5,000,000 becomes 5000 ms.
        mDurationMs = mMediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
        mMediaCodec = MediaCodec.createDecoderByType(mMime);

        // The surface is requested at half the stream width with the height unchanged; for
        // example, a 1440x640 video asks for 720x640.
        Surface surface = mOprPlayer.GetARSurfaceWrap(mEngineId, mSceneId, mLayerId, mWidth / 2, mHeight);
        if (surface == null) {
            Log.e("OPR_v3_OPRArGiftImpl", "err: get not get opr fusion ad surface");
            throw new IllegalStateException("no opr surface");
        }

        mMediaCodec.configure(mMediaFormat, surface, null, 0);
        Log.d("OPR_v3_OPRArGiftImpl", "prepare() - MediaCodec: " + mMediaCodec.getName());
        mMediaCodec.start();
        Log.d("OPR_v3_OPRArGiftImpl", "after PrepareDecode");
    }

    /**
     * Creates the decoder task, connects it to the frame queue and the error handling, starts it,
     * sends event 0 and records the start time used by the overrun check.
     */
    private void startDecoderTask() {
        Log.d("OPR_v3_OPRArGiftImpl", "StartDecoderTask");

        decoderTask = new OPRArGiftDecoderTask(mExtractor, mMediaCodec);
        decoderTask.setListener(new OPRArGiftDecoderTask.OPRArGiftDecoderListener() {
            @Override
            public void OnDecodeError(int error) {
                Log.d("OPR_v3_OPRArGiftImpl", "OnDecodeError code: " + error);
                // Only code 2, the one HandleRun sends, is acted on: playback is stopped, and the
                // state is then set to ERROR over the STOPPED that StopArGift set.
                if (error == 2) {
                    StopArGift("");
                    decodeState = OPRDecodeState.STATE_ERROR;
                    Log.e("OPR_v3_OPRArGiftImpl", "OnDecodeError result_decode_error mOPRDecodeState: " + decodeState);
                }
            }

            @Override
            public boolean OnDecodeFrame(FrameInfo frameInfo) {
                long durationMs = mDurationMs;
                // Example: a 5000 ms clip started at elapsed time 100000 and a frame arriving at
                // 105600 give 105600 - 100000 - 5000 = 600, which exceeds 500, so playback stops.
                // Returning true counts the frame as taken so drainOutputBuffer stops retrying.
                // Frames that arrive before mStartTime is set skip this check.
                if (durationMs > 0 && mStartTime > 0 &&
                        SystemClock.elapsedRealtime() - mStartTime - mDurationMs > 500) {
                    Log.e("OPR_v3_OPRArGiftImpl", "OnDecodeFrame timeout, just break, " +
                            "mDurationMs: " + mDurationMs);
                    StopArGift("");
                    return true;
                }

                boolean ret = true;
                if (mVideoFrameQueue != null) {
                    // offer does not block. When 10 frames are already waiting it returns false,
                    // and the decoder retries the same frame every 10 ms until consumeFrame frees
                    // a slot.
                    ret = mVideoFrameQueue.offer(frameInfo);
                    Log.d("OPR_v3_OPRArGiftImpl", "OnDecodeFrame CacheFrame index: " + frameInfo.bufferIndex +
                            ", pts: " + frameInfo.presentationTimeMs +
                            ", eos: " + frameInfo.eos +
                            ", mVideoFrameQueue.size: " + mVideoFrameQueue.size() + ", ret: " + ret);
                } else {
                    // With no queue, as after StopArGift, frames are reported as taken so the
                    // decoder is not held in its retry loop.
                    Log.d("OPR_v3_OPRArGiftImpl", "OnDecodeFrame CacheFrame ret: " + ret);
                }
                return ret;
            }
        });

        // Start decoding thread
        decoderTask.start();
        if (listener != null) {
            listener.onEvent(0, "start decode succeed");
        }
        mStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Takes the oldest queued frame, if there is one, and renders its codec buffer to the surface.
     * An end-of-stream frame is not rendered; it triggers StopArGift instead. The queue must
     * exist, so this relies on prepare2 having run and StopArGift not having cleared it.
     */
    public void consumeFrame() {
        FrameInfo frameInfo = mVideoFrameQueue.peek();
        if (frameInfo != null) {
            mVideoFrameQueue.poll();
        }

        if (frameInfo != null) {
            Log.d("OPR_v3_OPRArGiftImpl", "ConsumeFrame index: " + frameInfo.bufferIndex +
                        ", pts: " + frameInfo.presentationTimeMs +
                        ", frame.eos: " + frameInfo.eos);

            if (!frameInfo.eos) {
                decoderTask.releaseOutput(frameInfo.bufferIndex, true, frameInfo.presentationTimeMs);
            } else {
                // Stopping is posted to a TaskManager task, so consumeFrame returns without
                // waiting for the teardown.
                postTask("preload", new Runnable() {
                    @Override
                    public void run() {
                        StopArGift("");
                    }
                });
            }
        }
    }

}
