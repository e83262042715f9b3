/*
 * Muxes encoded video and audio samples into an MP4 file, acting as the listener for both
 * encoders. Samples that arrive before every expected track format is known are copied into
 * per-stream queues. Once the formats are known, the muxer adds the tracks, starts, and drains
 * those queues. Audio is queued on arrival and is written either just ahead of a later video
 * sample or in bulk when an encoder finishes. Callers set the output and call start() before
 * encoding; when every expected stream has finished, the muxer is released, the moov header is
 * optionally moved out of a temp file, and the listener gets the result.
 */
package com.fenvevo.android.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;

import com.fenvevo.android.audio.OnAudioEncodeListener;
import com.fenvevo.android.base.MediaData;
import com.fenvevo.android.util.FileUtils2;
import com.fenvevo.android.util.LogUtils2;
import com.fenvevo.android.util.MediaUtils;
import com.fenvevo.android.video.OnVideoEncodeListener;
import com.youku.editmedia.jni.CommonJni;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * 媒体合成器
 */
public class MediaTranscoder implements OnAudioEncodeListener, OnVideoEncodeListener {
    /**
     * Created by setOutput and released in clearBuffers; while it is null, startMuxerIfReady does
     * nothing.
     */
    private MediaMuxer muxer;
    private MediaFormat videoFormat, audioFormat;
    /**
     * hasVideo starts true and no method here changes it, so a video format and a video finish are
     * needed before the muxer starts or finish() completes; hasAudio adds the same requirements
     * for audio.
     */
    private boolean hasVideo = true, hasAudio = false;
    /**
     * Set from encoder callbacks, hence volatile; start() resets all three.
     */
    private volatile boolean videoFinished, audioFinished, muxerStarted;
    /**
     * True before start() and after finish() or stop(); while it is true, finish() and
     * stopEncoding() return at once.
     */
    private volatile boolean idle = true;
    private String outputPath,tempPath;
    private boolean useTempFile = true;
    private OnTranscodeListener listener;
    /**
     * Last reported percentage, so the listener hears only when the integer value changes.
     */
    private int progress;

    private long duration;//总时长
    private int videoTrack, audioTrack;
    /**
     * Last pts written per track, used to force each track's timestamps to keep increasing.
     */
    private long videoPtsUs, audioPtsUs;
    /**
     * Parallel queues: the buffer and the info at the same position describe one copied sample, so
     * both lists are always added to and polled together.
     */
    private LinkedList<ByteBuffer> videoBuffers = new LinkedList<>();
    private LinkedList<MediaCodec.BufferInfo> videoInfos = new LinkedList<>();
    private LinkedList<ByteBuffer> audioBuffers = new LinkedList<>();
    private LinkedList<MediaCodec.BufferInfo> audioInfos = new LinkedList<>();

