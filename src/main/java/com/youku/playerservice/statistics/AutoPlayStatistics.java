package com.youku.playerservice.statistics;

/**
 * Statistics of one play request that records how the play was started (its auto-play type) and
 * the session of the list it was started from.
 */
public class AutoPlayStatistics {
    private String type;
    private String lucSessionId;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getLucSessionId() {
        return lucSessionId;
    }
}
