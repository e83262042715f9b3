/*
 * Base for named timestamps; the name-only constructor leaves time at 0 for the caller to set.
 */
package com.yc.sdk.base.flow;

public class Point2 {
    public long time;
    public String name;

    public Point2(String name) {
        this.name = name;
    }

    public Point2(long time, String name) {
        this.time = time;
        this.name = name;
    }

    @Override
    public String toString() {
        return "Point{" +
                "time=" + time +
                ", name='" + name + '\'' +
                '}';
    }
}