    public void setListener(OnTranscodeListener listener) {
        this.listener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    /**
     * 设置输出路径
     *
     * @param outputPath   生成的路径
     * @param useTempFile  是否使用临时文件，应该开启，方便使用moov方法移动mp4头文件信息
     */
    public boolean setOutput(String outputPath, boolean useTempFile) throws IOException {
        this.outputPath = outputPath;
        this.useTempFile = useTempFile;
        if (!TextUtils.isEmpty(this.outputPath)) {
            // Any existing file at the output path is removed before a new muxer is opened.
            FileUtils2.deleteFile(this.outputPath);
            if (useTempFile) {
                File outFile = new File(this.outputPath);
                File parent = outFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                // The temp file is named temp_ plus the current millis plus .mp4, and sits in the
                // output's directory.
                outFile = new File(parent, "temp_" + System.currentTimeMillis() + ".mp4");
                tempPath = outFile.getAbsolutePath();
            }else{
                tempPath = this.outputPath;
            }
            // Creating the muxer can throw IOException, which reaches the caller; an empty path
            // skips all of this and returns false.
            muxer = new MediaMuxer(tempPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            return true;
        }
        return false;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }


    public synchronized void start() {
        if (!idle) {
            return;
        }
        // Resetting the flags lets one instance run again after finishing; a call while already
        // running is ignored.
        muxerStarted = videoFinished = audioFinished = false;
        idle = false;
    }

    public synchronized void stop() {
        // stopEncoding has to run while idle is still false, otherwise it returns without
        // releasing the muxer.
        stopEncoding();
        if (!idle) {
            // Stopping a running session deletes both the output and the temp file, so no
            // unfinished result is left behind.
            FileUtils2.deleteFile(this.outputPath);
            FileUtils2.deleteFile(this.tempPath);
            idle = true;
        }
        listener = null;
    }

    private synchronized boolean stopEncoding() {
        if (idle) {
            return true;
        }
        // Returns false only when releasing the muxer throws; the queues are cleared either way.
        boolean result = clearBuffers();
        LogUtils2.logDebug("MediaTranscoder", "Video stopping finish" + result);
        return result;
    }


    private boolean clearBuffers() {
        if (videoBuffers != null) {
            videoBuffers.clear();
        }
        if (videoInfos != null) {
            videoInfos.clear();
        }
        if (audioBuffers != null) {
            audioBuffers.clear();
        }
        if (audioInfos != null) {
            audioInfos.clear();
        }
        // Releasing the muxer ends writing to tempPath; samples still queued when this runs are
        // discarded by the clears above.
        if (muxer != null) try {
            muxer.release();
            muxer = null;
            muxerStarted = false;
        } catch (Exception ex) {
            return false;
        }
        LogUtils2.logDebug("MediaTranscoder", "Transcoder clear finish");
        return true;
    }


    private synchronized void startMuxerIfReady() {
        // Called from both format callbacks, so whichever expected format arrives last starts the
        // muxer.
        if (muxerStarted || (videoFormat == null && hasVideo) || (audioFormat == null && hasAudio) || muxer == null) {
            return;
        }
        if (hasVideo) {
            // Tracks are added video first, then audio, and their indexes are kept for
            // writeSampleData.
            videoTrack = muxer.addTrack(videoFormat);
        }
        if (hasAudio) {
            audioTrack = muxer.addTrack(audioFormat);
        }
        muxer.start();
        muxerStarted = true;
        LogUtils2.logDebug("MediaTranscoder", "Muxer start.");
        // Cached video goes first so each video sample pulls in queued audio with earlier
        // timestamps; flushAudioCache then writes whatever audio remains.
        if (hasVideo) flushVideoCache();
        if (hasAudio) flushAudioCache();
        LogUtils2.logDebug("MediaTranscoder", "Buffer End");
    }

    //将加入到文件中的数据视频时间戳递增，避免出现回退现象
    private synchronized void writeVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!muxerStarted) {
            cacheVideoSample(buffer, info);
            return;
        }
        if (hasAudio) {
            // Audio is interleaved even for an empty video sample, before the size check below.
            writePendingAudio(info);//写音频混合部分
        }
        if (info.size > 0) {
            // presentationTimeUs 视频的加入 ，可能存在回退现象，加入递增操作
            videoPtsUs = info.presentationTimeUs > videoPtsUs + 9643 ? info.presentationTimeUs : videoPtsUs + 9643;
            info.presentationTimeUs = videoPtsUs;
            muxer.writeSampleData(videoTrack, buffer, info);
        }

    }

