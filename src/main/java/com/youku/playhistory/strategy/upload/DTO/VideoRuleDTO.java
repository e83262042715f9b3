package com.youku.playhistory.strategy.upload.DTO;

/**
 * One upload rule of the play-history strategy config, read by fastjson from the "video" rules.
 */
public class VideoRuleDTO {
    /** Which items the rule applies to; null matches every item. */
    public Target target;
    /** Upload chances allowed by this rule. */
    public String[] normal;
    public MinPlayedTime minPlayedTime;
    public HeartBeat heartBeat;

    public static class Target {
        public String[] videoTypes;
        public String[] showKinds;
        public String[] categories;
    }

    public static class MinPlayedTime {
        public long minPlayedSeconds;
        public double minPlayedPercent;
    }

    /** Number of heart beats after which a record is uploaded, by login state. */
    public static class HeartBeat {
        public int login;
        public int unlogin;
    }
}
