package com.dalroria.android.f;

/**
 * A value that changes over a fixed time: its value at a time since the start, and its length.
 */
public interface TweenSource {
    /** Length of the tween in ms. */
    long getDuration();

    /** Value at elapsed ms since the start (0..duration). */
    float valueAt(long elapsed);
}