    //视频数据先缓存
    private synchronized void cacheVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // The sample is copied so the queued data no longer depends on the caller's buffer once
        // the callback returns.
        MediaData copy = MediaUtils.copySample(buffer, info);
        videoInfos.add(copy.bufferInfo);
        videoBuffers.add(copy.buffer);
    }

    //写入缓存的音频
    private synchronized void writePendingAudio(MediaCodec.BufferInfo info) {
        // Writes queued audio in order while its pts is strictly earlier than the incoming video
        // pts; it stops at the first audio sample at or after that time and leaves it for a later
        // video sample or a final flush.
        while (true) {
            MediaCodec.BufferInfo audioInfo = audioInfos.peek();
            if (audioInfo == null) {
                return;
            }
            // Compared against the video's original pts, before the video timestamp is adjusted.
            if (audioInfo.presentationTimeUs >= info.presentationTimeUs) { //避免出现回退现象
                return;
            }
            ByteBuffer buffer = audioBuffers.poll();
            audioInfo = audioInfos.poll();
            audioPtsUs = audioInfo.presentationTimeUs > audioPtsUs + 9643 ? audioInfo.presentationTimeUs : audioPtsUs + 9643;
            audioInfo.presentationTimeUs = audioPtsUs;
            muxer.writeSampleData(audioTrack, buffer, audioInfo);
        }
    }

    //写入缓存的视频
    private synchronized void flushVideoCache() {
        while (true) {
            MediaCodec.BufferInfo videoInfo = videoInfos.poll();
            if (videoInfo == null) {
                return;
            }
            // Each cached sample goes back through writeVideoSample, so it gets the same audio
            // interleaving and pts adjustment as a live sample.
            writeVideoSample(videoBuffers.poll(), videoInfo);
        }
    }

    //音频数据直接写入文件
    private synchronized void writeAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!muxerStarted) {
            cacheAudioSample(buffer, info);
            return;
        }
        if (info.size > 0) {
            // Same 9643 us minimum step as for video, tracked separately in audioPtsUs.
            audioPtsUs = info.presentationTimeUs > audioPtsUs + 9643 ? info.presentationTimeUs : audioPtsUs + 9643;
            info.presentationTimeUs = audioPtsUs;
            muxer.writeSampleData(audioTrack, buffer, info);
        }
    }

    //音频数据缓存起来
    private synchronized void cacheAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        MediaData copy = MediaUtils.copySample(buffer, info);
        audioInfos.add(copy.bufferInfo);
        audioBuffers.add(copy.buffer);
    }

    //将音频数据写入文件
    private synchronized void flushAudioCache() {
        // Before the muxer starts, writeAudioSample would only re-queue the samples, so flushing
        // is skipped.
        if (!muxerStarted) {
            return;
        }
        while (true) {
            MediaCodec.BufferInfo audioInfo = audioInfos.poll();
            if (audioInfo == null) {
                return;
            }
            writeAudioSample(audioBuffers.poll(), audioInfo);
        }
    }

    @Override
    public void onAudioFormatChange(MediaFormat format) {
        audioFormat = format;
        startMuxerIfReady();
    }

    @Override
    public void onAudioEncodeData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        // Audio is never written here directly; it waits in the queue until a video sample passes
        // its time or an encoder finishes.
        cacheAudioSample(buffer,bufferInfo);
    }

    @Override
    public void onAudioEncodeFinish() {
        LogUtils2.logDebugMsg("onAudioEncodeFinish");
        audioFinished = true;
        // Remaining audio is flushed here only if video already finished; otherwise
        // onVideoEncodeFinish flushes whatever is queued at that point.
        if (videoFinished) {
            flushAudioCache();
        }
        finish();
    }

    @Override
    public void onVideoFormatChange(MediaFormat format) {
        videoFormat = format;
        startMuxerIfReady();
    }

    @Override
    public void onVideoEncodeData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        writeVideoSample(buffer, bufferInfo);
        // Progress follows video timestamps only.
        updateProgress(bufferInfo);
    }


    @Override
    public void onVideoEncodeFinish() {
        LogUtils2.logDebugMsg("onVideoEncodeFinish");
        videoFinished = true;
        if (hasAudio){
             flushAudioCache();
        }
        finish();
    }

    public void updateProgress(MediaCodec.BufferInfo info) {
        if (duration <= 0) {
            LogUtils2.logErrorMsg("updateProgress duration is 0");
            return;
        }
        // pts and duration must be in the same units: pts 2500000 with duration 10000000 gives 25,
        // and any change of that integer is reported.
        int temp = (int) (info.presentationTimeUs * 100 / duration);
        if (Math.abs(temp - progress) >= 1) {
            progress = temp;
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }


    private synchronized void finish() {
        LogUtils2.logDebug("MediaTranscoder", "GridTranscoder finish");
        // Needs a running session and a finish from every expected stream, so only the encoder
        // that finishes last gets past this check.
        if (idle || (!videoFinished && hasVideo) || (!audioFinished && hasAudio)) {
            return;
        }
        // The muxer must be released before moveMoov reads the temp file.
        boolean result = stopEncoding();
        if (result && useTempFile) {
            // 移动moov
            result = CommonJni.moveMoov(tempPath, outputPath) == 0;
        }

        if (!result) {
            // On failure the output path is deleted; with useTempFile on, the temp file is deleted
            // in both cases.
            FileUtils2.deleteFile(outputPath);
        }
        if (useTempFile) {
            FileUtils2.deleteFile(tempPath);
        }
        idle = true;
        if (listener != null) {
            listener.onTranscoderResult(result, outputPath, result ? null : "音视频合成异常");
        }
        // Clearing the listener means each session reports its result at most once.
        listener = null;
    }
}
