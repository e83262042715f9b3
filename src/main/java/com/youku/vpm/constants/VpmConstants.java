package com.youku.vpm.constants;

/**
 * The keys of the play's statistics values that go with the ad requests of the play.
 */
public class VpmConstants {
    public static final String[] vpmKeys = {"vvId", "psid", "playFrom", "videoId", "startTime"};
}
