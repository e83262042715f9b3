/*
 * Decodes a video file into a stream of GL textures and serves them by presentation time.
 * loadFrame creates a texture bound to a SurfaceTexture, and the hardware decoder renders into
 * that SurfaceTexture's Surface. start launches the decoder thread, which calls onVideoDecodeData
 * for each rendered frame; that method copies the image into a fresh TextureFrame and blocks on a
 * bounded queue, so the queue capacity limits how far decoding runs ahead. getFrameByPts consumes
 * the queue on the caller's thread, keeping one current frame and one look-ahead frame. The
 * inherited counter marks the stage: 0 idle, 1 loaded, 2 decoding, 3 ended or stopped, 4
 * releasing.
 */
package com.fenvevo.android.video;

import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.ImageView.ScaleType;

import com.fenvevo.android.base.MediaException;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.base.VideoMetadataReader;
import com.fenvevo.android.model.GraphicsDataCallback;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.opengl.GlMatrixUtils;
import com.fenvevo.android.opengl.GlTextureCopier;
import com.fenvevo.android.opengl.GlUtils;
import com.fenvevo.android.processor.TextureInputProcessor;
import com.fenvevo.android.util.AppHolder;
import com.fenvevo.android.util.LogUtils2;
import com.fenvevo.android.util.MediaUtils;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.fenvevo.android.util.LogUtils2.DEBUG;
import static com.fenvevo.android.util.LogUtils2.logErrorMsg;

/**
 * 原始帧解码器，外部调用顺序为 loadFrame -> start -> getFrameByPts... -> release -> loadFrame...
 */
public class VideoFrameSource extends TextureInputProcessor implements OnVideoDecodeListener {

    private String                                filePath;
    private VideoMetadataReader                   mediaFile;
    private VideoHardDecoder                      hardDecoder;
    private LinkedBlockingQueue<TextureFrame>     frameQueue;
    private TextureFrame                          currentFrame;
    private TextureFrame                          nextFrame;
    protected GlContext                 eglCore;

    
    private int                                   textureId       = -1;
    private boolean                               releaseDecoder;
    /**
     * The frame-available listener notifies this monitor and waitForFrame waits on it, which hands
     * off between the SurfaceTexture callback and the decoder thread.
     */
    private final Object                          frameLock       = new Object();
    private SurfaceTexture                        surfaceTexture;
    private GlTextureCopier               textureRenderer;
    private Surface                               surface;
    private boolean                               oesTexture;
    

    private long                                  duration;
    private int                                   coordinateMode;
    private int                                   rotation;
    
    /**
     * These are range bounds in the decoder's timestamp unit. startTime is added to every
     * requested pts, so callers ask for times relative to the start of the range.
     */
    private long                                  startTime       = 0;
    private long                                  endTime         = Long.MAX_VALUE;

    private Size                                  videoSize;
    
    private Size outputSize;
    
    /**
     * Keeps the configured size so loadFrame can tell whether outputSize should follow each call's
     * targetSize, which happens only when none was configured.
     */
    private Size configOutputSize;
    
    private ScaleType scaleType;
    
    /**
     * A reused buffer for the SurfaceTexture transform; onVideoDecodeData overwrites it on every
     * decoded frame.
     */
    private float[]                               transformMatrix;
    protected float[]                             flipMatrix;


