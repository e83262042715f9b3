package com.youku.playerservice.statistics;

/**
 * Statistics of one play request that records how the play was started (its auto-play type).
 */
public class AutoPlayStatistics {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
