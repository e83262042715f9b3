// Stands in for the openad library's countdown timer: ticks once a second, then completes.
package org.openad.common.util;

import java.util.Timer;
import java.util.TimerTask;

public class XYDTimer {
    public interface EventHandler {
        /** Each second, with the seconds left. */
        void onTimer(int duration);

        void onTimerComplete();
    }

    private final int seconds;
    private final EventHandler handler;
    private Timer timer;

    public XYDTimer(int seconds, EventHandler handler) {
        this.seconds = seconds;
        this.handler = handler;
    }

    public synchronized void start() {
        stop();
        timer = new Timer("XYDTimer", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            private int left = seconds;

            @Override
            public void run() {
                left--;
                if (left > 0) {
                    handler.onTimer(left);
                } else {
                    stop();
                    handler.onTimerComplete();
                }
            }
        }, 1000, 1000);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
