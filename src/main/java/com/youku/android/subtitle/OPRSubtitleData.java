package com.youku.android.subtitle;

/**
 * The lines to show at one moment, as the native parser hands them to the module for SDK drawing.
 */
public class OPRSubtitleData {
    public int numLines;
    public Line[] lines;

    public static class Line {
        public String text;
        /** font file path, empty for the default font */
        public String font;
        public int fontSize;
        public int startColor;
        public int outlineColor;
        public boolean shouldHasOutline;
        public int alignment;
        public int marginL;
        public int marginR;
        public int marginV;
        /** the line carries its own position */
        public boolean bCustom;
        public boolean bFixPos;
        /** the size of the script's own canvas */
        public int playResX;
        public int playResY;
    }
}
