/*
 * Records from the microphone for game pages through one shared instance. Callers set the config,
 * duration limits, output path and listener, then call start. start builds an AudioRecord and an
 * MP3 writer and runs a worker thread. stop only clears the recording flag; the worker then stops
 * and releases the device and finishes or cancels the file. Errors found in start reach the
 * AudioDataListener on the caller's thread; all other events arrive on the worker thread.
 */
package com.dalroria.android.game.recorder;

import android.content.Context;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.util.Log;

/**
 * The one microphone recorder of the game pages: reads PCM from AudioRecord on its own thread,
 * reports the volume and hands the bytes to an MP3 writer that saves them at the output path.
 */
public class AudioRecordHost {
    private static final String TAG = "AudioRecordHost";
    /**
     * Declared volatile so that the double-checked getInstance never hands out a half-built
     * object.
     */
    private static volatile AudioRecordHost instance;

    private Context context;
    /**
     * Default is 16 kHz mono 16-bit, used until setConfig supplies another config.
     */
    private RecordConfig config = new RecordConfig(1, 16000, 16, 2);
    /**
     * Long.MAX_VALUE means no time limit, and 0 keeps every recording, until the setters change
     * them.
     */
    private long maxDuration = Long.MAX_VALUE;
    private long minDuration = 0;
    private String outputPath;
    private AudioDataListener audioDataListener;
    /**
     * Both fields are volatile because start and stop run on the caller's thread while the worker
     * polls them.
     */
    private volatile boolean recording;
    private volatile Thread recordThread;

    /**
     * How to record: audio source (MediaRecorder.AudioSource), sample rate in Hz, channel config
     * (AudioFormat.CHANNEL_IN_*, 16 = mono) and encoding (AudioFormat.ENCODING_*, 2 = 16-bit PCM).
     */
    public static class RecordConfig {
        private int audioSource;
        private int sampleRate;
        private int channelConfig;
        private int audioFormat;
        private int channelCount = 1;

        public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
        }

        public int getAudioSource() {
            return audioSource;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public int getChannelConfig() {
            return channelConfig;
        }

        public int getAudioFormat() {
            return audioFormat;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public void setChannelCount(int channelCount) {
            this.channelCount = channelCount;
        }
    }

    public static AudioRecordHost getInstance() {
        if (instance == null) {
            synchronized (AudioRecordHost.class) {
                if (instance == null) {
                    instance = new AudioRecordHost();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public AudioRecordHost setConfig(RecordConfig config) {
        if (config != null) {
            this.config = config;
        }
        return this;
    }

    /** A recording is stopped on its own after this many ms. */
    public AudioRecordHost setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    /** A recording shorter than this many ms is dropped and reported as an error. */
    public AudioRecordHost setMinDuration(long minDuration) {
        this.minDuration = minDuration;
        return this;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public AudioDataListener getAudioDataListener() {
        return audioDataListener;
    }

    public void setAudioDataListener(AudioDataListener audioDataListener) {
        this.audioDataListener = audioDataListener;
    }

    public synchronized void start() {
        // A second start while a recording runs is ignored, and the running recording keeps its
        // settings.
        if (recording) {
            return;
        }
        final AudioDataListener listener = audioDataListener != null ? audioDataListener : new AudioDataListener();
        final RecordConfig cfg = config;
        // getMinBufferSize can return a negative error code or a small size; the max with 2048
        // guarantees at least 2048 bytes. At 16 kHz mono 16-bit, which is 32000 bytes a second, a
        // 2048-byte read holds 64 ms of sound.
        int bufferSize = AudioRecord.getMinBufferSize(cfg.getSampleRate(), cfg.getChannelConfig(), cfg.getAudioFormat());
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(cfg.getAudioSource(), cfg.getSampleRate(), cfg.getChannelConfig(),
                    cfg.getAudioFormat(), Math.max(bufferSize, 2048));
            // A device that did not initialise is released at once and reported with code -1.
            // recording stays false, so start can be tried again.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                listener.onError(-1, "AudioRecord not initialized");
                return;
            }
        } catch (Throwable e) {
            listener.onError(-1, String.valueOf(e));
            return;
        }
        // The writer reports a saved file through onFileClosed and a failed one through onFileOpened.
        final AudioWriter writer = new Mp3AudioFileHelper(new AudioFileListener() {
            @Override
            public void onSuccess(String path) {
                listener.onFileClosed(path);
            }

            @Override
            public void onFailure(String error) {
                listener.onFileOpened(error);
            }
        });
        writer.setRecordHandler(cfg);
        // outputPath is read now, so changing it later affects only the next recording.
        writer.setSavePath(outputPath);
        final int readSize = Math.max(bufferSize, 2048);
        // The flag is set and recordThread is assigned before the thread starts, so the loop's
        // first check sees both.
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(audioRecord, writer, listener, readSize);
            }
        }, TAG);
        recordThread.start();
    }

    /**
     * Returns at once. The loop ends after its current read returns, and the file is finished or
     * cancelled later on the worker thread.
     */
    public void stop() {
        recording = false;
    }

    private void record(AudioRecord audioRecord, AudioWriter writer, AudioDataListener listener, int readSize) {
        long startTime = SystemClock.elapsedRealtime();
        try {
            audioRecord.startRecording();
            writer.start();
            listener.onStart();
            byte[] buffer = new byte[readSize];
            // The thread check ends an old worker once stop and a new start have replaced
            // recordThread, even though the new start set recording back to true.
            while (recording && recordThread == Thread.currentThread()) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // A read of 0 bytes is simply retried. A negative value is an AudioRecord error
                // code, reported as such before the loop stops.
                if (read > 0) {
                    writer.write(buffer, 0, read);
                    listener.onByteData(buffer);
                    listener.onVoiceVolume(volumeDb(buffer, read));
                } else if (read < 0) {
                    listener.onError(read, "AudioRecord read failed");
                    break;
                }
                // The limit is checked after each read, so a recording can run past maxDuration by
                // up to one read, about 64 ms at the defaults.
                if (SystemClock.elapsedRealtime() - startTime >= maxDuration) {
                    break;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "record", e);
            listener.onError(-1, String.valueOf(e));
        } finally {
            synchronized (this) {
                // Only the current worker clears the flag, so an old worker finishing late cannot
                // end a recording that a newer start began.
                if (recordThread == Thread.currentThread()) {
                    recording = false;
                }
            }
            try {
                // stop may throw; it is caught so that release and the file handling below still
                // run.
                audioRecord.stop();
            } catch (Throwable ignored) {
            }
            audioRecord.release();
            listener.onStopRecording();
            // The time counts from before startRecording, so setup is included. For example, with
            // minDuration 1000, a stop after 800 ms cancels the file and reports -2. A recording
            // that ended in an error but is long enough is still finished.
            if (SystemClock.elapsedRealtime() - startTime < minDuration) {
                writer.cancel();
                listener.onError(-2, "recording too short");
            } else {
                writer.finish();
            }
        }
    }

    /** 10 * log10 of the mean square of the 16-bit little-endian samples (0 for silence). */
    private static int volumeDb(byte[] buffer, int length) {
        long sum = 0;
        int count = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            // The low byte is masked to 0..255 and the high byte keeps its sign: bytes 0x18, 0xFC
            // give 0xFC18, which is -1000.
            short sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += (long) sample * sample;
        }
        if (count == 0 || sum == 0) {
            return 0;
        }
        // A steady amplitude of 1000 gives a mean square of 1,000,000 and a result of 60; full
        // scale 32767 gives about 90. With an odd length the last byte is skipped.
        return (int) (10 * Math.log10((double) sum / count));
    }
}
