/*
 * Opens the camera through a GL-backed input processor, draws every camera texture to a preview
 * SurfaceView and, while recording, also passes it to a hardware video encoder. The call order is
 * openCamera, startPreview, which stores the preview size, then startRecording, which refuses to
 * start without that size. Timestamps are not taken from the camera: each encoded frame is stamped
 * from a counter that starts at zero and advances one 30 fps frame interval, and recording ends
 * itself with end of stream once the counter passes the given start time plus one interval.
 */
package com.yc.module.dub.recorder.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.SurfaceView;

import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.camera.CameraConfiguration;
import com.fenvevo.android.camera.OnCameraDataCallback;
import com.fenvevo.android.model.FrameData;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.video.CameraInputProcessor;
import com.fenvevo.android.video.OnVideoEncodeListener;
import com.fenvevo.android.video.SurfaceRenderer;
import com.fenvevo.android.video.VideoConfig;
import com.fenvevo.android.video.VideoEncoderUtil;
import com.fenvevo.android.video.VideoHardEncoder;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(18)
public class CameraVideoRecorder implements OnCameraDataCallback {
    /**
     * Assigned on the caller's thread and read in the frame callback.
     */
    private volatile VideoHardEncoder encoder;
    private GlContext glCore;
    private SurfaceRenderer previewRenderer;
    private volatile boolean recording;

    private CameraInputProcessor cameraCapturer;
    private AtomicBoolean paused;
    private Size size;
    private long startTime;
    /**
     * Synthetic timestamp in microseconds, reset to zero for each recording.
     */
    private long presentationTime;//视频本身是从0ms开始的
    /**
     * Holds the frame interval, not a rate: 33333 µs is one frame at the 30 fps given to the
     * encoder.
     */
    private int frameRate = 33333;

    public CameraVideoRecorder(Context context, SurfaceView surfaceView) {
        paused = new AtomicBoolean(false);
        glCore = new GlContext(false);
        cameraCapturer = new CameraInputProcessor(context, false, false);
        previewRenderer = new SurfaceRenderer(glCore);
        previewRenderer.setSurfaceView(surfaceView);
    }

    public void openCamera(CameraConfiguration configuration) throws IOException {
        // A camera is loaded only once; a new configuration is ignored while one is open.
        if (cameraCapturer.getCamera() == null) {
            cameraCapturer.setConfiguration(configuration);
            cameraCapturer.loadFrame(glCore, null, false, this);
        }
    }

    public boolean isCameraOpen() {
        return cameraCapturer.getCamera() != null;
    }

    public Size startPreview() {
        cameraCapturer.start();
        size = cameraCapturer.getCamera().getPreviewSize();
        if (size == null) {
            return null;
        }
        return size;
    }

    public boolean startRecording(long startTime, OnVideoEncodeListener encodeListener) throws IOException {
        // The encoder is sized from the preview, so startPreview must have returned a size first.
        if (size == null) {
            return false;
        }
        this.startTime = startTime;
        encoder = new VideoHardEncoder(glCore);
        VideoConfig config = new VideoConfig.VideoConfigBuilder()
                .setSize(size.width, size.height)
                .setFrameRate(30).build();
        encoder.setOnVideoEncodeListener(encodeListener);
        encoder.start(VideoEncoderUtil.createEncodeFormat(config));
        presentationTime = 0;
        recording = true;
        return true;
    }

    public void pause() {
        paused.set(true);
    }

    public void resume() {
        paused.set(false);
    }

    public void stopRecording() {
        if (encoder == null) {
            return;
        }
        // Covers a stop that comes before the frame callback ended the recording itself.
        if (recording) {
            recording = false;
            presentationTime = 0;
        }
        if (encoder != null) {
            encoder.stop();
            encoder = null;
        }
    }

    public void stopPreview() {
        if (cameraCapturer != null) {
            cameraCapturer.stop();
        }
    }

    public void release() {
        if (cameraCapturer != null) {
            cameraCapturer.release();
        }
        glCore.detach();
        this.size = null;
        glCore.destroy();
        glCore.release();
    }

    @Override
    public void onFrameTexture(TextureFrame frame) {
        // The preview is drawn for every frame; only encoding depends on the pause and recording
        // flags.
        previewRenderer.renderFrame(frame);
        VideoHardEncoder currentEncoder = encoder;
        if (!paused.get() && recording && currentEncoder != null) {
            currentEncoder.notifyTextureFrame(frame, presentationTime, false);
            // For startTime 100000 the frames are stamped 0, 33333, 66666, 99999, 133332 and
            // 166665; the last exceeds 133333, so end of stream follows it. Paused frames do not
            // advance the counter, so a pause leaves no gap.
            if (presentationTime > startTime + frameRate) {
                currentEncoder.queueEndOfStream(presentationTime);
                recording = false;
                presentationTime = 0;
            } else {
                presentationTime += frameRate;//逐渐加一帧的时间
            }
        }
        // The frame's reference is released after both consumers, on every path.
        frame.decrement();
    }

    @Override
    public void frameDataCallback(FrameData frameData) {
    }

    @Override
    public void onCameraStartResult(boolean success) {

    }
}
