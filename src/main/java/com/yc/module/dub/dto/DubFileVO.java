package com.yc.module.dub.dto;

import java.io.Serializable;

/**
 * The manifest of an unpacked dubbing resource: which clip it belongs to and the names of its
 * video and background-audio files; the play paths are filled in once both files are found.
 */
public class DubFileVO implements Serializable {
    public String dubVoiceId;
    public String video;
    public String backgroundAudio;
    public String playVideoPath;
    public String playAudioPath;
}
