package com.youku.upsplayer.module;

/**
 * Why no first slice came with the answer.
 */
public class FsError {
    public String code;
}