    private SurfaceTexture.OnFrameAvailableListener frameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            synchronized (frameLock) {
                frameLock.notifyAll();
            }
        }

    };

    public VideoFrameSource(VideoFrameSourceConfig config) {
        this.filePath = config.filePath;
        // A capacity of zero or less falls back to 3 frames. Once the queue is full, put blocks
        // the decoder thread.
        this.frameQueue = new LinkedBlockingQueue<>(config.queueCapacity <= 0 ? 3 : config.queueCapacity);
        this.releaseDecoder = config.releaseDecoder;
        this.coordinateMode = config.coordinateMode;
        this.oesTexture = config.oesTexture;
        this.outputSize = config.outputSize;
        this.configOutputSize = config.outputSize;
        this.scaleType = config.scaleType;
        this.startTime = config.startTime;
        this.endTime = config.endTime;
        this.transformMatrix = GlMatrixUtils.identityMatrix();
        this.flipMatrix = GlMatrixUtils.flipYMatrix();
    }

    @Override
    public void loadFrame(GlContext eglContext, Size targetSize, boolean mute, GraphicsDataCallback cb) throws IOException {

        // Only an idle source (counter 0, as after construction or release) may be loaded; a
        // second load without a release throws.
        if (counter.get() != 0) {
            throw new MediaException("video processes is not idle");
        }
        
        if(configOutputSize == null){
            outputSize = targetSize;
        }

        eglCore = eglContext;
        // The texture and Surface must exist before prepareDecoder runs, because the decoder is
        // built to render into this Surface.
        setupRenderer(oesTexture);
        hardDecoder = null;
        try {
            prepareDecoder();
        } catch (Exception e) {
            // The counter is raised to 1 so release does not return early. Release then frees the
            // texture, SurfaceTexture and Surface created above and drops the counter back to 0.
            counter.set(1);
            release();
            throw e;
        }
        counter.set(1);
    }

    @Override
    public void start() {

        if (hardDecoder != null) {
            try {
                hardDecoder.start();
                // Stage 2 is set only after the decoder thread was submitted. If start throws, the
                // stage stays at 1 and getFrameByPts keeps returning null.
                counter.set(2);
            } catch (IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                    logErrorMsg("VideoDataProcesser:" + e.getMessage());
                }
            }
        }
    }

    @Override
    public TextureFrame getFrameByPts(long pts) {
        
        if(counter.get() != 2 && counter.get() != 3){
            return null;
        }
        
        // Example: with startTime 2_000_000, a request for 0 looks for the frame at 2_000_000.
        pts += startTime;

        // After decoding has ended or been stopped, the last chosen frame is handed out again with
        // one more reference, or null if none was kept.
        if (counter.get() != 2) {
            return currentFrame != null ? currentFrame.increment() : null;
        }

        // 移除上次缓存的帧
        if (nextFrame != null) {
            // The look-ahead frame is still in the future, so the current frame remains the best
            // match and no queue read is needed.
            if (nextFrame.pts > pts) {
                return currentFrame.increment();// 上一帧没有使用，缓存帧时间大于当前帧时间，继续使用上一帧
            } else {
                if (currentFrame != null) {
                    currentFrame.decrement();
                }
                currentFrame = nextFrame;
            }
            nextFrame = null;
        }

        TextureFrame tempFrame = null;
        // Takes frames until one is later than pts. Each taken frame at or before pts replaces
        // currentFrame and drops the previous frame's reference. Example: a queue of 0, 33_333,
        // 66_666 and pts 40_000 leave currentFrame at 33_333 and nextFrame at 66_666. take blocks
        // until the decoder produces a frame.
        while (true) {
            try {
                tempFrame = frameQueue.take();
            } catch (InterruptedException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                tempFrame = null;
            }

            // An interrupted take is treated like the end of the stream.
            if (tempFrame == null) {
                counter.set(3);
                break;
            }

            // A frame with texture id -1, as queued by onVideoDecodeFinish, marks the end of
            // decoding.
            if (tempFrame.getTextureId() == -1) {
                counter.set(3);
                break;
            }

            if (tempFrame.pts > pts) {
                nextFrame = tempFrame;
                break;
            }
            if (currentFrame != null) {
                currentFrame.decrement();
            }
            currentFrame = tempFrame;
        }

        // 解码完成，直接返回null
        if (counter.get() == 3 && currentFrame == null) {
            return null;
        }

        // When the first available frame is already later than pts, that frame is used.
        // currentFrame then holds its own reference, and the line below adds the caller's
        // reference.
        if ((pts == 0 && currentFrame == null) || currentFrame == null) {
            currentFrame = nextFrame.increment();
        }

        // The returned reference belongs to the caller, who must decrement it when done;
        // currentFrame keeps its own reference.
        return currentFrame.increment();
    }

    @Override
    public void seekTo(long pts) {
        if (hardDecoder == null) {
            return;
        }
        // Pausing first keeps the decoder loop from starting another iteration while queued frames
        // are discarded and the seek position is set.
        hardDecoder.pause();
        if (hardDecoder.isRunning()) {
            // Draining the queue also unblocks a decoder thread waiting in put. That thread can
            // then reach the pause check and apply the pending seek once resumed.
            reset();
            hardDecoder.seekTo(pts);
        } else {
            // When the decoder thread has finished, the source is stopped and started again so
            // that a new decoding thread is submitted.
            stop();
            hardDecoder.seekTo(pts);
            start();
        }
        hardDecoder.resume();
    }

    @Override
    public void stop() {

        // Stage 3 is set first so that onVideoDecodeData drops any frames arriving while the
        // decoder thread shuts down.
        counter.set(3);

        if (hardDecoder != null) {
            hardDecoder.stopDecoding();
        }

        reset();
    }
    
    /**
     * Drops the held current and look-ahead frames, then drains the queue and decrements each data
     * frame. An end marker found in the queue sets stage 3.
     */
    private void reset(){
        // release capture
        if (currentFrame != null) {
            currentFrame = currentFrame.decrement();
            currentFrame = null;
        }
        if (nextFrame != null) {
            nextFrame = nextFrame.decrement();
            nextFrame = null;
        }

        // release cached frame
        if (frameQueue != null && frameQueue.size() > 0) {
            TextureFrame tempFrame = null;

            try {
                tempFrame = frameQueue.take();
            } catch (InterruptedException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                tempFrame = frameQueue.poll();
            }

            while (tempFrame != null) {
                if (tempFrame.getTextureId() == -1) {
                    counter.set(3);
                } else {
                    tempFrame.decrement();
                }
                try {
                    // The short timed poll also collects frames the decoder thread puts during
                    // draining. The loop ends after 5 ms pass without a new frame.
                    tempFrame = frameQueue.poll(5L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    tempFrame = frameQueue.poll();
                }
            }

        }
    }
    
    @Override
    public void release() {
        
        // Nothing was loaded, so there are no GL objects to free.
        if(counter.get() == 0){
            return;
        }
        
        // Stage 4 makes onVideoDecodeData return early for any callback still in flight.
        counter.set(4);

        if (hardDecoder != null) {
            // Stops the decoder thread before the texture and SurfaceTexture it renders into are
            // destroyed.
            hardDecoder.release();
        }
        // GL objects are deleted while the shared context is current on this thread; the context
        // is released again before returning.
        eglCore.makeCurrent();
        if (textureId != -1) {
            GlUtils.deleteTexture(textureId);
            textureId = -1;
        }
        if (textureRenderer != null) {
            textureRenderer.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }

        // release capture
        if (currentFrame != null) {
            currentFrame = currentFrame.decrement();
            currentFrame = null;
        }
        if (nextFrame != null) {
            nextFrame = nextFrame.decrement();
            nextFrame = null;
        }

        // release cached frame
        if (frameQueue != null && frameQueue.size() > 0) {
            // Unlike reset, this drains only what is already queued and does not wait.
            TextureFrame tempFrame = frameQueue.poll();
            while (tempFrame != null) {
                tempFrame.decrement();
                tempFrame = frameQueue.poll();
            }

        }
        
        eglCore.releaseCurrent();

        // Returns to idle, so loadFrame may be called again.
        counter.set(0);
        LogUtils2.logDebug("VideoDataProcesser", "release");
    }

    /**
     * Creates the texture (external OES when externalTexture is true), wraps it in a
     * SurfaceTexture and Surface, and gives the copier that texture as its source. Creating the
     * texture needs the GL context to be current.
     */
    private void setupRenderer(boolean externalTexture) {

        textureRenderer = new GlTextureCopier(true);
        eglCore.makeCurrent();
        textureId = GlUtils.createTexture(externalTexture);
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(frameAvailableListener);
        surface = new Surface(surfaceTexture);
        textureRenderer.init();
        eglCore.releaseCurrent();
        textureRenderer.setTextureId(textureId);

    }

    private void prepareDecoder() throws IOException {

        // Extractor failures are only printed. They surface as the IOException below, because
        // trackIndex stays -1.
        if (TextUtils.isEmpty(filePath)) {
            throw new MediaException("file path is empty");
        }

        MediaExtractor extractor = null;
        int trackIndex = -1;
        try {
            extractor = MediaUtils.createExtractor(AppHolder.getApplication(), filePath);
            trackIndex = MediaUtils.selectVideoTrack(extractor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (trackIndex == -1) {
            if (extractor != null) {
                extractor.release();
            }
            throw new IOException("No video data source!");
        }

        try {
            mediaFile = new VideoMetadataReader(filePath);
            rotation = mediaFile.getRotation();
        } catch (Exception e) {
            // The extractor opened above is released before the metadata error is rethrown.
            extractor.release();
            throw e;
        }

        // videoSize sets both the copier's output size and the size of every TextureFrame
        // produced.
        videoSize = MediaUtils.getRotatedSize(mediaFile, 0);
        if(outputSize != null){
            MediaUtils.scaleSize(scaleType, outputSize, videoSize);
        }
        MediaFormat format = extractor.getTrackFormat(trackIndex);
        // The metadata duration times 1000 matches MediaFormat.KEY_DURATION, which is in
        // microseconds. An endTime past this duration is clamped to it.
        duration = mediaFile.getDuration() * 1000L;
        format.setLong(MediaFormat.KEY_DURATION, mediaFile.getDuration() * 1000L);
        if(endTime > duration){
            logErrorMsg("endptstime more than duration");
            endTime = duration;
        }

        // The decoder renders into the SurfaceTexture's Surface and reports back through this
        // object's callbacks.
        hardDecoder = new VideoHardDecoder(extractor, format, surface, filePath);
        hardDecoder.setReleaseCodecOnStop(releaseDecoder);
        hardDecoder.setRange(startTime, endTime);
        hardDecoder.setListener(this);
        textureRenderer.setSize(videoSize.width, videoSize.height);
    }

    /**
     * Waits at most 30 ms for a frame-available signal, and the caller proceeds after the timeout
     * even without one. A signal that arrived before the wait therefore costs at most that delay.
     */
    private void waitForFrame() throws InterruptedException {
        synchronized (frameLock) {
            frameLock.wait(30);
        }
    }

    @Override
    public void onVideoDecodeData(long pts) {

        // Only stage 2 accepts frames. After stop, release or the end of decoding, the callback
        // returns at once, so the decoder thread is not blocked on a full queue.
        if (counter.get() != 2) {
            return;
        }

        try {
            waitForFrame();
        } catch (InterruptedException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return;
        }

        eglCore.makeCurrent();

        // The new frame gets its own target texture. Its first reference belongs to the queue and
        // is passed on to getFrameByPts.
        TextureFrame textureFrame = new TextureFrame(eglCore.getKey(), videoSize);
        textureFrame.increment();
        // updateTexImage latches the newest decoder image into the external texture, and it must
        // run with the context current.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
        textureRenderer.setOutputTextureId(textureFrame.getTextureId());

        boolean isOpenGLCoordinate;
        // Mode 0 keeps the SurfaceTexture orientation. Any other mode also flips Y and marks the
        // frame as using OpenGL coordinates.
        if (coordinateMode == 0) {
            textureRenderer.copyTexture(transformMatrix);
            isOpenGLCoordinate = false;// 非OpenGL坐标
        } else {
            textureRenderer.copyTexture(GlMatrixUtils.multiplyMatrices(transformMatrix, flipMatrix));
            isOpenGLCoordinate = true;// OpenGL坐标系
        }

        textureFrame.pts = pts;
        textureFrame.isOpenGLCoordinate = isOpenGLCoordinate;
        eglCore.releaseCurrent();
        try {
            // Blocks while the queue is full, which pauses decoding until getFrameByPts or reset
            // removes a frame. On interrupt, the frame's reference is dropped.
            frameQueue.put(textureFrame);
        } catch (InterruptedException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            textureFrame.decrement();
        }

    }

    @Override
    public void onVideoDecodeFinish() {
        // The end marker is queued without an increment; consumers recognize it by a texture id of
        // -1.
        TextureFrame endFrame = new TextureFrame(eglCore.getKey(), videoSize);
        endFrame.pts = 0;
        try {
            frameQueue.put(endFrame);
        } catch (InterruptedException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public long preStartOffset() {
        return 500_000;
    }
    
    public static class VideoFrameSourceConfig {
        public String filePath;
        /**
         * Used as the queue capacity; values of zero or less become 3.
         */
        public int queueCapacity = 3;// 默认缓存帧数
        public boolean releaseDecoder = true;// default true
        public int coordinateMode = 1;// default 1 , 0 use default GlCoordinates value, otherwise use OpenGL's coordinates
        public boolean oesTexture = true;// default true
        public Size outputSize;// default null
        public ScaleType scaleType = ScaleType.CENTER_CROP;
        public long startTime;
        public long endTime;
        
        /**
         * endTime is copied as given, and prepareDecoder lowers it to the video duration when it
         * is larger.
         */
        public VideoFrameSourceConfig(String filePath, long startTime, long endTime){
            this.filePath = filePath;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

}
