package com.youku.android.subtitle;

/**
 * A special effect for the subtitles: its type, where its data file is fetched from and the
 * folder it is kept in.
 */
public class OPRSubtitleEffect {
    public int effectType;
    public String edfUrl;
    public String localPath;
}
