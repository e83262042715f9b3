/*
 * Supplies TweenSource values for TweenRunner. TweenValues interpolates linearly between two
 * floats over a fixed number of milliseconds and holds the end value from then on.
 */
package com.dalroria.android.f;

/**
 * Tweens between two float values.
 */
public class ValueTween {

    /** Goes linearly from "from" to "to" in duration ms. */
    public static class TweenValues implements TweenSource {
        private final float from;
        private final float to;
        private final long duration;

        public TweenValues(float from, float to, long duration) {
            this.from = from;
            this.to = to;
            this.duration = duration;
        }

        @Override
        public long getDuration() {
            return duration;
        }

        @Override
        public float valueAt(long elapsed) {
            if (duration <= 0 || elapsed >= duration) {
                return to;
            }
            // The product is a float before it is divided by the long duration, so no integer
            // truncation happens. For example, 0 to 100 over 400 ms gives 25 at elapsed 100.
            return from + (to - from) * elapsed / duration;
        }
    }
}
