package com.youku.player.plugins.subtitle.exts;

/**
 * How the subtitles of a video are shown: the usual way, burnt into the picture (OCR), or in
 * the elder mode.
 */
public enum SubtitleMode {
    DEFAULT,
    OCR,
    ELDER
}
