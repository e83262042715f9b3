/*
 * Splits one continuous AMR-WB encoder output into one file per subtitle. prepare opens the file
 * for the subtitle at position, each encoded frame is appended, and once a frame's timestamp
 * passes that subtitle's scene end the file is finished and the next one is opened and given the
 * AMR header. The listener is kept in a second field because the parent's finish clears it; it is
 * restored before each next segment so every segment can be reported, and both are cleared after
 * the last.
 */
package com.yc.module.dub.recorder.camera;

import android.media.MediaCodec;

import com.yc.module.dub.dto.SubtitleVO;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SubtitleSegmentRecorder extends AmrFileRecorder {

    private OnRecorderListener listener2;
    private ArrayList<SubtitleVO> subtitles = new ArrayList<>();
    private String dirPath;

    public SubtitleSegmentRecorder() {
        super();
        // Segments are numbered from the first subtitle.
        position = 0;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void addSubtitles(List<SubtitleVO> arrayList) {
        this.subtitles.addAll(arrayList);
    }

    @Override
    public void setListener(OnRecorderListener listener) {
        super.setListener(listener);
        listener2 = listener;
    }

    @Override
    public void prepare() {
        try {
            // With no subtitles no file is opened, so every later frame is skipped because the
            // stream stays null.
            if(subtitles.size() <=0){
                return;
            }
            // The path depends on the index, so each segment gets its own file.
            filePath = RecorderManager.createAudioPath(dirPath,position);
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

    /**
     * 写入数据,超过当前字幕的结束时间后结束当前片段
     *
     * @param bb
     * @param bufferInfo
     */
    @Override
    public void onAudioEncodeData(ByteBuffer bb, MediaCodec.BufferInfo bufferInfo) {
        if (outputStream != null) {
            try {
                byte[] bytes = new byte[bufferInfo.size];
                bb.get(bytes, 0, bufferInfo.size);
                outputStream.write(bytes, 0, bytes.length);
                SubtitleVO subtitle = subtitles.get(position);
                // Scene times are milliseconds and timestamps microseconds: a scene starting at
                // 2000 with duration 1500 ends on the first frame past 3500000 µs, and that frame
                // is kept in the current file.
                if (bufferInfo.presentationTimeUs > (subtitle.sceneStartTime + subtitle.sceneDuration) * 1000) {
                    onAudioEncodeFinish();
                }
            } catch (IOException e) {
                e.printStackTrace();
                writeFailed = true;
            }
        }
    }

    @Override
    public void onAudioEncodeFinish() {
        super.onAudioEncodeFinish();
        // After the last subtitle no file is reopened, so remaining frames are dropped.
        if (position == subtitles.size() - 1) {
            listener = null;
            listener2 = null;
        } else {
            setListener(listener2);
            position++;//继续下一个字幕
            prepare();
            // Writes the AMR header into the new file by calling the format callback directly; the
            // parent never reads the format argument, so null is enough.
            onAudioFormatChange(null);
        }
    }
}
