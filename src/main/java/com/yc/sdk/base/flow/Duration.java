/*
 * Elapsed time between a start and an end mark, fixed when the Duration is created.
 */
package com.yc.sdk.base.flow;

public class Duration {
    public MarkPoint start;
    public MarkPoint end;
    public long time;
    public String name;

    public Duration(MarkPoint start, MarkPoint end, String name) {
        this.start = start;
        this.end = end;
        this.name = name;
        // Computed once from the points' times, so later edits to those points do not change it;
        // start 100 and end 250 give 150.
        this.time = this.end.time - this.start.time;
    }

    @Override
    public String toString() {
        return "Duration{" +
                "time=" + time +
                ", name='" + name + '\'' +
                '}';
    }
}
