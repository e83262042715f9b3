package com.yc.module.dub.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The subtitles of a dubbing clip, in playing order.
 */
public class SubtitleListVO implements Serializable {
    public List<SubtitleVO> subtitles;
}
