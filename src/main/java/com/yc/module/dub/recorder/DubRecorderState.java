/*
 * Holds the recorder screen's position and status as plain mutable fields, and maps a numeric
 * record mode to and from two static flags on DubProductDTO. The status is read through the
 * is-predicates, while the record mode lives in those static flags and is therefore shared by
 * every instance.
 */
package com.yc.module.dub.recorder;

import com.yc.module.dub.dto.DubProductDTO;
import com.yc.module.dub.dto.SubtitleVO;

import java.util.List;

public class DubRecorderState {
    /** 当前位置下标 */
    public int currentIndex = 0;

    /** 录制状态 */
    public int state = 0;

    public int mode = 0;

    public int recordedCount;
    public int totalCount;

    public boolean loopEnabled = false;
    public boolean keepScreenOn = false;

    /**
     * Returns null instead of throwing when currentIndex is negative or past the end, e.g. index 5
     * in a list of 5.
     */
    public SubtitleVO getCurrentSubtitle(List<SubtitleVO> subtitles) {
        if (currentIndex >= 0 && currentIndex < subtitles.size()) {
            return subtitles.get(currentIndex);
        }
        return null;
    }

    /**
     * State codes as tested by these predicates: 0 idle, 1 recording, 2 playing, 3 paused, 4
     * finished.
     */
    public boolean isRecording() {
        return state==1;
    }

    public boolean isPlaying() {
        return state==2;
    }

    public boolean isIdle() {
        return state==0;
    }

    public boolean isPaused() {
        return state==3;
    }

    public boolean isFinished() {
        return state==4;
    }

    /**
     * The static paragraph flag wins; otherwise only modes 1 and 2 disable it, so modes 0 and 3
     * return true.
     */
    public boolean isParagraphRecordEnabled() {
        if (DubProductDTO.isRecordByParagraph) {
            return true;
        }
        return mode != 2 && mode != 1;
    }

    public boolean isParagraphMode() {
        return mode==2;
    }

    /**
     * Writes only the static flags, not this instance's mode field; unknown values such as 4 leave
     * both flags unchanged.
     */
    public void setRecordMode(int mode) {
        if (mode ==0) {
            DubProductDTO.hasRecordVideo = false;
            DubProductDTO.isRecordByParagraph = false;
        } else if (mode ==1) {
            DubProductDTO.hasRecordVideo = true;
            DubProductDTO.isRecordByParagraph = false;
        } else if (mode ==2) {
            DubProductDTO.hasRecordVideo = false;
            DubProductDTO.isRecordByParagraph = true;
        } else if (mode ==3) {
            DubProductDTO.hasRecordVideo = true;
            DubProductDTO.isRecordByParagraph = true;
        }
    }

    /**
     * Inverse of setRecordMode: video adds 1 and paragraph adds 2, so both flags set gives 3.
     */
    public int getRecordMode() {
        if (DubProductDTO.hasRecordVideo) {
            if (DubProductDTO.isRecordByParagraph) {
                return 3;
            }
            return 1;
        } else {
            if (DubProductDTO.isRecordByParagraph) {
                return 2;
            }
            return 0;
        }
    }
}
