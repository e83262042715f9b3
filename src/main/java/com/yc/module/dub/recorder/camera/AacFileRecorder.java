/*
 * Writes each encoded AAC buffer to the file opened by the base recorder, putting a 7-byte ADTS
 * header in front of every frame so the raw stream can be read frame by frame. The header always
 * describes AAC LC, 44100 Hz, mono, plus the frame length including the header. On finish the base
 * class flushes and closes the stream, then the listener receives the path, with an error message
 * only if a write failed.
 */
package com.yc.module.dub.recorder.camera;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AacFileRecorder extends AudioFileRecorder {

    @Override
    public void onAudioEncodeData(ByteBuffer bb, MediaCodec.BufferInfo bufferInfo) {
        if (outputStream != null) {
            // The array holds the header followed by the payload, so a 300-byte encoded frame
            // becomes 307 bytes, and that total is the length the header must carry.
            byte[] bytes = new byte[bufferInfo.size + 7];
            writeAdtsHeader(bytes, bytes.length);
            try {
                bb.get(bytes, 7, bufferInfo.size);
                outputStream.write(bytes, 0, bytes.length);
            } catch (IOException e) {
                e.printStackTrace();
                writeFailed = true;
            } catch (Exception e) {
                e.printStackTrace();
                writeFailed = true;
            }
        }
    }

    /**
     * Add 7 byte header data to AAC files
     *
     * @param data        AAC
     * @param packetLen   data length
     */
    public static void writeAdtsHeader(byte[] data, int packetLen) {
        // aac LC
        int profile = 2;

        // 44100Hz
        int freqIdx = 4;

        // mono
        int chanCfg = 1;
        data[0] = (byte) 0xFF;

        data[1] = (byte) 0xF1;
        // The two profile bits store the profile minus one, so AAC LC (2) is written as 1.
        data[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // The 13-bit frame length is spread over bytes 3 to 5; for 307 bytes, 307 >> 11 is 0 here,
        // byte 4 gets 38 and byte 5 gets (3 << 5) + 0x1F = 127.
        data[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        data[4] = (byte) ((packetLen & 0x7FF) >> 3);
        data[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        data[6] = (byte) 0xFC;
    }

    @Override
    public void onAudioEncodeFinish() {
        super.onAudioEncodeFinish();
        if (listener != null) {
            listener.recorderFinish(filePath, writeFailed ? "独立音频文件写入异常" : null, position);
        }
        // Cleared so a repeated finish callback cannot report the same file twice.
        listener = null;
    }

    @Override
    public void onAudioFormatChange(MediaFormat format) {
    }
}
