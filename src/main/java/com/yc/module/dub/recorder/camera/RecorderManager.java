/*
 * Runs one dubbing take: optional camera preview and video capture, an audio pipeline that always
 * exists, optional AMR subtitle audio, and playback of the finished file. startRecording feeds the
 * audio pipeline either into a MediaTranscoder that it shares with the camera recorder (video) or
 * into an AAC file recorder (audio only), and results come back through the OnRecorderListener.
 * Output paths are built from a directory and a position and kept in recordFiles, so playRecord
 * can find them later by position. Callers set the listener, and the DubProductDTO for paragraph
 * mode, before startRecording; pause, resume and release follow the host screen's lifecycle.
 */
package com.yc.module.dub.recorder.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;

import com.fenvevo.android.audio.AudioConfig;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.camera.CameraConfiguration;
import com.fenvevo.android.media.MediaTranscoder;
import com.fenvevo.android.media.OnTranscodeListener;
import com.yc.foundation.util.Logger2;
import com.yc.module.dub.dto.DubProductDTO;
import com.yc.module.dub.recorder.util.DubRecorderTracker;
import com.yc.foundation.util.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@TargetApi(18)
public class RecorderManager {
    private Context context;
    private CameraVideoRecorder videoRecorder;
    private AudioPipeline audioRecorder;
    private boolean videoEnabled;
    private OnRecorderListener listener;
    private MediaTranscoder transcoder;
    /**
     * Maps file name to full path; filled by createRecordPath and read by getRecordPath, so a
     * position can only be played back after a path was created for it.
     */
    private Map<String, String> recordFiles = new HashMap<>();
    private MediaPlayer mMediaPlayer;
    private DubProductDTO dubProductDTO;
    private String dubId;

    /**
     * The camera recorder is built only when video is enabled; the audio pipeline is always built,
     * with the voice-communication source in mono.
     */
    public RecorderManager(Context context, SurfaceView preview, boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
        this.context = context;
        if (videoEnabled) {
            videoRecorder = new CameraVideoRecorder(context, preview);
        }
        AudioConfig audioConfig = new AudioConfig.Builder()
                                        .setSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                                        .setChannel(AudioFormat.CHANNEL_IN_MONO).build();
        audioRecorder = new AudioPipeline(audioConfig);
    }

    public void setDubProductDTO(DubProductDTO dubProductDTO) {
        this.dubProductDTO = dubProductDTO;
    }

    public void setDubId(String dubId) {
        this.dubId = dubId;
    }

    /**
     * Creates the camera recorder lazily on first enable; disabling keeps the existing instance
     * but makes every video branch skip it.
     */
    public void setVideoEnabled(boolean enabled, SurfaceView preview) {
        this.videoEnabled = enabled;
        if (enabled && videoRecorder == null) {
            videoRecorder = new CameraVideoRecorder(context, preview);
        }
    }

    public void setRecorderListener(OnRecorderListener listener) {
        this.listener = listener;
    }

