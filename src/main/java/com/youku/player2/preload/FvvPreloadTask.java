/*
 * Holds a cache-preload task's name and the playback-point position it was created for.
 */
package com.youku.player2.preload;

class FvvPreloadTask {
    public String taskName;
    public Double position;

    public FvvPreloadTask(String taskName, double position) {
        this.taskName = taskName;
        this.position = Double.valueOf(position);
    }
}
