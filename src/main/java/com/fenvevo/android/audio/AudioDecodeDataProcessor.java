/*
 * Decodes a range of an audio file into PCM through SoftAudioDecoder and serves it as fixed 4 KB
 * timestamped frames, pulled by presentation time. prepare reads the file's audio format and
 * builds the decoder; start launches decoding. onAudioDecode callbacks then pack the PCM into
 * frames and put them on a bounded queue, which blocks the decoder while 20 frames are waiting.
 * getAudioFrameByPts takes frames off that queue, skipping stale ones, and switches to null-data
 * frames once the end marker from onAudioDecodeFinish arrives. state gates the callbacks, and
 * release returns it to IDLE so prepare can run again.
 */
package com.fenvevo.android.audio;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.fenvevo.android.base.AudioData;
import com.fenvevo.android.base.MediaException;
import com.fenvevo.android.processor.AudioInputProcessor;
import com.fenvevo.android.util.AppHolder;
import com.fenvevo.android.util.LogUtils2;
import com.fenvevo.android.util.MediaUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AudioDecodeDataProcessor implements OnAudioDecodeListener, AudioInputProcessor {

    /**
     * Every queued frame carries this many bytes; at 44100 Hz stereo that spans 23219 µs.
     */
    private static final int BUFFER_CAPACITY = 1024 * 4;  //4KB
    //队列结束标记帧的 pts
    private static final long FRAME_EOF = -1L;

    private MediaFormat mediaFormat;
    private long duration;

    //不能对外部使用
    private SoftAudioDecoder decoder;
    private byte[] scratchBytes;
    private ByteBuffer buffer;
    /**
     * Duration of one full BUFFER_CAPACITY frame, used to step the pts of split frames and the
     * final frame.
     */
    private long frameDurationUs;
    //解码结束时剩余数据帧的 pts
    private long nextPts;
    /**
     * onAudioDecode ignores input unless this is START, and getAudioFrameByPts returns null-data
     * frames once it is STOP.
     */
    private volatile int state = IDLE;
    private static final int IDLE = 0x00;
    private static final int PREPARE = 0X01;
    private static final int START = 0X02;
    private static final int STOP = 0X03;
    private static final int CLEAR = 0X04;
    private long startTimeUs = 0;
    private long endTimeUs = 0;
    /**
     * Bounded to 20 frames: put blocks the producing callback while the queue is full, so the
     * decoder stays at most 20 frames ahead of the consumer.
     */
    private LinkedBlockingQueue<AudioData> frameQueue = new LinkedBlockingQueue<>(20);
    private int sampleRate = 44100;
    private int channelCount = 2;
    private int encoding = 2;
    /**
     * Always true here; it is passed to the decoder as its release-on-finish setting.
     */
    private boolean waitForSync = true;
    private String filePath;
    private boolean isLoop;

    public AudioDecodeDataProcessor(String filePath, long startTimeUs, long endTimeUs,
                                    boolean isLoop) {
        this.filePath = filePath;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.isLoop = isLoop;
    }

    @Override
    public void prepare(AudioConfig config) throws IOException {
        // The output format is taken from the config before any check, so a rejected call still
        // overwrites these fields.
        this.sampleRate = config.frequency;
        this.channelCount =
                config.channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        this.encoding = config.encoding;
        if (state != IDLE) {
            throw new MediaException("audio processes is not idle");
        }
        if (TextUtils.isEmpty(filePath)) {
            throw new MediaException("dataSource is empty");
        }
        // A zero-length range or an end at or before 0 is rejected. A start after the end is not
        // checked here.
        if (startTimeUs == endTimeUs || endTimeUs <= 0) {
            throw new MediaException("param is not valid");
        }

        // A format given through setMediaFormat skips opening the file. Otherwise the format of
        // the selected audio track is read, and the extractor is released on both paths.
        if (mediaFormat == null) {
            MediaExtractor extractor = MediaUtils.createExtractor(AppHolder.getApplication(),
                    filePath);
            int index =
                    MediaUtils.selectAudioTrack(extractor);
            if (index == -1) {
                extractor.release();
                throw new IOException("has not audio track");
            } else {
                mediaFormat = extractor.getTrackFormat(index);
                extractor.release();
            }
        }
        // The format must contain KEY_DURATION, or getLong throws.
        duration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
        LogUtils2.logDebugMsg("prepare : " + mediaFormat.toString());
        // These are overwritten with the configured output rate and channel count, replacing the
        // track's own values.
        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        decoder = new SoftAudioDecoder(filePath, sampleRate, channelCount, encoding, isLoop);
        decoder.setPlayRange(startTimeUs, endTimeUs);
        decoder.setReleaseOnFinish(waitForSync);
        decoder.setListener(this);
        // With the defaults this is 23219 µs; see AudioCodecUtils.bytesToDurationUs.
        frameDurationUs =
                AudioCodecUtils.bytesToDurationUs(BUFFER_CAPACITY, sampleRate, channelCount,
                        encoding);
        state = PREPARE;
    }

    public void setMediaFormat(MediaFormat mediaFormat) {
        this.mediaFormat = mediaFormat;
    }

    /**
     * Appends pcmData[start, end) to the 4 KB staging buffer and emits a frame each time the
     * buffer fills. A frame's pts is the incoming chunk's pts moved back by the bytes already
     * staged. Example at 44100 Hz stereo: with 3000 bytes staged, a 2000-byte chunk at P fills the
     * frame with 1096 bytes. The frame is queued at P − 17006 µs, and the remaining 904 bytes
     * recurse at P − 17006 + 23219.
     */
    protected void feedPcm(byte[] pcmData, int start, int end, long pts) {
        final int recordSize = end - start;
        int position = buffer.position();
        int waitSize = recordSize + position;
        // Reaching exactly the capacity also emits a frame, with leftover 0 and no recursion.
        if (waitSize >= buffer.capacity()) {
            int leftover = waitSize - buffer.capacity();
            buffer.put(pcmData, start, buffer.capacity() - position);
            buffer.rewind();
            AudioData audioData = new AudioData();
            // The frame is copied because buffer is reused for the next frame.
            byte[] copyData = new byte[buffer.capacity()];
            System.arraycopy(buffer.array(), 0, copyData, 0, buffer.capacity());
            audioData.data = copyData;
            audioData.size = buffer.capacity();
            audioData.pts =
                    pts - AudioCodecUtils.bytesToDurationUs(position, sampleRate,
                            channelCount, encoding);
            // Kept for onAudioDecodeFinish, which stamps a trailing partial frame with this value.
            nextPts = audioData.pts + frameDurationUs;
            try {
                // Blocks while the queue holds 20 frames; an interrupt drops this frame and
                // processing continues.
                frameQueue.put(audioData);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            buffer.clear();
            if (leftover > 0) {
                // The remainder starts a new frame whose pts is exactly one frame later. buffer
                // was just cleared, so its position is 0 and no back-shift applies.
                feedPcm(pcmData, end - leftover, end, audioData.pts + frameDurationUs);
            }
        } else {
            buffer.put(pcmData, start, recordSize);
        }
    }

    @Override
    public void onAudioDecode(ByteBuffer output, MediaCodec.BufferInfo info,
                              boolean hasContent,
                              boolean waitForSync) {
        // Callbacks before start, after stop or during release are discarded.
        if (state != START) return;
        // Empty output buffers are logged and skipped.
        if (info.size == 0) {
            LogUtils2.logErrorMsg("onAudioDecode : " + info.presentationTimeUs + " " + info.size);
            return;
        }
        // When hasContent is set, all queued frames and any partly staged bytes are dropped before
        // this data is staged.
        if (hasContent) {
            clearData();
            if (buffer != null) {
                buffer.clear();
            }
        }
        // This scratch array only grows. feedPcm copies out of it before returning, so the next
        // callback can overwrite it.
        if (scratchBytes == null || scratchBytes.length < info.size) {
            scratchBytes = new byte[info.size];
        }

        // The codec buffer is restricted to its valid region before the bulk get.
        output.position(info.offset);
        output.limit(info.offset + info.size);
        output.get(scratchBytes, 0, info.size);
        byte[] waitData = scratchBytes;
        int waitSize = info.size;
        // The staging buffer is allocated lazily on the first data callback.
        if (buffer == null) {
            buffer = ByteBuffer.allocate(BUFFER_CAPACITY);
        }
        feedPcm(waitData, 0, waitSize, info.presentationTimeUs);
    }

    @Override
    public void onAudioDecodeFinish() {
        // Flushes a partly filled staging buffer as one last frame. The bytes after position stay
        // zero, and the pts continues from the last full frame.
        if (buffer != null && buffer.position() > 0) {
            byte[] copyData = new byte[buffer.capacity()];
            System.arraycopy(buffer.array(), 0, copyData, 0, buffer.position());
            AudioData audioData = new AudioData();
            audioData.data = copyData;
            audioData.size = buffer.capacity();
            audioData.pts = nextPts;
            try {
                frameQueue.put(audioData);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // End marker: pts -1 with no data, recognised by getAudioFrameByPts.
        AudioData eof = new AudioData();
        eof.pts = FRAME_EOF;
        try {
            frameQueue.put(eof);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized AudioData getAudioFrameByPts(long pts) {
        // Requests are relative to the start of the range. For example, pts 0 with startTimeUs
        // 2000000 asks for source time 2000000 µs.
        pts += startTimeUs;
        if (state == STOP) {
            return AudioData.createNullData(pts,BUFFER_CAPACITY);
        }

        AudioData audioData;
        // Takes frames in order, discards any that are earlier than the target, and returns the
        // first one at or after it. take blocks until the decoder supplies a frame.
        while (true) {
            try {
                audioData = frameQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                audioData = null;
            }
            if (audioData != null) {
                // The end marker switches state to STOP, so later calls return a null-data frame
                // without touching the queue.
                if (audioData.pts == FRAME_EOF) {
                    state = STOP;
                    audioData = null;
                } else if (audioData.pts < pts) {
                    continue;
                }
            }
            break;
        }

        // If the end was reached or the take was interrupted, the result is a null-data frame of
        // BUFFER_CAPACITY bytes stamped with the requested pts.
        return audioData == null ? AudioData.createNullData(pts,BUFFER_CAPACITY) : audioData;
    }

    @Override
    public long preStartOffset() {
        // Fixed at 100000 µs (100 ms).
        return 100000l;
    }

    @Override
    public void start() {
        // Without prepare there is no decoder, and state stays unchanged.
        if (decoder != null) {
            try {
                decoder.startDecode();
                // Set only on success; otherwise state becomes STOP so getAudioFrameByPts returns
                // empty frames.
                state = START;
            } catch (IOException e) {
                state = STOP;
                if (LogUtils2.DEBUG) {
                    e.printStackTrace();
                    LogUtils2.logErrorMsg("AudioDecodeDataProcesser:" + e.getMessage());
                }
            }
        }
    }

    @Override
    public void stop() {
        // The queue is drained before stopDecode so that a callback blocked in put on a full queue
        // can return. It is cleared again afterwards to drop anything that callback added.
        clearData();
        if (decoder != null) {
            decoder.stopDecode();
        }
        frameQueue.clear();
        state = STOP;
    }

    @Override
    public void release() {
        // state is CLEAR while the decoder releases, so onAudioDecode ignores late callbacks.
        // Setting IDLE at the end allows prepare again.
        state = CLEAR;
        if (decoder != null) {
            decoder.release();
        }
        if (buffer != null) {
            buffer.clear();
        }
        // Nulled so the next prepare reads the format from the file again.
        mediaFormat = null;
        state = IDLE;
    }

    @Override
    public void seekTo(long pts) {
        if (decoder == null) return;
        // Decoding is paused across the seek and resumed afterwards.
        pause();
        // While decoding, queued frames are dropped and the decoder seeks in place. Otherwise a
        // full stop, seek and start restarts decoding and resets state.
        if (decoder.isDecoding()) {
            clearData();
            decoder.seekTo(pts);
        } else {
            stop();
            decoder.seekTo(pts);
            start();
        }
        resume();
    }

    public void pause() {
        if (decoder != null) {
            decoder.pause();
        }
    }

    public void resume() {
        if (decoder != null) {
            decoder.resume();
        }
    }

    /**
     * The first poll does not wait; the loop then polls until the queue is empty.
     */
    private void clearData() {
        if (frameQueue != null && frameQueue.size() > 0) {
            AudioData audioData;
            try {
                audioData = frameQueue.poll(0, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                if (LogUtils2.DEBUG) {
                    e.printStackTrace();
                }
                // After an interrupt, this falls back to a non-waiting poll so the queue is still
                // drained.
                audioData = frameQueue.poll();
            }
            while (audioData != null) {
                audioData = frameQueue.poll();
            }
        }
    }

    /**
     * Format changes from the decoder are ignored; the output format comes from prepare.
     */
    @Override
    public void onAudioFormatChanged(MediaFormat mediaFormat) {

    }
}
