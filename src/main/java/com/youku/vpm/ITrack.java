package com.youku.vpm;

/**
 * The statistics of one play: its trace of steps, its timestamps and its values.
 */
public interface ITrack {

    void addTrace(String step);

    void putTimestamp(String key, long time);

    IVpmInfo getVpmInfo();

    /** The play's id: its vvId. */
    String getId();
}
