/*
 * Named timestamp marking either the start or the end of a named duration.
 */
package com.yc.sdk.base.flow;

public class MarkPoint extends Point2 {
    public boolean isStart;
    public boolean isEnd;

    public MarkPoint(String name) {
        super(name);
    }

    public MarkPoint(long time, String name) {
        super(time, name);
    }
}
