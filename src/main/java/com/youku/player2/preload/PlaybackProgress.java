/*
 * Holds the current playback position, the points keyed by their start time, and a set of preload
 * tasks. Both points and tasks are found by exact equality with a position, so a lookup only
 * succeeds when the value matches exactly.
 */
package com.youku.player2.preload;

import com.youku.player.goplay.Point;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

public class PlaybackProgress {
    private double position = 0.0;
    private Set<FvvPreloadTask> tasks;
    /**
     * TreeMap keeps start times in ascending order, and a second point with the same start
     * replaces the first.
     */
    private TreeMap<Double, Point> pointsByTime;

    PlaybackProgress() {
        tasks = new HashSet<>();
        pointsByTime = new TreeMap<>();
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public double getPosition() {
        return position;
    }

    public void addPoint(Point point) {
        pointsByTime.put(point.start, point);
    }

    public Set<Double> getPointTimes() {
        return pointsByTime.keySet();
    }

    public Point getCurrentPoint() {
        // Exact key match, so a position of 12.5 with points starting at 10.0 and 15.0 returns
        // null.
        return pointsByTime.get(position);
    }

    public boolean addTask(FvvPreloadTask task) {
        // Returns false when an equal task is already in the set.
        return tasks.add(task);
    }

    public boolean removeTask(FvvPreloadTask task) {
        return tasks.remove(task);
    }

    public FvvPreloadTask findTaskAt(double position) {
        FvvPreloadTask result = null;
        for (FvvPreloadTask task : tasks) {
            if (task.position == position) {
                result = task;
                break;
            }
        }

        return result;
    }

    /**
     * Unlike findTaskAt, this checks against the stored current position, not an argument.
     */
    public boolean hasTask() {
        boolean result = false;
        for (FvvPreloadTask task : tasks) {
            if (task.position == position) {
                result = true;
                break;
            }
        }
        return result;
    }

    public Set<FvvPreloadTask> getTasks() {
        return tasks;
    }
}
