package com.youku.upsplayer.module;

/**
 * The trial a user without rights may watch: its type, time, episodes and text.
 */
public class Trial {
    public String type;
    public String time;
    public String episodes;
    public String trial_str;
    public int look_ten_type;
}
