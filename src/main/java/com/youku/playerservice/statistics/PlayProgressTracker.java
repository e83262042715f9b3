package com.youku.playerservice.statistics;

/**
 * Counts how much of the video was played, in seconds, from the position updates: a step forward
 * of up to MAX_STEP_MS counts as played; a longer step or one backwards is a seek and counts not.
 */
public class PlayProgressTracker {
    private static final int MAX_STEP_MS = 2000;

    private int lastPosition = -1;
    private long playedMs;

    /** The position in ms; playerState is kept by the caller's convention, -1 when unknown. */
    public synchronized void onCurrentPositionUpdate(int position, int playerState) {
        if (lastPosition >= 0) {
            int step = position - lastPosition;
            if (step > 0 && step <= MAX_STEP_MS) {
                playedMs += step;
            }
        }
        lastPosition = position;
    }

    public synchronized double getPlayTime() {
        return playedMs / 1000.0;
    }
}
