package com.youku.cloudvideo.bean;

/**
 * A rendered frame held in a GL texture; textureId is -1 while there is none.
 */
public class TextureFrame {
    public int textureId = -1;
}
