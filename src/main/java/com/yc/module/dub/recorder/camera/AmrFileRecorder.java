/*
 * Writes an AMR-WB file: the AMR header is written when the encoder reports its output format, and
 * every encoded frame is then appended unchanged. On finish the base class closes the stream and
 * deletes the file if anything failed, and only a recording with no write error is passed to the
 * listener as an audio file.
 */
package com.yc.module.dub.recorder.camera;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.fenvevo.android.util.LogUtils2;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AmrFileRecorder extends AudioFileRecorder {

    //AMR文件帧头 不能修改
    public final static String AMR_HEAD = "#!AMR-WB\n";

    @Override
    public void onAudioFormatChange(MediaFormat format) {
        if (outputStream != null) {
            // AMR文件帧头
            byte[] amrHeader = AMR_HEAD.getBytes();
            try {
                outputStream.write(amrHeader, 0, amrHeader.length);
            } catch (IOException e) {
                e.printStackTrace();
                writeFailed = true;
            }
        }
    }

    @Override
    public void onAudioEncodeData(ByteBuffer bb, MediaCodec.BufferInfo bufferInfo) {
        if (outputStream != null) {
            try {
                byte[] bytes = new byte[bufferInfo.size];
                bb.get(bytes, 0, bufferInfo.size);
                outputStream.write(bytes, 0, bytes.length);
            } catch (IOException e) {
                e.printStackTrace();
                writeFailed = true;
            }
        }
    }

    @Override
    public void onAudioEncodeFinish() {
        super.onAudioEncodeFinish();
        if (!writeFailed && listener != null) {
            listener.recorderAudioFile(filePath, position);
        } else {
            // Also reached when no listener is set, not only on a failed write.
            LogUtils2.logErrorMsg("onAudioEncodeFinish amr fail");
        }
        listener = null;
    }

}
