/*
 * Base for recorders that receive encoded audio and write it to one file. Callers set the path,
 * listener and position, then call prepare to open the stream; encoder callbacks write through it,
 * and onAudioEncodeFinish flushes, closes and deletes the file if any step failed. stop closes the
 * stream without notifying, and both paths null the stream so later callbacks write nothing.
 */
package com.yc.module.dub.recorder.camera;

import com.fenvevo.android.audio.OnAudioEncodeListener;
import com.yc.foundation.util.FileUtils2;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class AudioFileRecorder implements OnAudioEncodeListener {
    protected FileOutputStream outputStream;
    protected String filePath;
    protected OnRecorderListener listener;
    /**
     * Sticky: any open, write, flush or close error sets it, and only prepare clears it.
     */
    protected boolean writeFailed = false;
    /**
     * Returned to the listener with the result; subclasses also use it as the index of the current
     * segment.
     */
    protected int position;

    public void setPosition(int p) {
        position = p;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setListener(OnRecorderListener listener) {
        this.listener = listener;
    }

    public void prepare() {
        try {
            // Closing an earlier stream first keeps a repeated prepare from leaving the old file
            // handle open; close errors are ignored.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            writeFailed = false;
            outputStream = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            writeFailed = true;
        }
    }

    @Override
    public void onAudioEncodeFinish() {
        if (outputStream != null) {
            try {
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                writeFailed = true;
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                writeFailed = true;
            }
            outputStream = null;
            // Checked after flush and close, so a failure in either also removes the partial file.
            if (writeFailed) {
                //如果写入失败了,最好将文件删除了
                FileUtils2.deleteFile(filePath);
            }
        }
    }

    public void stop() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
            outputStream = null;
        }
        // Dropping the listener means a finish callback arriving later reports nothing.
        listener = null;
    }
}
