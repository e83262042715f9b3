/*
 * Wraps an Android AudioRecord that captures 16-bit mono PCM from the microphone at the given
 * sample rate. Callers are expected to run initializeAudioRecord, then startRecord, then
 * getRecordData repeatedly, then unInitializeAudioRecord. Initialising and uninitialising lock on
 * the object; the other two methods do not.
 */
package com.yunos.tvhelper.asr.biz.main.jni;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

public class AudioRecorderImp {
    private String tag() {
        return LogEx.tag(this);
    }

    public AudioRecorderImp(int sampleRate, int frameSize) {
        LogEx.i(tag(), "create AudioRecorderImp");

        sRate = sampleRate;
        this.frameSize = frameSize;
        // The buffer holds 40 frames, so a frameSize of 320 gives 12800. initializeAudioRecord
        // raises it to the platform minimum if that is larger.
        bufferSize = this.frameSize * 40;
    }

    public boolean initializeAudioRecord() {
        LogEx.i(tag(), "initializeAudioRecord");

        boolean isSucc = true;
        synchronized (this) {
            try {
                int minBufferSize = AudioRecord.getMinBufferSize(sRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

                if (bufferSize < minBufferSize) {
                    bufferSize = minBufferSize;
                    LogEx.i(tag(), "Increasing buffer size to " + Integer.toString(bufferSize));
                }

                // Initialising again releases the previous recorder first. The nested call enters
                // the same monitor again, which Java allows.
                if (mAudioRecorder != null) {
                    unInitializeAudioRecord();
                }

                mAudioRecorder = new AudioRecord(AudioSource.MIC, sRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    mAudioRecorder.release();
                    mAudioRecorder = null;
                    throw new Exception("AudioRecord initialization failed");
                }

                // The period is counted in frames, so one notification comes per frameSize frames.
                // No listener for these notifications is set here.
                mAudioRecorder.setPositionNotificationPeriod(frameSize);
            } catch (Throwable t) {
                if (t.getMessage() != null) {
                    LogEx.e(tag(), getClass().getName() + t.getMessage());
                } else {
                    LogEx.e(tag(), getClass().getName() + "Unknown error occured while initializing recording");
                }
                // Any failure is logged and reported as false rather than thrown.
                isSucc = false;
            }
        }

        return isSucc;
    }

    public void unInitializeAudioRecord() {
        LogEx.i(tag(), "unInitializeRecord");

        synchronized (this) {
            if (mAudioRecorder != null) {
                mAudioRecorder.stop();
                mAudioRecorder.release();
                mAudioRecorder = null;
            }
        }
    }

    public void startRecord() {
        LogEx.i(tag(), "startRecord");

        // Does nothing if initialisation failed or was undone.
        if (mAudioRecorder != null) {
            mAudioRecorder.startRecording();
        }
    }

    /**
     * Blocks until it has read up to data.length samples. It returns the count or error code from
     * AudioRecord, and 0 when the read throws, including when no recorder exists.
     */
    public int getRecordData(short[] data) {
        int bufferReadResult = 0;

        try {
            // blocked
            bufferReadResult = mAudioRecorder.read(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bufferReadResult;
    }

    private AudioRecord mAudioRecorder = null;
    private int sRate;
    int frameSize;
    private int bufferSize;
}
