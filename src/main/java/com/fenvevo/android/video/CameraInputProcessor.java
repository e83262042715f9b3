/*
 * Feeds live camera preview into the texture pipeline. The preview lands in an external OES
 * texture through a SurfaceTexture, and each new image is copied into a fresh TextureFrame that
 * goes to the output callback and, when caching is on, into a queue of at most three frames.
 * getFrameByPts hands those frames out paced by the configured frame rate and keeps the latest one
 * as currentFrame, while raw preview bytes can also be forwarded as FrameData. The shared counter
 * tracks the lifecycle: loadFrame (state 0 to 1), start (2 once previewing), stop (3) and release
 * (4, then 0). Activity pause and resume messages stop and restart the preview.
 */
package com.fenvevo.android.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.fenvevo.android.OscarDeviceInfo;
import com.fenvevo.android.base.MediaException;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.camera.CameraConfiguration;
import com.fenvevo.android.camera.CameraController;
import com.fenvevo.android.camera.OnCameraDataCallback;
import com.fenvevo.android.model.FrameData;
import com.fenvevo.android.model.GraphicsDataCallback;
import com.fenvevo.android.msg.Message2;
import com.fenvevo.android.msg.MessageCallback;
import com.fenvevo.android.msg.MessageCenter;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.opengl.GlMatrixUtils;
import com.fenvevo.android.opengl.GlTextureCopier;
import com.fenvevo.android.opengl.GlUtils;
import com.fenvevo.android.processor.TextureInputProcessor;
import com.fenvevo.android.util.LogUtils2;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraInputProcessor extends TextureInputProcessor implements SurfaceTexture.OnFrameAvailableListener, MessageCallback {
    private Handler handler;
    private HandlerThread handlerThread;
    private GlContext glContext;
    private boolean useHandler;
    private Context context;
    private CameraController camera;
    private GraphicsDataCallback outputCallback;
    private Size size;
    private LinkedBlockingQueue<TextureFrame> frameQueue;
    private SurfaceTexture surfaceTexture;
    private GlTextureCopier textureFilter;
    /**
     * Y-flip matrix combined with the SurfaceTexture transform on every copy.
     */
    private float[] vertexMatrix;
    private float[] transformMatrix;
    private int oesTextureId;
    private boolean previewEnabled = false;

    private TextureFrame currentFrame;
    private long lastPts;
    private long frameIntervalUs;
    private int maxCacheSize = 3;
    private boolean needCache = true;
    private CameraConfiguration cameraConfig;
    /**
     * Set only when a pause message stopped a running camera, so a resume message restarts only
     * what that pause stopped.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * Caching is on by default here, so the queue always exists.
     */
    public CameraInputProcessor(Context context, boolean useHandleMsg) {
        this.context = context;
        frameQueue = new LinkedBlockingQueue<>(maxCacheSize);
        useHandler = useHandleMsg;
    }

    /**
     * Without caching, no queue is created and getFrameByPts always returns null.
     */
    public CameraInputProcessor(Context context, boolean needCache, boolean useHandler) {
        this.context = context;
        this.needCache = needCache;
        this.useHandler = useHandler;
        if (needCache) {
            frameQueue = new LinkedBlockingQueue<>(maxCacheSize);
        }
    }

    /**
     * Must be called before loadFrame, since initCamera passes cameraConfig to the controller. The
     * frame rate must be nonzero; at 30 fps the interval is 33333 microseconds.
     */
    public CameraInputProcessor setConfiguration(CameraConfiguration configuration) {
        cameraConfig = configuration;
        frameIntervalUs = 1000000 / configuration.frameRate;
        return this;
    }

    /**
     * Runs at the end of loadFrame, so surfaceTexture already exists when it is handed to the
     * controller. Both activity messages are registered here and unregistered only in release.
     */
    private void initCamera() {
        counter.set(1);
        MessageCenter.getInstance().register("msg_activity_pause", 2, this);
        MessageCenter.getInstance().register("msg_activity_resume", 2, this);
        if (camera == null) {
            camera = new CameraController(context);
            camera.setConfiguration(cameraConfig);
            camera.setTorch(false);
            camera.setSurfaceTexture(surfaceTexture);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // Raw preview bytes are forwarded only when loadFrame was asked to render
                    // itself.
                    if (!previewEnabled) {
                        return;
                    }
                    if (outputCallback == null) {
                        return;
                    }
                    FrameData frameData = new FrameData();
                    frameData.pixels = data;
                    // An orientation of 90 or 270 swaps width and height: a 1280x720 preview at 90
                    // degrees is reported as 720x1280. size is set in openCamera.
                    if (CameraInputProcessor.this.camera.getCurrentInfo().orientation % 180 == 0) {
                        frameData.imageWidth = size.width;
                        frameData.imageHeight = size.height;
                    } else {
                        frameData.imageWidth = size.height;
                        frameData.imageHeight = size.width;
                    }
                    frameData.stride = CameraInputProcessor.this.camera.getCurrentInfo().orientation;
                    frameData.dataSize = (frameData.stride - 0 + 360) % 360;
                    frameData.offsetY = 0;
                    outputCallback.frameDataCallback(frameData);
                }
            });
        }
    }

    @Override
    public void start() {
        // Only states 1 and 3 can start. With useHandler, the camera opens on camera_thread and
        // state 2 is set later, so a caller cannot count on state 2 right after start returns.
        if (counter.get() != 1 && counter.get() != 3) {
            return;
        }
        if (useHandler) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    openCamera();
                    if (camera != null && camera.isPreviewing()) {
                        counter.set(2);
                    }
                }
            });
        } else {
            openCamera();
            if (camera != null && camera.isPreviewing()) {
                counter.set(2);
            }
        }
    }

    /**
     * Starts the preview if needed, then sets up the texture copier at the preview size with the
     * GL context current.
     */
    private void openCamera() {
        if (counter.get() != 1 && counter.get() != 3) {
            return;
        }
        if (camera == null) {
            return;
        }
        if (!camera.isPreviewing()) {
            // A nonzero result from startPreview is treated as failure.
            if (camera.startPreview() != 0) {
                if (surfaceTexture != null) {
                    surfaceTexture.setOnFrameAvailableListener(null);
                    return;
                }
            }
        }
        size = camera.getPreviewSize();
        if (size == null) {
            return;
        }
        glContext.makeCurrent();
        if (surfaceTexture != null) {
            // Frame callbacks are delivered on handler, the camera_thread looper created in
            // loadFrame.
            surfaceTexture.setOnFrameAvailableListener(this, handler);
        }
        textureFilter.setSize(size.width, size.height);
        textureFilter.init();
        glContext.doneCurrent();
        LogUtils2.logDebugMsg("startCamera finish");
    }

    @Override
    public synchronized void stop() {
        if (counter.get() != 2) {
            return;
        }
        // Frames are cleared both before and after the listener is detached, so frames copied in
        // between are also released.
        clearFrames();
        counter.set(3);
        if (camera != null) {
            camera.stopPreview();
        }
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
        }
        clearFrames();
    }

    /**
     * Drops this processor's reference on currentFrame and on every cached frame, with the GL
     * context current.
     */
    private void clearFrames() {
        glContext.makeCurrent();
        if (currentFrame != null) {
            currentFrame.decrement();
            currentFrame = null;
        }
        if (frameQueue != null && frameQueue.size() > 0) {
            TextureFrame frame = frameQueue.poll();
            while (frame != null) {
                frame.decrement();
                frame = frameQueue.poll();
            }
        }
        glContext.doneCurrent();
    }

    @Override
    public void release() {
        // A second release returns here, because release ends at state 0.
        if (counter.get() == 0) {
            return;
        }
        if (counter.get() == 2) {
            stop();
        }
        MessageCenter.getInstance().unregister("msg_activity_pause", this);
        MessageCenter.getInstance().unregister("msg_activity_resume", this);
        paused.set(false);
        // State 4 makes onFrameAvailable ignore any late callbacks while resources are torn down.
        counter.set(4);
        glContext.makeCurrent();
        if (oesTextureId != -1) {
            GlUtils.deleteTexture(oesTextureId);
        }
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureFilter != null) {
            textureFilter.release();
            textureFilter = null;
        }
        clearFrames();
        size = null;
        glContext.doneCurrent();
        if (camera != null) {
            camera.release();
            camera = null;
        }
        LogUtils2.logDebugMsg("camera thread quit");
        handlerThread.quit();
        handlerThread = null;
        context = null;
        // Back to state 0, the only state loadFrame accepts.
        counter.set(0);
    }

    public CameraController getCamera() {
        return camera;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Ignores frames before loading and after release.
        if (counter.get() == 4 || counter.get() == 0) {
            return;
        }
        glContext.makeCurrent();
        // Latches the newest preview image into the OES texture and reads its transform, which is
        // combined with the Y flip for the copy.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
        TextureFrame frame = new TextureFrame(glContext.getKey(), size);
        // The new frame starts with one reference, owned by the cache when caching is on; the
        // OnCameraDataCallback receives it without an extra reference.
        frame.increment();
        textureFilter.setOutputTextureId(frame.getTextureId());
        textureFilter.copyTexture(GlMatrixUtils.multiplyMatrices(transformMatrix, vertexMatrix));
        glContext.doneCurrent();
        if (outputCallback != null && outputCallback instanceof OnCameraDataCallback) {
            ((OnCameraDataCallback) outputCallback).onFrameTexture(frame);
        }

        if (!needCache) {
            return;
        }

        try {
            // Drop the oldest cached frame when the cache is full
            if (frameQueue.size() == maxCacheSize) {
                TextureFrame textureFrame = frameQueue.take();
                textureFrame.decrement();
            }
            frameQueue.put(frame);
        } catch (InterruptedException err) {
            if (LogUtils2.DEBUG) {
                err.printStackTrace();
                LogUtils2.logErrorMsg("HandlerCameraProcessor:" + err.getMessage());
            }
        }
    }

    @Override
    public void loadFrame(GlContext context, Size size, boolean shouldRenderSelf, GraphicsDataCallback outputProcessor) throws IOException {
        // Requires state 0. The camera thread, the OES texture (made with the context current),
        // the copier and the SurfaceTexture are created in that order, and initCamera then moves
        // to state 1.
        if (counter.get() != 0) {
            throw new MediaException("camera decoder is not idle");
        }
        previewEnabled = shouldRenderSelf;
        outputCallback = outputProcessor;
        glContext = context;

        vertexMatrix = GlMatrixUtils.flipYMatrix();
        transformMatrix = GlMatrixUtils.identityMatrix();

        handlerThread = new HandlerThread("camera_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        this.glContext.makeCurrent();
        oesTextureId = GlUtils.createTexture(true);
        this.glContext.doneCurrent();

        textureFilter = new GlTextureCopier();
        textureFilter.setTextureId(oesTextureId);
        surfaceTexture = new SurfaceTexture(oesTextureId);

        initCamera();
    }

    @Override
    public TextureFrame getFrameByPts(long pts) {
        // Frames are handed out only in state 2 and only when caching is on.
        if (counter.get() != 2) {
            return null;
        }
        if (!needCache) {
            return null;
        }
        // Reuse the current frame when nothing new is cached or the frame interval has not elapsed
        if ((frameQueue.size() <= 0 && currentFrame != null) || (pts < lastPts + frameIntervalUs && currentFrame != null)) {
            // Example: with an interval of 33333, lastPts 100000 and pts 120000, pts is below
            // 133333, so currentFrame is returned again with one more reference for the caller.
            return currentFrame.increment();
        }

        TextureFrame tempFrame = null;
        try {
            long startTime = System.nanoTime();
            // Blocks until onFrameAvailable queues a frame; the wait is recorded as
            // getCameraFrameTime.
            tempFrame = frameQueue.take();
            OscarDeviceInfo.recordTime("getCameraFrameTime", System.nanoTime() - startTime);
            tempFrame.pts = pts;
        } catch (InterruptedException ie) {
            if (LogUtils2.DEBUG) {
                ie.printStackTrace();
            }
        }
        // The previous frame loses this processor's reference; the new one keeps one as
        // currentFrame, and the caller gets another.
        if (currentFrame != null) {
            currentFrame.decrement();
        }
        currentFrame = tempFrame;
        lastPts = pts;
        // Only an interrupted take leaves this null.
        if (currentFrame == null) {
            return null;
        }
        return currentFrame.increment();
    }

    @Override
    public void callback(Message2 message) {
        // Pause stops only a running camera, and resume restarts only if that pause stopped it.
        if (TextUtils.equals(message.key, "msg_activity_pause")) {
            if (counter.get() == 2) {
                stop();
                paused.set(true);
            }
        } else if (TextUtils.equals(message.key, "msg_activity_resume")) {
            if (paused.get()) {
                paused.set(false);
                start();
            }
        }
    }

    @Override
    public long preStartOffset() {
        return 0;
    }

    /**
     * Does nothing for live camera input.
     */
    @Override
    public void seekTo(long timeUS) {
    }
}
