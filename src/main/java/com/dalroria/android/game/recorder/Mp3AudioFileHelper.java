/*
 * Encodes little-endian 16-bit PCM bytes to MP3 with a LAME encoder and writes the result to the
 * file at the save path. start opens the file and builds the encoder from the inherited
 * recordHandler's sample rate and channel setting. Each write turns bytes into samples, splits
 * stereo frames into left and right arrays, encodes them and appends the output. finish flushes
 * the encoder's remaining frames and reports success; cancel closes without reporting and deletes
 * the partial file. Errors go to the listener's onFailure instead of being thrown, and writes
 * outside the open-to-close window are ignored.
 */
package com.dalroria.android.game.recorder;

import android.text.TextUtils;
import android.util.Log;

import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 保存数据到mp3文件
 */
public class Mp3AudioFileHelper extends AudioWriter {
    private AndroidLame lameEncoder;
    private BufferedOutputStream fileStream;
    /**
     * Reused encoder output buffer of 8192 bytes, allocated in open and cleared in close.
     */
    private byte[] encodeBuffer;
    private File outputFile;//当前文件

    public Mp3AudioFileHelper(AudioFileListener listener) {
        super(listener);
    }

    @Override
    public void start() {
        try {
            open(getSavePath());
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure(e.toString());
            }
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        // A null encoder or stream means open was skipped or failed, or close already ran, so the
        // chunk is dropped silently.
        if (lameEncoder == null || fileStream == null || length <= 0) {
            return;
        }
        try {
            //先把byte转换成short
            short[] samples = new short[length / 2];
            // A length of 8 bytes yields 4 samples; an odd length rounds down and its last byte is
            // ignored.
            ByteBuffer bb = ByteBuffer.wrap(buffer, offset, length);
            bb.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);

            int bufferSize = 0;
            if (this.recordHandler == null || this.recordHandler.getChannelConfig() == 16) {//单声道
                // The same array is passed for both channels, since the encoder was built with one
                // channel in this case.
                bufferSize = lameEncoder.encode(samples, samples, samples.length, encodeBuffer);
            } else { //多声道，左右声道需要分开
                // Frames alternate left then right: samples [s0,s1,s2,s3] give left [s0,s2] and
                // right [s1,s3], and an odd trailing sample is dropped.
                short[] leftSamples = new short[samples.length / 2];
                short[] rightSamples = new short[samples.length / 2];
                int i = 0;
                for (int j = 0; j < samples.length - 1; i++) {
                    leftSamples[i] = samples[j];
                    rightSamples[i] = samples[j + 1];
                    j += 2;
                }
                bufferSize = lameEncoder.encode(leftSamples, rightSamples, leftSamples.length, encodeBuffer);
            }
            // The encoder may return no bytes while it still holds frames; those are written by
            // the flush in close.
            if (bufferSize > 0) {
                fileStream.write(encodeBuffer, 0, bufferSize);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure(e.toString());
            }
        }
    }

    @Override
    public void finish() {
        try {
            close(true);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure(e.toString());
            }
        }
    }

    @Override
    public void cancel() {
        try {
            // Passing false skips onSuccess, and the stream is closed before the partial file is
            // deleted.
            close(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (outputFile != null && outputFile.exists()) {//删除未完成的文件
            outputFile.delete();
        }
        outputFile = null;
    }

    /**
     * 准备mp3输出文件
     *
     * @param path 输出文件路径
     */
    private void open(final String path) throws IOException {
        // With no path or no record config, no encoder or stream is created, so later writes do
        // nothing and no error is reported.
        if (TextUtils.isEmpty(path)) {
            Log.d("Mp3AudioFileHelper", "Path not set , data will not save");
            return;
        }
        if (recordHandler == null) {
            Log.d("Mp3AudioFileHelper", "RecordConfig not set , data will not save");
            return;
        }
        outputFile = new File(path);
        if (outputFile.exists()) {
            outputFile.delete();
        } else {//支持递归创建父目录
            File parentFile = outputFile.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        int mSampleRate = recordHandler.getSampleRate();
        int encodingBitRate = 64;//输出码率
        // Any channel setting other than 16 is encoded as two channels, which matches the left and
        // right split in write.
        int mChannelCount = recordHandler.getChannelConfig() == 16 ? 1 : 2;
        // The builder receives the sample rate twice, the channel count and the bitrate of 64.
        lameEncoder = new LameBuilder().a(mSampleRate).d(mChannelCount).c(encodingBitRate).b(mSampleRate).build();
        encodeBuffer = new byte[8_192];
        fileStream = new BufferedOutputStream(new FileOutputStream(outputFile));
        Log.d("Mp3AudioFileHelper", "saved file path: " + path);
    }

    /**
     * 关闭流,并刷新buffer中的数据
     *
     * @param success 是否回调保存成功
     */
    private void close(boolean success) throws IOException {
        try {
            //编码器将buffer中的缓存在encodeBuffer中返回
            if (lameEncoder != null && fileStream != null) {
                // This step must come before the stream is closed, or the final buffered frames
                // would be lost.
                int flushSize = lameEncoder.flush(encodeBuffer);
                if (flushSize > 0) {
                    fileStream.write(encodeBuffer, 0, flushSize);
                }
            }
            if (fileStream != null) {
                fileStream.flush();
            }
            if (success && listener != null) {
                if (outputFile != null) {
                    Log.d("Mp3AudioFileHelper", "file size: " + outputFile.length());
                }
                listener.onSuccess(getSavePath());
            }
        } finally {
            // The stream and encoder are always released and set to null, even if the flush
            // throws, so a repeated close does nothing; errors while closing are swallowed.
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                }
                fileStream = null;
            }
            if (lameEncoder != null) {
                try {
                    lameEncoder.close();
                } catch (Throwable e) {
                }
                lameEncoder = null;
            }
            encodeBuffer = null;
        }
    }

}