    /**
     * 打开并启动相机预览
     * @param cameraConfiguration 相机属性
     * @return 相机出图分辨率
     */
    public Size startCamera(CameraConfiguration cameraConfiguration) {
        // With video disabled this returns null without notifying the listener.
        if (!videoEnabled) {
            return null;
        }
        try {
            videoRecorder.openCamera(cameraConfiguration);
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.startCameraFinish(false);
            }
            return null;
        }
        // Success is reported only if the preview produced a size.
        Size cameraSize = videoRecorder.startPreview();
        if (listener != null) {
            listener.startCameraFinish(cameraSize!=null);
        }
        return cameraSize;
    }

    public void stopCamera() {
        if (!videoEnabled) {
            return;
        }
        videoRecorder.stopPreview();
    }

    public boolean startRecording(int duration, String filePath, int position, boolean subtitleAudio) {
        AmrFileRecorder amrRecorder = null;
        // Subtitle audio is written next to the main recording: in paragraph mode one segment
        // recorder receives all subtitles and writes into the directory, otherwise a single file
        // such as dir/audio_3.amr for position 3.
        if (subtitleAudio) {
            if (DubProductDTO.isRecordByParagraph) {
                SubtitleSegmentRecorder recorder = new SubtitleSegmentRecorder();
                amrRecorder = recorder;
                recorder.setDirPath(filePath);
                // Requires setDubProductDTO to have been called, because its subtitle list is
                // dereferenced here.
                recorder.addSubtitles(dubProductDTO.subtitles.subtitles);
                recorder.setListener(listener);
                recorder.prepare();
                // The AMR recorder is attached to the audio pipeline before the pipeline starts,
                // so it receives the take from its start.
                this.audioRecorder.setAmrWriter(recorder);
            } else {
                AmrFileRecorder recorder = new AmrFileRecorder();
                amrRecorder = recorder;
                recorder.setFilePath(createAudioPath(filePath, position));
                recorder.prepare();
                recorder.setListener(listener);
                recorder.setPosition(position);
                this.audioRecorder.setAmrWriter(recorder);
            }
        }
        if (videoEnabled) {
            transcoder = new MediaTranscoder();
            transcoder.setHasAudio(true);
            // Duration is multiplied by 1000 before use, e.g. 15 becomes 15000, and the same
            // scaled value is passed to the camera and audio recorders below.
            transcoder.setDuration(duration* 1000);
            boolean prepared = false;
            try {
                transcoder.setListener(new OnTranscodeListener() {
                    // Copies the position into the callback so the finish result reports the take
                    // that started this transcoder.
                    int recordPosition = position;
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onTranscoderResult(boolean success, String tempFile, String audioFilePath) {
                        if(listener!=null){
                            listener.recorderFinish(tempFile,audioFilePath,recordPosition);
                        }
                    }
                });
                // The output is registered in recordFiles, e.g. dir/video_3.mp4, so playRecord can
                // find it.
                transcoder.setOutput(createRecordPath(filePath, position), false);
                transcoder.start();
                prepared = true;
            } catch (IOException e) {
                e.printStackTrace();
                DubRecorderTracker.trackRecorderResult(dubId, position, true, false, "dubTranscoder prepare fail" + e.getMessage());
                prepared = false;
            }
            // Each stage starts only if the previous one succeeded; a failure is tracked with a
            // message naming the failing stage.
            if (prepared) {
                try {
                    prepared = videoRecorder.startRecording(duration*1000,transcoder);
                } catch (IOException e) {
                    e.printStackTrace();
                    DubRecorderTracker.trackRecorderResult(dubId, position, true, false, "videoRecorder prepareRecorder fail" + e.getMessage());
                    prepared = false;
                }
            }
            if (prepared) {
                try {
                    audioRecorder.start(duration * 1000, transcoder);
                } catch (IOException e) {
                    e.printStackTrace();
                    DubRecorderTracker.trackRecorderResult(dubId, position, true, false, "audioRecorder prepareRecorder fail" + e.getMessage());
                    prepared = false;
                }
            }
            // On any failure all parts are stopped, including ones that never started, and the
            // transcoder is dropped, so a later stopRecording skips it.
            if (!prepared) {
                this.audioRecorder.stop();
                videoRecorder.stopRecording();
                transcoder.stop();
                transcoder = null;
                if (amrRecorder != null) {
                    amrRecorder.stop();
                }
            }
            return prepared;
        } else {
            // Audio-only takes go to an AAC file such as dir/audio_3.aac, which is also registered
            // for playback.
            AacFileRecorder recorder = new AacFileRecorder();
            recorder.setFilePath(createRecordPath(filePath, position));
            recorder.prepare();
            recorder.setPosition(position);
            recorder.setListener(listener);
            try {
                audioRecorder.start(duration * 1000, recorder);
            } catch (IOException e) {
                e.printStackTrace();
                // If the pipeline cannot start, both file recorders are stopped and false is
                // returned.
                recorder.stop();
                if (amrRecorder != null) {
                    amrRecorder.stop();
                }
                return false;
            }
            return true;
        }
    }

    public boolean isAudioRecording() {
        return audioRecorder.isRecording();
    }

    /**
     * Audio is always paused; video is paused only when enabled and the camera recorder exists.
     */
    public void pauseRecording() {
        audioRecorder.pause();
        if (videoEnabled && videoRecorder != null) {
            videoRecorder.pause();
        }
    }

    public void resumeRecording() {
        audioRecorder.resume();
        if (videoEnabled && videoRecorder != null) {
            videoRecorder.resume();
        }
    }

    public void stopRecording() {
        Logger2.error("RecorderManager","stopRecorder...");
        try {
            audioRecorder.stop();
        }catch (Exception e) {
            e.printStackTrace();
            // 异常以后重新创建
            audioRecorder.release();
            AudioConfig audioConfig = new AudioConfig.Builder()
                    .setSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                    .setChannel(AudioFormat.CHANNEL_IN_MONO).build();
            audioRecorder = new AudioPipeline(audioConfig);
        }
        // The transcoder is stopped after the camera recorder and cleared so it is not stopped
        // twice.
        if (videoEnabled) {
            videoRecorder.stopRecording();
            if (transcoder != null) {
                transcoder.stop();
                transcoder = null;
            }
        }
    }

    /**
     * Restarts the preview only if the camera is still open, and reports the result the same way
     * startCamera does.
     */
    public void resume() {
        if (videoEnabled) {
            if (!videoRecorder.isCameraOpen()) {
                return;
            }
            Size cameraSize = videoRecorder.startPreview();
            if (listener != null) {
                listener.startCameraFinish(cameraSize!=null);
            }
        }
    }

    /**
     * Ends any take and playback, then stops the preview; resume can restart it later.
     */
    public void pause() {
        stopRecording();
        releasePlayer();
        if (videoEnabled) {
            videoRecorder.stopPreview();
        }
    }

    /**
     * Clears the context after releasing recorders and player.
     */
    public void release() {
        if (videoRecorder != null) {
            videoRecorder.release();
        }
        audioRecorder.release();
        releasePlayer();
        this.context = null;
    }

    /**
     * Affects only a player that already exists; each call wraps the texture in a new Surface.
     */
    public void setPlaybackSurface(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(new Surface(surfaceTexture));
        }
    }

    /**
     * Returns false when no path was created for this position under the current video mode, when
     * the file is missing, or when the player fails; any earlier player is released first.
     */
    public boolean playRecord(int position) {
        String path = getRecordPath(position);
        Logger2.debug("RecorderManager",path);
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        releasePlayer();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            return false;
        }
    }

    /**
     * An IllegalStateException from stopping the player is caught and only printed.
     */
    public void releasePlayer() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Ensures the directory exists; for dir "/x", position 3 and video on, this returns
     * "/x/video_3.mp4" and a repeat call for the same position overwrites the map entry.
     */
    public String createRecordPath(String recordFileDir, int position) {
        FileUtils2.createDirectory(recordFileDir);
        String filename = getRecordFileName(position);
        String path = recordFileDir + "/" + filename;
        recordFiles.put(filename, path);
        return path;
    }

    public String getRecordPath(int position) {
        return recordFiles.get(getRecordFileName(position));
    }

    /**
     * The name depends on the current video flag, so after setVideoEnabled the lookup for a
     * position uses the other file name.
     */
    public String getRecordFileName(int position) {
        if (videoEnabled) {
            return "video_"+position+".mp4";
        }
        return "audio_"+position+".aac";
    }

    /**
     * Static and not stored in recordFiles, so playRecord never finds these AMR files.
     */
    public static String createAudioPath(String recordFileDir, int position) {
        FileUtils2.createDirectory(recordFileDir);
        return recordFileDir+"/audio_"+position+".amr";
    }
}
