package com.youku.upsplayer.module;

/**
 * One watermark of a video: its kind, image or text, reference corner and the spans it shows in.
 */
public class Watermark {
    public int type;
    public String text;
    public int rsType;
    public String rsUrl;
    public int refWnd;
    public int refCoord;
    public int displayMode;
    public DisplayDTOS[] displayDTOS;
}
