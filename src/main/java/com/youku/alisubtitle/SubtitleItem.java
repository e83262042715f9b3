package com.youku.alisubtitle;

/**
 * One subtitle line from the native subtitle engine: its text (empty to clear), how long it shows
 * in ms (negative for a refresh after a font size change) and the font sizes of the first and
 * second subtitle.
 */
public class SubtitleItem {

    public String text;
    public int duration;
    public int fontSize;
    public int font2Size;
}
