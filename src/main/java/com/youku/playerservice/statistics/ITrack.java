package com.youku.playerservice.statistics;

/**
 * The statistics of one play, as the player hands it on: the trace of its steps and its
 * timestamps.
 */
public interface ITrack {

    void addTrace(String step);

    void putTimestamp(String key, long time);
}
