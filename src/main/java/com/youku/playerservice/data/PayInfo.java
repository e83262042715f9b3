package com.youku.playerservice.data;

import java.util.ArrayList;

/**
 * Pay state of a video as the UPS answer gives it: whether it can be played, price, paid types,
 * show and user VIP state, and the trial offered when the video is not paid.
 */
public class PayInfo {
    public boolean canPlay;
    public String oriprice;
    public String duration;
    public ArrayList<String> paidTypes;
    public String showid;
    public String showname;
    public int paid;
    public String vip;
    public TrialInfo trialInfo;
    /** "true" when the paid video may be cached. */
    public String canCache;
    /** A "true"/"false" flag of the pay answer. */
    public String flag;
    public TypeInfo typeInfo;

    /**
     * The trial part of a paid video: its type, length in seconds, free episodes and where the
     * trial starts.
     */
    public static class TrialInfo {
        public String type;
        public int time;
        public int episodes;
        public String trialStr;
        public int pointStart;
    }

    /** The pay type of the video, which the ads take as its video type. */
    public static class TypeInfo {
        public String type;
    }
}
