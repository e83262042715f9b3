/*
 * Holds one subtitle cue: its text with start and end times.
 */
package com.youku.player.subtitle;

public class Subtitle {
    public long startTime;
    public long endTime;
    public String text;
}
