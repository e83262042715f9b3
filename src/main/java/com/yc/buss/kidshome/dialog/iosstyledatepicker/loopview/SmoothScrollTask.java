package com.yc.buss.kidshome.dialog.iosstyledatepicker.loopview;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {
    final LoopView loopView;
    int offset;
    int remainingDistance;
    int step;

    SmoothScrollTask(LoopView loopview, int offset) {
        loopView = loopview;
        this.offset = offset;
        // Sentinel meaning the task has not run yet; the first run replaces it with offset.
        remainingDistance = 0x7fffffff;
        step = 0;
    }

    @Override
    public final void run() {
        if (remainingDistance == 0x7fffffff) {
            remainingDistance = offset;
        }
        // Move a tenth of the remaining distance per tick, at least one pixel.
        int scaledStep = (int) (remainingDistance * 0.1F);
        // Example: remaining 25 gives step 2 and leaves 23; remaining 9 gives 0, so the step is
        // forced to 1.
        step = scaledStep;
        if (scaledStep == 0) {
            if (remainingDistance < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        // Once no distance remains the timer is cancelled and the selection reported; otherwise scroll by
        // step and redraw.
        if (remainingDistance == 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
            return;
        } else {
            loopView.totalScrollY = step + loopView.totalScrollY;
            loopView.handler.sendEmptyMessage(1000);
            remainingDistance = remainingDistance - step;
            return;
        }
    }
}
