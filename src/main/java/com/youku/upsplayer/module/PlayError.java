package com.youku.upsplayer.module;

/**
 * The error the UPS service answers instead of play info: a code and a note.
 */
public class PlayError {
    public int code;
    public String note;
}
