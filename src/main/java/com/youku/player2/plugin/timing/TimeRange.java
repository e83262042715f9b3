/*
 * Holds a start and an end time as two public int fields, with no validation.
 */
package com.youku.player2.plugin.timing;

public class TimeRange {
    public int startTime;
    public int endTime;
}
